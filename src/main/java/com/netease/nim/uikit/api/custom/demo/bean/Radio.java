package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Home.Radio.List and User.Radio.List: the radio stations grouped by tab.
 */
public class Radio {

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
     * One tab of stations: its title and its stations. Passed to RadioItemFragment in a Bundle,
     * hence Serializable.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("key")
        private String key;
        @SerializedName("items")
        private List<ItemsBean> items;

        public String getKey() {
            return key;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One radio station: id, name and cover.
         */
        public static class ItemsBean implements Serializable {

            private static final long serialVersionUID = 1L;

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
