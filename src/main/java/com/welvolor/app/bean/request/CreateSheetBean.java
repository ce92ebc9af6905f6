package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.createSheet in the old request format.
 */
public class CreateSheetBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
