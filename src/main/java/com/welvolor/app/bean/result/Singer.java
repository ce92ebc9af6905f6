/*
 * Maps one page of artists. Data holds items of the shared ArtistBeanV2 type plus the paging
 * values next and has_more, all set by Gson through their keys.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Home.Artist.List: one page of artists for the chosen filters.
 */
public class Singer {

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
         * Uses ArtistBeanV2 directly rather than a nested bean, so these items have the same shape
         * as the artist lists on song items.
         */
        @SerializedName("items")
        private List<ArtistBeanV2> items;
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ArtistBeanV2> getItems() {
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
