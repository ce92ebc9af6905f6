package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of User.Radio.List: the user's own radios. Title names the first radio tab and must not be
 * null there.
 */
public class PrivateRadio {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Passed to PrivateRadioFragment in its arguments Bundle, so it is Serializable.
     */
    public static class DataBean implements Serializable {

        @SerializedName("items")
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One private radio. The last one listened to is kept with SPUtil.saveObj under
         * "last_listen_private_radio"; an id of 0 there means none.
         */
        public static class ItemsBean implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("logo")
            private String logo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
