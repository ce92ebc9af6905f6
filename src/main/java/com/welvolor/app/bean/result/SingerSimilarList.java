package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Artist.Alike: artists like the one shown. It travels to the similar-artists tab in a
 * Bundle, so it is Serializable.
 */
public class SingerSimilarList implements Serializable {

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

    public static class DataBean implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("avatar")
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
