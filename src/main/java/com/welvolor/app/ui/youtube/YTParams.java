package com.welvolor.app.ui.youtube;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * playerVars of the YouTube IFrame player that {@link YoutubePlayerView} builds: autoplay,
 * controls, rel and showinfo (0 or 1 each).
 */
public class YTParams {

    private int autoplay = 0;
    private int controls = 1;
    private int rel = 0;
    private int showinfo = 1;

    public YTParams() {
    }

    public int getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public int getControls() {
        return controls;
    }

    public void setControls(int controls) {
        this.controls = controls;
    }

    public int getRel() {
        return rel;
    }

    public void setRel(int rel) {
        this.rel = rel;
    }

    public int getShowinfo() {
        return showinfo;
    }

    public void setShowinfo(int showinfo) {
        this.showinfo = showinfo;
    }

    /**
     * The playerVars object: these four values plus the fixed ones the embedded player needs
     * (inline playback, JS API enabled, the page origin).
     */
    public JSONObject toPlayerVars(String origin) {
        JSONObject vars = new JSONObject();
        try {
            vars.put("autoplay", autoplay);
            vars.put("controls", controls);
            vars.put("rel", rel);
            vars.put("showinfo", showinfo);
            vars.put("playsinline", 1);
            vars.put("enablejsapi", 1);
            vars.put("fs", 0);
            vars.put("origin", origin);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return vars;
    }
}
