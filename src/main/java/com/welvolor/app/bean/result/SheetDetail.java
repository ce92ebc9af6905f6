/*
 * Decodes one sheet. HasResult and Data sit on top, and Data holds the sheet's fields, its styles
 * as shared StylesBean objects and its owner as UserBean. DataBean and UserBean are Serializable,
 * so the whole sheet can be written out as an object. Only id, name and cover have setters, so
 * those three can change after decoding while the rest keep their decoded values.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.StylesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Sheet.Get and User.Playlist.Get: one sheet (playlist) with its owner and styles. Not the
 * same class as the demo.bean SheetDetail the screens pass on.
 */
public class SheetDetail {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * The sheet itself. The two sheets listened to last are kept with SPUtil.saveObj under
     * "last_listen_sheet", so it is Serializable.
     */
    public static class DataBean implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        @SerializedName("intro")
        private String intro;
        @SerializedName("slink")
        private String slink;
        @SerializedName("favorcount")
        private int favorcount;
        /**
         * An int state from the reply, returned as is; it is 0 when the key is absent.
         */
        @SerializedName("favorstate")
        private int favorstate;
        @SerializedName("songcount")
        private int songcount;
        /**
         * For a stored copy to serialize, StylesBean must be Serializable too, because Java
         * serialization walks every non-transient field.
         */
        @SerializedName("styles")
        private List<StylesBean> styles;
        /**
         * The owner; UserBean is Serializable as well because it is written out along with the
         * sheet.
         */
        @SerializedName("user")
        private UserBean user;

        public int getId() {
            return id;
        }

        /**
         * id, name and cover can be edited in place, so a stored copy keeps whatever values were
         * set before it was saved.
         */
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

        public String getIntro() {
            return intro;
        }

        public String getSlink() {
            return slink;
        }

        public int getFavorcount() {
            return favorcount;
        }

        public int getFavorstate() {
            return favorstate;
        }

        public int getSongcount() {
            return songcount;
        }

        public List<StylesBean> getStyles() {
            return styles;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The owner of the sheet.
         */
        public static class UserBean implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
