/*
 * Maps one home section of sheet cards. Title and HasResult sit at the top, and Data is a plain
 * list of cards with no paging values, unlike the paged sheet replies.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Recommend.Sheet and Home.Subscribe.Sheet: the sheet cards of a home section, Title
 * being its header.
 */
public class SheetRecommend {

    @SerializedName("HasResult")
    private boolean HasResult;
    /**
     * Null when the reply sends no Title key.
     */
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One sheet card. playcount is text, shown as it is.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("playcount")
        private String playcount;
        /**
         * songcount is an int while playcount stays text, so only songcount can be compared
         * numerically.
         */
        @SerializedName("songcount")
        private int songcount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPlaycount() {
            return playcount;
        }

        public int getSongcount() {
            return songcount;
        }
    }
}
