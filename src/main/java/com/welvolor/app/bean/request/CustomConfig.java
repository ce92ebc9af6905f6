package com.welvolor.app.bean.request;

/**
 * The user's settings as MyApplication collects them: skip the intro, content location, UI
 * language and play mode.
 */
public class CustomConfig {

    private boolean skipPrologue;
    private int locationID;
    private String UILanguage;
    private int playMode;

    public void setSkipPrologue(boolean skipPrologue) {
        this.skipPrologue = skipPrologue;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public void setUILanguage(String UILanguage) {
        this.UILanguage = UILanguage;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
}
