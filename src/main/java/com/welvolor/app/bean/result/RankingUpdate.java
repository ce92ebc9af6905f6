package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.RankingUpdateItem;

import java.util.List;

/**
 * Reply of Rank.List: the sections of the ranking page.
 */
public class RankingUpdate {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * The first two entries are lists of rankings (the second is the user's favoured ones); each
     * later entry is a titled section of subs.
     */
    public static class DataBean {

        @SerializedName("name")
        private String name;
        @SerializedName("logo")
        private String logo;
        @SerializedName("items")
        private List<RankingUpdateItem> items;
        @SerializedName("subs")
        private List<SubsBean> subs;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<RankingUpdateItem> getItems() {
            return items;
        }

        public List<SubsBean> getSubs() {
            return subs;
        }

        public static class SubsBean {

            @SerializedName("logo")
            private String logo;
            @SerializedName("items")
            private List<RankingUpdateItem> items;

            public String getLogo() {
                return logo;
            }

            public List<RankingUpdateItem> getItems() {
                return items;
            }
        }
    }
}
