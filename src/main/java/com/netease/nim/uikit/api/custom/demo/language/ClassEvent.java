/*
 * Holds one message string, which toString returns unchanged.
 */
package com.netease.nim.uikit.api.custom.demo.language;

public class ClassEvent {
    public String msg;

    @Override
    public String toString() {
        return msg;
    }
}
