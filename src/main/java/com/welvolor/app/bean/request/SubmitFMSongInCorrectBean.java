package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.submitFMSongInCorrect (a wrong-song report) in the old request format.
 */
public class SubmitFMSongInCorrectBean {
    // No members: only JSONRequest, which nothing calls, uses it.
}
