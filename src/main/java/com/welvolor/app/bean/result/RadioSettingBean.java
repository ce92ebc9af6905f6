package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Radio.Info: the setting groups of a private radio and their choices. The screen
 * reads Data without checking HasResult.
 */
public class RadioSettingBean {

    @SerializedName("Data")
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One setting group. multi allows several picks, otherwise a pick replaces the previous one.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("multi")
        private boolean multi;
        @SerializedName("items")
        private List<ItemsBean> items;
        /**
         * Set by the left list when the group is highlighted; the server need not send it.
         */
        @SerializedName("select")
        private boolean select;
        /**
         * How many items of the group are picked; counted by the screen, not sent by the server.
         */
        @SerializedName("selectCount")
        private int selectCount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isMulti() {
            return multi;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getSelectCount() {
            return selectCount;
        }

        public void setSelectCount(int selectCount) {
            this.selectCount = selectCount;
        }

        /**
         * One choice of a group. select starts as the server's preselection and follows the user's
         * taps.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("select")
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
