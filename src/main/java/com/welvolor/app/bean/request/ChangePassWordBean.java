package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.changePassWord in the old request format.
 */
public class ChangePassWordBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
