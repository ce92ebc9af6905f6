/*
 * Maps one page of public sheets. Data holds the items and the paging values next and has_more,
 * and each item gives a sheet's id, name, cover and counts. Gson fills the fields by their keys,
 * and there are no setters.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Sheet.List: one page of public sheets for the chosen language, tag and sort.
 */
public class SheetListData {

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

        @SerializedName("items")
        private List<ItemsBean> items;
        @SerializedName("next")
        private int next;
        /**
         * Stays false when has_more is missing, which reads the same as a reply saying there are
         * no more pages.
         */
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            /**
             * playcount is text while songcount is an int, so only songcount can be used as a
             * number without parsing.
             */
            @SerializedName("playcount")
            private String playcount;
            @SerializedName("songcount")
            private int songcount;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getPlaycount() {
                return playcount;
            }

            public int getSongcount() {
                return songcount;
            }
        }
    }
}
