package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the playlist changes (User.Playlist.ModifyInfo, ModifySong and Del).
 */
public class SuccessOrFail {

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
     * code 0 means the change was made.
     */
    public static class DataBean {

        @SerializedName("code")
        private int code;

        public int getCode() {
            return code;
        }
    }
}
