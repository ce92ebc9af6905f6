package com.netease.nim.uikit.api.custom.demo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One song of a sheet being edited: id, name, cover, artists and album, and whether the row is
 * checked. Passed on inside FragBean and as JSON, hence Serializable.
 */
public class MultiSelectMusicBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String cover;
    private List<ArtistBeanV2> artist;
    private int artistid;
    private String artistName;
    private Album album;
    private boolean check;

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

    public void setArtist(List<ArtistBeanV2> artist) {
        this.artist = artist;
    }

    public void setArtistid(int artistid) {
        this.artistid = artistid;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
