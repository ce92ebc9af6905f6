package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.sendAppError (an app error report) in the old request format.
 */
public class AppErrorBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
