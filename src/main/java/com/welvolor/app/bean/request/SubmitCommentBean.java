package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.submitComment in the old request format.
 */
public class SubmitCommentBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
