package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.searchData (the search text) in the old request format.
 */
public class StrBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
