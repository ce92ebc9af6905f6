package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of User.Intro for the signed-in user, as the Mine page reads it. It is kept with
 * SPUtil.saveObj under "userinfo_bean", so it is Serializable.
 */
public class UserInfoBean implements Serializable {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBeanX Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBeanX getData() {
        return Data;
    }

    /**
     * The profile sits one level down, under data, as in UserIntro.
     */
    public static class DataBeanX implements Serializable {

        @SerializedName("data")
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * The profile. gender 0 is female, 1 male, anything else unknown.
         */
        public static class DataBean implements Serializable {

            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("gender")
            private int gender;
            @SerializedName("intro")
            private String intro;
            @SerializedName("fanscount")
            private int fanscount;
            @SerializedName("favorchannelcount")
            private int favorchannelcount;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getIntro() {
                return intro;
            }

            public int getFanscount() {
                return fanscount;
            }

            public int getFavorchannelcount() {
                return favorchannelcount;
            }
        }
    }
}
