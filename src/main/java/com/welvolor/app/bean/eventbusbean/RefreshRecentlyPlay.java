package com.welvolor.app.bean.eventbusbean;

/**
 * EventBus event telling the recently-played screen that the play history changed.
 */
public class RefreshRecentlyPlay {
}
