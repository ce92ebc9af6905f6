package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Favor.Home: the counts of the collection page's rows.
 */
public class HomeUserFavor {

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
     * One row: name says which ("plays", "favoritesong", ...), title is its label, count the
     * number of entries.
     */
    public static class DataBean {

        @SerializedName("name")
        private String name;
        @SerializedName("title")
        private String title;
        @SerializedName("count")
        private int count;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }
    }
}
