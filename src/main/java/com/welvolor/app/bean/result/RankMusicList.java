package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Rank.History.Songs: the rows of one past issue of a ranking.
 */
public class RankMusicList {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<RankItemsBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<RankItemsBean> getData() {
        return Data;
    }
}
