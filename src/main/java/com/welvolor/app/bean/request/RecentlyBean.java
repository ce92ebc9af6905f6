/*
 * A plain holder with no JSON annotations: each of its ten fields has a getter and a setter, so
 * anything storing or restoring rows goes by these property names. Its names differ from the API
 * song beans (musicID, artistID, albumID against id, artistid, albumid), so data from an API song
 * is copied across field by field.
 */
package com.welvolor.app.bean.request;

/**
 * One row of the local play history that PlayRecentlyRecordManager keeps: the song, its artist
 * and album, play count, length in seconds and share link.
 */
public class RecentlyBean {

    /**
     * The int fields (musicID, artistID, albumID, songTime) read 0 until set and the String fields
     * read null, so a partly filled row has both kinds of empty value.
     */
    private int musicID;
    private String musicName;
    private String artistName;
    private String cover;
    private int artistID;
    private int albumID;
    private String albumName;
    /**
     * playCount is a String, matching the String playCount of the API song beans, so it is copied
     * without conversion.
     */
    private String playCount;
    private int songTime;
    private String songShare;

    public int getMusicID() {
        return musicID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getArtistID() {
        return artistID;
    }

    public void setArtistID(int artistID) {
        this.artistID = artistID;
    }

    public int getAlbumID() {
        return albumID;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public int getSongTime() {
        return songTime;
    }

    public void setSongTime(int songTime) {
        this.songTime = songTime;
    }

    public String getSongShare() {
        return songShare;
    }

    public void setSongShare(String songShare) {
        this.songShare = songShare;
    }
}
