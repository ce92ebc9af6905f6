package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Favor.List with ft 1: one page of the user's favourite artists.
 */
public class FavorSinger {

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
         * One artist.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
