/*
 * Serializable holder for a playable collection: its name, numeric ID, type code and song list,
 * plus radio language and radio type. Implementing Serializable lets SPUtil.saveObj store it, and
 * serializing it also writes songIDList and every element in that list.
 */
package com.netease.nim.uikit.api.custom.demo.bean;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {
    /**
     * Values 1 to 6 are for the type field; the no-argument constructor leaves type at 0, which
     * matches none of them until setType is called.
     */
    public static final int SHEET = 1;
    public static final int ALBUM = 2;
    public static final int RANKING = 3;
    public static final int RADIO = 4;
    public static final int AD = 5;
    public static final int SINGER_MUSIC_LIST = 6;

    private String objName;
    private int radioLang, radioType;
    private int objID;
    private int type;
    private List<SongBeanBIGSB> songIDList;

    public VideoInfo(){}

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public int getRadioLang() {
        return radioLang;
    }

    public void setRadioLang(int radioLang) {
        this.radioLang = radioLang;
    }

    public int getRadioType() {
        return radioType;
    }

    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

    public int getObjID() {
        return objID;
    }

    public void setObjID(int objID) {
        this.objID = objID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SongBeanBIGSB> getSongIDList() {
        return songIDList;
    }

    public void setSongIDList(List<SongBeanBIGSB> songIDList) {
        this.songIDList = songIDList;
    }
}
