package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Sheet.Tag with dp=1: every sheet tag, in groups.
 */
public class MusicAllClassify {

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
     * One group: id (1, 2 or 3) picks its icon, key is its title.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("key")
        private String key;
        @SerializedName("items")
        private List<ItemsBean> items;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One tag. key_id is set only on the header cell the screen adds for the group.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("key_id")
            private int key_id;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getKey_id() {
                return key_id;
            }

            public void setKey_id(int key_id) {
                this.key_id = key_id;
            }
        }
    }
}
