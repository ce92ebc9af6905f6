package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.setUILanguage in the old request format.
 */
public class SetUILanguageBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
