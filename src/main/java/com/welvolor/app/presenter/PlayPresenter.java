/*
 * Declares one call that starts playback from URL, type, position, name.
 */
package com.welvolor.app.presenter;

public interface PlayPresenter {
    void play(String url, int type, int position, String name);
}
