package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.deleteSheetList (the sheet ids to delete) in the old request format.
 */
public class IDArray {
    // No members: only JSONRequest, which nothing calls, uses it.
}
