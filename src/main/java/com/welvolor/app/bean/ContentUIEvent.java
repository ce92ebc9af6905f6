package com.welvolor.app.bean;

/**
 * EventBus event asking the content screens to refresh after the content location changed; msg
 * says what changed.
 */
public class ContentUIEvent {

    public String msg;
}
