/*
 * Gson maps the reply into HasResult and a Data page, whose items use the shared uikit ArtistBean
 * type and which has next and has_more for paging.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBean;

import java.util.List;

/**
 * Reply of User.Favor.List with ft=1 for another user: one page of the artists they favour.
 */
public class UserFavorSingerList {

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
         * Returns the list Gson built, not a copy; it is null when the page has no items key.
         */
        @SerializedName("items")
        private List<ArtistBean> items;
        @SerializedName("next")
        private int next;
        /**
         * If the key is absent, this stays false, and the page then counts as the last one.
         */
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ArtistBean> getItems() {
            return items;
        }

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }
}
