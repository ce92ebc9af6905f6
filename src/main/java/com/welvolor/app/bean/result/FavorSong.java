package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;

import java.util.List;

/**
 * Reply of User.Favor.List with ft 2: one page of the user's favourite songs.
 */
public class FavorSong {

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
        private List<SongBean> items;

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<SongBean> getItems() {
            return items;
        }
    }
}
