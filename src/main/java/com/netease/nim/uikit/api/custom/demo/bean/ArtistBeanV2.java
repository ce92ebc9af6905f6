package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An artist as the song rows and the artist list carry it: id, name, avatar, other name and newest
 * song (null when none). Held by Serializable beans, hence Serializable.
 */
public class ArtistBeanV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("othername")
    private String othername;
    @SerializedName("newsong")
    private NewSong newsong;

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

    public String getOthername() {
        return othername;
    }

    public NewSong getNewsong() {
        return newsong;
    }
}
