/*
 * Gson maps the reply into HasResult and a list of styles, each with an id, a name, a cover and a
 * state flag stored as an int.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Preferences.List: the music styles the user can prefer.
 */
public class SongPreferenceBean {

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
     * One music style; state is non-zero while it is picked.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("state")
        private int state;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getState() {
            return state;
        }

        /**
         * This is the only setter here, so state is the one field that can change after parsing:
         * any non-zero value marks the style as picked, and 0 clears it.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
