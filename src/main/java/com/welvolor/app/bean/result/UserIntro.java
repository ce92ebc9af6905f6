/*
 * Maps a user profile reply decoded by Gson into three nested levels. The root holds HasResult,
 * Title and a DataBeanX, which holds an int code and a DataBean. That DataBean carries the profile
 * itself: name, avatar, intro and imacc strings plus counts of fans, sheets, visits and favorites.
 * A caller reaches the profile as getData().getData() and has to check each step for null, since a
 * missing key leaves that object null. Every method is a plain getter or setter with no checks.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

public class UserIntro {

    /**
     * Each SerializedName string is the exact JSON key, matched case-sensitively. Renaming the
     * Java field is harmless, but editing the string changes which key is read.
     */
    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private DataBeanX Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public void setHasResult(boolean HasResult) {
        this.HasResult = HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public DataBeanX getData() {
        return Data;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    /**
     * DataBeanX holds a second layer of the reply: code sits beside an inner data object, not
     * beside the profile fields.
     */
    public static class DataBeanX {

        @SerializedName("code")
        private int code;
        /**
         * The inner key is lowercase data while the root key is Data. Gson treats these as
         * different keys, so each level must keep its own spelling.
         */
        @SerializedName("data")
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Int fields here default to 0 and strings to null when a key is absent, so a count of 0
         * looks the same as a missing count.
         */
        public static class DataBean {

            /**
             * gender is kept as the raw int from the reply, and this class attaches no meaning to
             * its values.
             */
            @SerializedName("gender")
            private int gender;
            @SerializedName("intro")
            private String intro;
            @SerializedName("fanscount")
            private int fanscount;
            @SerializedName("sheetcount")
            private int sheetcount;

            @SerializedName("favorartistcount")
            private int favorartistcount;
            @SerializedName("favorchannelcount")
            private int favorchannelcount;
            @SerializedName("favorsheetcount")
            private int favorsheetcount;
            @SerializedName("favoralbumcount")
            private int favoralbumcount;
            @SerializedName("visnum")
            private int visnum;
            @SerializedName("favorsongcount")
            private int favorsongcount;
            @SerializedName("favorstate")
            private int favorstate;
            /**
             * id is an int, so a JSON number that is not a whole value within int range makes
             * Gson's parse fail rather than truncate.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("imacc")
            private String imacc;

            /**
             * The imacc accessors come first although the field is declared last. Member order has
             * no effect on Gson mapping or on callers.
             */
            public String getImacc() {
                return imacc;
            }

            public void setImacc(String imacc) {
                this.imacc = imacc;
            }

            public int getVisnum() {
                return visnum;
            }

            public void setVisnum(int visnum) {
                this.visnum = visnum;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public int getFanscount() {
                return fanscount;
            }

            public void setFanscount(int fanscount) {
                this.fanscount = fanscount;
            }

            public int getSheetcount() {
                return sheetcount;
            }

            public void setSheetcount(int sheetcount) {
                this.sheetcount = sheetcount;
            }

            public int getFavorartistcount() {
                return favorartistcount;
            }

            public void setFavorartistcount(int favorartistcount) {
                this.favorartistcount = favorartistcount;
            }

            public int getFavorchannelcount() {
                return favorchannelcount;
            }

            public void setFavorchannelcount(int favorchannelcount) {
                this.favorchannelcount = favorchannelcount;
            }

            public int getFavorsheetcount() {
                return favorsheetcount;
            }

            public void setFavorsheetcount(int favorsheetcount) {
                this.favorsheetcount = favorsheetcount;
            }

            public int getFavoralbumcount() {
                return favoralbumcount;
            }

            public void setFavoralbumcount(int favoralbumcount) {
                this.favoralbumcount = favoralbumcount;
            }

            public int getFavorsongcount() {
                return favorsongcount;
            }

            public void setFavorsongcount(int favorsongcount) {
                this.favorsongcount = favorsongcount;
            }

            public int getFavorstate() {
                return favorstate;
            }

            public void setFavorstate(int favorstate) {
                this.favorstate = favorstate;
            }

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
