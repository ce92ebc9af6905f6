/*
 * Every @SerializedName value here equals its field name, so the JSON keys are exactly the Java
 * property names, with artistName, albumName and playCount in camel case. Seven fields have
 * setters, so a bean can also be built by hand; artist, mins, playCount and types have only
 * getters and are filled by parsing alone.
 */
package com.welvolor.app.bean.request;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * One song of the multi-select list and of a saved sheet draft: id, name, cover, artist, album,
 * length in seconds, play count and tags. Read from JSON with Gson and fastjson.
 */
public class MultiSelectMusicBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("artistid")
    private int artistid;
    @SerializedName("artistName")
    private String artistName;
    /**
     * artist has no setter: a bean built by hand keeps it null, so code reading the artist list
     * must allow for null.
     */
    @SerializedName("artist")
    private List<ArtistBeanV2> artist;
    @SerializedName("albumid")
    private int albumid;
    @SerializedName("albumName")
    private String albumName;
    @SerializedName("mins")
    private int mins;
    /**
     * playCount is kept as text, not a number; a reply without the key leaves it null, not zero.
     */
    @SerializedName("playCount")
    private String playCount;
    @SerializedName("types")
    private List<String> types;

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

    public int getArtistid() {
        return artistid;
    }

    public void setArtistid(int artistid) {
        this.artistid = artistid;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public List<ArtistBeanV2> getArtist() {
        return artist;
    }

    public int getAlbumid() {
        return albumid;
    }

    public void setAlbumid(int albumid) {
        this.albumid = albumid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getMins() {
        return mins;
    }

    public String getPlayCount() {
        return playCount;
    }

    public List<String> getTypes() {
        return types;
    }
}
