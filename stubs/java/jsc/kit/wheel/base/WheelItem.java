package jsc.kit.wheel.base;

/**
 * Stand-in for the WheelView library (jsc.kit.wheel): one entry of a wheel, the text it shows.
 */
public class WheelItem {

    private final String showText;

    public WheelItem(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }
}
