/*
 * Gson maps the reply into HasResult and a Data page of sheet items with next and has_more. Each
 * item carries a t code that tells a public sheet apart from a playlist the user made.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Timeline.Playlist: one page of the sheets on a user's channel.
 */
public class UserOwnSheetList {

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
         * One sheet of the channel. t 0 is a public sheet, 1 a playlist the user made; rows with id
         * 0 are dropped.
         */
        public static class ItemsBean {

            /**
             * An item without the id key also reads 0, so it is dropped along with the rows whose
             * id is explicitly 0.
             */
            @SerializedName("id")
            private int id;
            /**
             * A missing t reads 0, so under the class comment's mapping such a row counts as a
             * public sheet; values other than 0 and 1 are kept as they are.
             */
            @SerializedName("t")
            private int t;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("songcount")
            private int songcount;

            public int getId() {
                return id;
            }

            public int getT() {
                return t;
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
