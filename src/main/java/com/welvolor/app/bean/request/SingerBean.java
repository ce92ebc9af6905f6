package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.getSinger in the old request format.
 */
public class SingerBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
