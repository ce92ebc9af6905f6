/*
 * Maps the list of sheet languages, each DataBean holding an id and a display name; Gson fills
 * them by key, and there are no setters.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Sheet.Language: the sheet languages to filter by.
 */
public class SheetListLanguage {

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

    public static class DataBean {

        /**
         * The language id, which is 0 if the key is missing.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
