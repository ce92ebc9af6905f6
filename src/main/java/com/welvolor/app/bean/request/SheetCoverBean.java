package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.getSelectSheetCover in the old request format.
 */
public class SheetCoverBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
