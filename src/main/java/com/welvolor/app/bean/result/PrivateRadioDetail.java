/*
 * Maps the User.Radio.Save reply, filled by Gson: a result flag and the saved radio's id, name,
 * logo and cover, read through getters only.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of User.Radio.Save: the private radio as saved, with the id the server gave it.
 */
public class PrivateRadioDetail {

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

    public static class DataBean {

        /**
         * The id the server assigned; a missing key reads as 0, so a 0 here gives no usable id.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("logo")
        private String logo;
        @SerializedName("cover")
        private String cover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getCover() {
            return cover;
        }
    }
}
