package com.welvolor.app.popup;

/**
 * Settings shared by the popups of this package.
 */
public class XPopup {

    /** Show and dismiss animations take this long (ms). */
    private static final int ANIMATION_DURATION = 300;

    public static int getAnimationDuration() {
        return ANIMATION_DURATION;
    }
}
