package com.welvolor.app.bean.result;

/**
 * The app's colour themes; PreUtils stores the current one by name, innervation being the default.
 */
public enum Theme {
    innervation
}
