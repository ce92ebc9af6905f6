package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Artist.Song.Filter.Tag: the filters of an artist's song list. It travels to the song tab
 * in a Bundle, so it is Serializable.
 */
public class SingerMusicFilterTag implements Serializable {

    @SerializedName("Data")
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One filter group; it needs at least one item, the first being preselected.
     */
    public static class DataBean implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("items")
        private List<ItemsBean> items;

        public String getName() {
            return name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One choice: name is sent as the filter, value is shown. index marks the pending pick in
         * the dialog and check the confirmed one; both are set by the screen.
         */
        public static class ItemsBean implements Serializable {

            @SerializedName("name")
            private String name;
            @SerializedName("value")
            private String value;
            @SerializedName("check")
            private boolean check;
            @SerializedName("index")
            private boolean index;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isIndex() {
                return index;
            }

            public void setIndex(boolean index) {
                this.index = index;
            }
        }
    }
}
