/*
 * Holds a JSON reply decoded by Gson: a top-level HasResult flag and Title string wrap a nested
 * DataBean that carries the integers next and total, a has_more flag and a list of SongBean items.
 * Every method only reads or writes one field, so nothing here checks or computes values.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;

import java.util.List;

public class UserFavorSongList {

    /**
     * Each SerializedName string is the exact JSON key, so renaming the Java field leaves parsing
     * intact, but editing the string changes which key is read.
     */
    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public void setHasResult(boolean HasResult) {
        this.HasResult = HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * When the reply omits a key, Gson leaves the matching field at its Java default of 0, false
     * or null, so getItems can return null.
     */
    public static class DataBean {

        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;
        @SerializedName("total")
        private int total;
        @SerializedName("items")
        private List<SongBean> items;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<SongBean> getItems() {
            return items;
        }

        public void setItems(List<SongBean> items) {
            this.items = items;
        }
    }
}
