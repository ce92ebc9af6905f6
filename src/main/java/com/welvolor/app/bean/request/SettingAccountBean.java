package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.settingAccount in the old request format.
 */
public class SettingAccountBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
