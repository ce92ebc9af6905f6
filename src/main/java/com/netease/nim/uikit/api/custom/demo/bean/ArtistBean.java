package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An artist in short: id, name and avatar. A row of the favourite-singer list, and the album artist
 * that a share card carries as JSON.
 */
public class ArtistBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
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
