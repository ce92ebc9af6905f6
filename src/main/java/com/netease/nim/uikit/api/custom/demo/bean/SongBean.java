/*
 * Filled by Gson from the API's JSON: each @SerializedName gives the key a field is read from.
 * With getters only, the values come from parsing or from Java deserialization, not from app code,
 * and a key missing from the reply leaves 0 or null.
 */
package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A song as the API sends it: id, name, cover, YouTube id, artists (artistid 0 means several: see
 * artist), album, share link, length in seconds, play count and tags. Passed on inside FragBean,
 * hence Serializable.
 */
public class SongBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The annotation names match the field names, so renaming a field keeps its JSON key.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("cover")
    private String cover;
    @SerializedName("youtubeid")
    private String youtubeid;
    @SerializedName("artistid")
    private int artistid;
    @SerializedName("artistname")
    private String artistname;
    /**
     * ArtistBeanV2 and Album are Serializable, which serializing a SongBean needs; Gson builds the
     * list from the JSON array.
     */
    @SerializedName("artist")
    private List<ArtistBeanV2> artist;
    @SerializedName("album")
    private Album album;
    @SerializedName("albumname")
    private String albumname;
    @SerializedName("slink")
    private String slink;
    @SerializedName("mins")
    private int mins;
    @SerializedName("playcount")
    private String playcount;
    /**
     * types is a JSON array of strings; a missing key gives null, not an empty list.
     */
    @SerializedName("types")
    private List<String> types;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getYoutubeid() {
        return youtubeid;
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

    public String getAlbumname() {
        return albumname;
    }

    public String getSlink() {
        return slink;
    }

    public int getMins() {
        return mins;
    }

    public String getPlaycount() {
        return playcount;
    }

    public List<String> getTypes() {
        return types;
    }
}
