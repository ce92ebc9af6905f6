package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Sheet.Cover: the cover images to pick for a playlist. The screen reads Data without
 * checking HasResult.
 */
public class SheetCover {

    @SerializedName("Data")
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    /**
     * items are the image URLs of one page.
     */
    public static class DataBean {

        @SerializedName("items")
        private List<String> items;
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;

        public List<String> getItems() {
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
