/*
 * Gson maps the reply into HasResult and a Data page, and the page holds listener items with next
 * and has_more for fetching further pages. Each listener carries an id, a name, an avatar, an
 * integer gender code and a logintime string kept exactly as the server sent it, unparsed.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Song.Listening: one page of the users listening to a song.
 */
public class SongListening {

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
         * Gson leaves this false when the key is absent, which ends any load-more loop that
         * depends on it.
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

        /**
         * One listener. gender 0 is female, 1 male, anything else unknown.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;
            /**
             * A missing gender key reads as 0, which the class comment's mapping treats as female,
             * so a missing value and an explicit 0 look the same.
             */
            @SerializedName("gender")
            private int gender;
            @SerializedName("logintime")
            private String logintime;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getLogintime() {
                return logintime;
            }
        }
    }
}
