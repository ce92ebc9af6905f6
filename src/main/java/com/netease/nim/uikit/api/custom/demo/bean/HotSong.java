package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An artist's most played song, id and name only (Artist.Get's hotsong). The getters also give the
 * JSON a share card carries.
 */
public class HotSong {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
