package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.addToSheetList (add songs to a sheet) in the old request format.
 */
public class AddToSheetList {
    // No members: only JSONRequest, which nothing calls, uses it.
}
