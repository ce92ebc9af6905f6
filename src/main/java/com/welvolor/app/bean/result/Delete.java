package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of User.Play.History.Del (a day's or one song's play history removed).
 */
public class Delete {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * code 0 means removed.
     */
    public static class DataBean {

        @SerializedName("code")
        private int code;

        public int getCode() {
            return code;
        }
    }
}
