package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of App.Options: server switches as key/value text pairs ("adsw", "bplay", ...).
 */
public class AppOptions {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One switch: k is its name, v its value as text.
     */
    public static class DataBean {

        @SerializedName("k")
        private String k;
        @SerializedName("v")
        private String v;

        public String getK() {
            return k;
        }

        public String getV() {
            return v;
        }
    }
}
