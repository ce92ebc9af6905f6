package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An artist's newest song, id and name only (Artist.Get's newsong and an artist row's newsong). The
 * getters also give the JSON a share card carries.
 */
public class NewSong implements Serializable {

    private static final long serialVersionUID = 1L;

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
