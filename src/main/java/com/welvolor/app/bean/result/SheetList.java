package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * The user's sheets as rows of the add-to-sheet list on the ranking page. No reply fills that list
 * in this tree. Not the same as the request bean of the same name.
 */
public class SheetList {

    public static class DataBean {

        /**
         * One sheet of the user. online 1 marks a sheet that can take songs.
         */
        public static class ItemsBean {

            @SerializedName("name")
            private String name;
            @SerializedName("online")
            private int online;
            @SerializedName("songcount")
            private int songcount;

            public String getName() {
                return name;
            }

            public int getOnline() {
                return online;
            }

            public int getSongcount() {
                return songcount;
            }
        }
    }
}
