package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of AD.List: the ad slots. Each slot is also kept as JSON through SPUtil.setADsBean.
 */
public class GlobalAD {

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
     * One ad slot: its slot id, ad type, the ad unit id, whether it is removable and its repeat
     * interval in seconds.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private int type;
        @SerializedName("uid")
        private String uid;
        @SerializedName("rm")
        private int rm;
        @SerializedName("interval")
        private int interval;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public int getRm() {
            return rm;
        }

        public int getInterval() {
            return interval;
        }
    }
}
