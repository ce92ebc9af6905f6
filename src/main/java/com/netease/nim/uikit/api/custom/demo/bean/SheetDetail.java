/*
 * Holds a sheet and its owner as two plain beans filled through setters. Both implement
 * Serializable, so a SheetDetail written inside FragBean carries its UserBean along.
 */
package com.netease.nim.uikit.api.custom.demo.bean;

import java.io.Serializable;

/**
 * A sheet as the screens pass it on inside FragBean: id, name, cover, intro and owner. Copied from
 * the Sheet.Get reply (result.SheetDetail), hence Serializable.
 */
public class SheetDetail implements Serializable {

    /**
     * Kept at 1L so stored copies keep reading back; UserBean has its own value, which is checked
     * separately.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String cover;
    private String intro;
    /**
     * Null until setUser is called; a null owner is written and read back as null.
     */
    private UserBean user;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The sheet's owner.
     */
    public static class UserBean implements Serializable {

        /**
         * UserBean is a static nested class, so it holds no reference to an enclosing SheetDetail
         * and is serialized from its own fields alone.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String avatar;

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
