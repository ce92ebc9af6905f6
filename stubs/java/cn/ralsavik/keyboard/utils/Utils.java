package cn.ralsavik.keyboard.utils;

/**
 * Stand-in for the chat keyboard library (cn.ralsavik.keyboard): small helpers of the keyboard.
 */
public class Utils {

    private Utils() {
    }

    /** The size in pixels an emoticon gets beside text of this size in pixels. */
    public static int getFontSize(float textSize) {
        return Math.round(textSize);
    }
}
