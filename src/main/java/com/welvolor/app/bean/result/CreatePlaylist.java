package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of User.Playlist.Create. Message holds the server's text when the playlist was not
 * made.
 */
public class CreatePlaylist {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;
    @SerializedName("Message")
    private Object Message;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    public Object getMessage() {
        return Message;
    }

    /**
     * code 0 means created; newid is then the new playlist's id.
     */
    public static class DataBean {

        @SerializedName("code")
        private int code;
        @SerializedName("newid")
        private int newid;

        public int getCode() {
            return code;
        }

        public int getNewid() {
            return newid;
        }
    }
}
