/*
 * Gson binds each JSON key named in @SerializedName to its private field. Only date and show have
 * setters, so every other song field stays as parsed, while date and show can still be changed
 * after parsing to place and reveal the row.
 */
package com.welvolor.app.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * One song of the play history (User.Play.History): the song shape of the API plus the day it was
 * played, which the screen copies from its group, and whether its row is shown.
 */
public class CustomRecentlyPlayedSong {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("artistid")
    private int artistid;
    @SerializedName("artistname")
    private String artistname;
    @SerializedName("artist")
    private List<ArtistBeanV2> artist;
    @SerializedName("album")
    private Album album;
    @SerializedName("slink")
    private String slink;
    @SerializedName("types")
    private List<String> types;
    /**
     * Without a date key Gson leaves date null until setDate fills it; a call to setDate after
     * parsing replaces any date the reply carried.
     */
    @SerializedName("date")
    private String date;
    /**
     * A missing show key leaves the primitive at false, so the row stays hidden until
     * setShow(true) is called.
     */
    @SerializedName("show")
    private boolean show;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getArtistid() {
        return artistid;
    }

    public String getArtistname() {
        return artistname;
    }

    public List<ArtistBeanV2> getArtist() {
        return artist;
    }

    public Album getAlbum() {
        return album;
    }

    public String getSlink() {
        return slink;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
