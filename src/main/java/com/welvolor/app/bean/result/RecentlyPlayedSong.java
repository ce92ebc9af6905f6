/*
 * Maps the User.Play.History reply, filled by Gson: Data holds one page of day groups, each with
 * its date and that day's songs as CustomRecentlyPlayedSong, together with next and has_more for
 * paging. Only getters are declared.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.welvolor.app.bean.CustomRecentlyPlayedSong;

import java.util.List;

/**
 * Reply of User.Play.History: the play history grouped by day.
 */
public class RecentlyPlayedSong {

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
        private List<ItemsBeanX> items;
        /**
         * An int page marker, unlike the long cursor of the feed reply; 0 when the key is missing.
         */
        @SerializedName("next")
        private int next;
        /**
         * The JSON key has_more is mapped onto this camel-case field; a missing key reads as
         * false.
         */
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ItemsBeanX> getItems() {
            return items;
        }

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * The songs played on one day. date is also the key a whole day is deleted by.
         */
        public static class ItemsBeanX {

            @SerializedName("date")
            private String date;
            /**
             * Null when the key is missing, so check it before iterating.
             */
            @SerializedName("items")
            private List<CustomRecentlyPlayedSong> items;

            public String getDate() {
                return date;
            }

            public List<CustomRecentlyPlayedSong> getItems() {
                return items;
            }
        }
    }
}
