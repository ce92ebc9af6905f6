/*
 * Maps one ranking row, the shared row type of the Rank.Get and Rank.History.Songs replies, filled
 * by Gson through the @SerializedName keys. Besides the place and movement fields it carries the
 * song's artists as ArtistBeanV2 and the album the song is on. No setters are declared.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * One row of a ranking (Rank.Get and Rank.History.Songs). number is the place, isnew non-zero marks
 * a new entry, and updown is the signed move since the last issue.
 */
public class RankItemsBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private int number;
    /**
     * An int, not a boolean: any non-zero value marks a new entry, and a missing key reads as 0,
     * not new.
     */
    @SerializedName("isnew")
    private int isnew;
    /**
     * The sign gives the direction, so 3 and -3 are moves of three places in opposite directions;
     * 0 comes both from no move and from a missing key.
     */
    @SerializedName("updown")
    private int updown;
    @SerializedName("artistid")
    private int artistid;
    @SerializedName("artistname")
    private String artistname;
    @SerializedName("artist")
    private List<ArtistBeanV2> artist;
    /**
     * A single album despite the plural key; null when absent.
     */
    @SerializedName("albums")
    private AlbumsBean albums;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getUpdown() {
        return updown;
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

    public AlbumsBean getAlbums() {
        return albums;
    }

    public static class AlbumsBean {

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
}
