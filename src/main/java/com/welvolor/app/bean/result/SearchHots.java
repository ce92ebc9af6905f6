package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Search.HotWords: the hot search words. Message is shown when there are none.
 */
public class SearchHots {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<String> Data;
    @SerializedName("Message")
    private String Message;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<String> getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }
}
