package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Artist.Filter.Letter: the letters of the artist index.
 */
public class SingerLetter {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<String> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<String> getData() {
        return Data;
    }
}
