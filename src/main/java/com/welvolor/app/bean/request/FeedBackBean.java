package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.sendFeedBack in the old request format.
 */
public class FeedBackBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
