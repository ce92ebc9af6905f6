/*
 * Gson maps the reply into HasResult, the Title string and a Data page, whose items use the shared
 * SongBean type and which has next and has_more for paging.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;

import java.util.List;

/**
 * Reply of Home.Recommend.Song: one page of the songs recommended on the home page, Title being the
 * section header.
 */
public class SongRecommend {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        @SerializedName("items")
        private List<SongBean> items;
        @SerializedName("next")
        private int next;
        /**
         * This is false when the key is missing, the Java default that Gson leaves in place, so a
         * reply without it reads as the last page.
         */
        @SerializedName("has_more")
        private boolean hasMore;

        public List<SongBean> getItems() {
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
