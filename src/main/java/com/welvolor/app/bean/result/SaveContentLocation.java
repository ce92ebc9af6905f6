/*
 * Maps the App.ContentLocation.Save reply: a result flag and a state code inside Data.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of App.ContentLocation.Save.
 */
public class SaveContentLocation {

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
     * state 0 means the new content location was saved.
     */
    public static class DataBean {

        /**
         * A missing key also gives 0, so state alone cannot tell a save from an empty reply; Data
         * itself may be null.
         */
        @SerializedName("state")
        private int state;

        public int getState() {
            return state;
        }
    }
}
