/*
 * A plain mutable bean: callers copy a song's values in through the setters and read them back
 * through matching getters, with nothing validated or derived. Without Gson annotations, Gson
 * would use the field names as JSON keys, and Java serialization writes every instance field.
 */
package com.netease.nim.uikit.api.custom.demo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the player queue: the song, its YouTube id, artist and album. The screens build it
 * and hand it to the player in VideoInfo, hence Serializable.
 */
public class SongBeanBIGSB implements Serializable {

    /**
     * Kept at 1L so that serialized queue entries still read back after compatible edits to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private int songID;
    private String songName;
    private String songCover;
    private String youtubeId;
    private int artistID;
    private String artistName;
    /**
     * The element type is unchecked. Serializing needs the list and each element to be
     * Serializable at run time, or writing throws NotSerializableException, and readers must cast
     * elements themselves.
     */
    private List<?> artist;
    private int albumID;
    private String albumName;

    public void setSongID(int songID) {
        this.songID = songID;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public void setArtistID(int artistID) {
        this.artistID = artistID;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtist(List<?> artist) {
        this.artist = artist;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getSongID() {
        return songID;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongCover() {
        return songCover;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public int getArtistID() {
        return artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    public List<?> getArtist() {
        return artist;
    }

    public int getAlbumID() {
        return albumID;
    }

    public String getAlbumName() {
        return albumName;
    }
}
