/*
 * Maps a page of artists found for a search keyword. HasResult and Data sit at the top, DataBean
 * holds the paging values next and has_more, and there is one ItemsBean per artist. Gson sets the
 * private fields by their keys, and there are no setters, so callers can only read the decoded
 * values.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Search.List with st=1: the artists matching the keyword, one page at a time.
 */
public class SearchSinger {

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
         * Null if items is absent, so callers that loop over it need a null check.
         */
        @SerializedName("items")
        private List<ItemsBean> items;
        @SerializedName("next")
        private int next;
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

        /**
         * Same keys as ArtistBeanX in SearchSong, minus the songs list; the counts stay 0 when
         * their keys are absent.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("songcount")
            private int songcount;
            @SerializedName("albumcount")
            private int albumcount;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getSongcount() {
                return songcount;
            }

            public int getAlbumcount() {
                return albumcount;
            }
        }
    }
}
