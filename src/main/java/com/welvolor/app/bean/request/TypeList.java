package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.getSingerAllMusic in the old request format.
 */
public class TypeList {
    // No members: only JSONRequest, which nothing calls, uses it.
}
