package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of User.Login and User.Third.Login: the signed-in account. The callers read Data
 * without checking HasResult.
 */
public class LoginBean {

    @SerializedName("Data")
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    /**
     * The account: id becomes the userid of every later request; grade 10 unlocks the
     * server switcher; im is the IM account.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("grade")
        private int grade;
        @SerializedName("gender")
        private int gender;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("im")
        private ImBean im;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGrade() {
            return grade;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public ImBean getIm() {
            return im;
        }
    }
}
