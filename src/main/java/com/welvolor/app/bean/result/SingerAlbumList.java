/*
 * Gson fills this tree from the JSON reply by matching each @SerializedName key. The outer object
 * holds the HasResult flag and Data, and Data holds the page's album items plus the next and
 * has_more paging values. Every nested class is Serializable too, because putting the outer object
 * into a Bundle serializes its whole field graph, and any member that is not Serializable would
 * make that fail.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Album.List: one page of an artist's albums. The artist page hands it to its album tab in
 * a Bundle, so it is Serializable.
 */
public class SingerAlbumList implements Serializable {

    /**
     * If the reply has no HasResult key, this keeps the Java default false, because Gson sets only
     * the keys it finds.
     */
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

    public static class DataBean implements Serializable {

        @SerializedName("items")
        private List<ItemsBean> items;
        @SerializedName("next")
        private int next;
        /**
         * A reply without has_more leaves this false, so a caller that keeps loading while it is
         * true stops after this page.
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

        public static class ItemsBean implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("pubdate")
            private String pubdate;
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

            public String getPubdate() {
                return pubdate;
            }

            public int getSongcount() {
                return songcount;
            }
        }
    }
}
