package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.sendFCMTokenID (the push token) in the old request format.
 */
public class SendFCMTokenIDBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
