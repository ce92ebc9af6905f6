package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.getRadioSong (old request format); not the radio list reply.
 */
public class Radio {
    // No members: only JSONRequest, which nothing calls, uses it.
}
