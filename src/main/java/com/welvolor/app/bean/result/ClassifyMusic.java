package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Sheet.List for one tag (SomeClassifyFragment): one page of sheet cards.
 */
public class ClassifyMusic {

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
     * One page: items, the page index to send back as pi, and whether more follow.
     */
    public static class DataBean {

        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;
        @SerializedName("items")
        private List<ItemsBean> items;

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One sheet card. playcount is text, as the server formats it.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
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
