package com.welvolor.app.bean.request;

/**
 * One row of the songs picked for a sheet not yet created, as TempSheetManager keeps them.
 */
public class TempSheetListBean {

    private int musicID;
    private String musicName;
    private String artistName;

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
}
