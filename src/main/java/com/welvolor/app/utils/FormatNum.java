/*
 * Shortens counts for display, switching to units of 万 (ten thousand) from 10000 upward.
 */
package com.welvolor.app.utils;

public class FormatNum {
    public static Object conversion(int num, Integer isDot) {
        if (num < 10000) {
            return num;
        } else {
            // For example, 12345 gives "1.2万" with isDot 1 and "1.2345万" with null. Below 10000 an
            // Integer is returned instead.
            double conversion = (double) num / 10000;
            if (isDot != null) {
                return String.format("%." + isDot + "f", conversion) + "万";
            } else {
                return conversion + "万";
            }
        }
    }
}
