package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.getClassifyMusic (old request format); not result.SheetList.
 */
public class SheetList {
    // No members: only JSONRequest, which nothing calls, uses it.
}
