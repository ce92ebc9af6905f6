package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.setIDList in the old request format.
 */
public class IDList {
    // No members: only JSONRequest, which nothing calls, uses it.
}
