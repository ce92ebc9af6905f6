/*
 * Gson binding for one page of sheets. The outer object says whether the reply carried a result
 * and wraps a DataBean. The DataBean holds the page's rows, the server's value for the following
 * page, and whether more pages follow. Gson fills the fields by their @SerializedName keys, so a
 * field can be renamed freely, but changing a key breaks decoding.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Playlist.List and User.Favor.List with ft=4: one page of the user's playlists or
 * favoured sheets.
 */
public class UserSheetList {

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
        /**
         * The server's value for the following page, kept as an int; read it together with hasMore
         * before asking for more.
         */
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
         * One sheet. In the user's own playlists the row with id 0 stands for their favourite
         * songs.
         */
        public static class ItemsBean {

            /**
             * Id 0 is a real row, not an unset value: when sheet 0 is played, MainActivity sends
             * the logged-in user's id as uid.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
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

            public int getSongcount() {
                return songcount;
            }
        }
    }
}
