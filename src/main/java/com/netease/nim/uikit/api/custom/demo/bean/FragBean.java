/*
 * Carries a screen's hand-off as one plain bean: the opener fills it through setters, and Java
 * serialization writes the whole object graph, including the nested sheet, the song and the four
 * lists. Unset int fields read back as 0 and unset objects and lists as null, so a receiving page
 * sees 0 or null for anything its opener skipped.
 */
package com.netease.nim.uikit.api.custom.demo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What a screen hands to the page it opens: the object (id, name, cover, info, counts, favour type,
 * ...) and, for some pages, the sheet, song or lists it shows. Stored with SPUtil.saveObj under
 * "saveobj" before the opening broadcast, hence Serializable.
 */
public class FragBean implements Serializable {

    /**
     * Kept at 1L so that objects saved earlier still read back after compatible changes. A
     * different value makes reading an older stored FragBean fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String cover;
    private String info;
    private int count;
    private int ft;
    private int t;
    private int tag;
    private int msgType;
    private String pubdate;
    private int favorSongCount;
    private int favorSingerCount;
    private int favorAlbumCount;
    private int favorSheetCount;
    /**
     * SheetDetail and SongBean are Serializable themselves, which writing this object requires. A
     * non-serializable type here would make saving throw NotSerializableException.
     */
    private SheetDetail sheetDetail;
    private SongBean songBean;
    /**
     * At run time each list field must be a Serializable list (ArrayList is) of Serializable
     * elements. MultiSelectMusicBean, Integer, StylesBean and RankingUpdateItem all are.
     */
    private List<MultiSelectMusicBean> multiSelectMusicBeans;
    private List<Integer> songIdList;
    private List<StylesBean> stylesBeanList;
    private List<RankingUpdateItem> collectionRankingList;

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFt() {
        return ft;
    }

    public void setFt(int ft) {
        this.ft = ft;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * The four favourite counts are independent plain ints, and nothing here keeps them in step
     * with the lists.
     */
    public int getFavorSongCount() {
        return favorSongCount;
    }

    public void setFavorSongCount(int favorSongCount) {
        this.favorSongCount = favorSongCount;
    }

    public int getFavorSingerCount() {
        return favorSingerCount;
    }

    public void setFavorSingerCount(int favorSingerCount) {
        this.favorSingerCount = favorSingerCount;
    }

    public int getFavorAlbumCount() {
        return favorAlbumCount;
    }

    public void setFavorAlbumCount(int favorAlbumCount) {
        this.favorAlbumCount = favorAlbumCount;
    }

    public int getFavorSheetCount() {
        return favorSheetCount;
    }

    public void setFavorSheetCount(int favorSheetCount) {
        this.favorSheetCount = favorSheetCount;
    }

    public SheetDetail getSheetDetail() {
        return sheetDetail;
    }

    public void setSheetDetail(SheetDetail sheetDetail) {
        this.sheetDetail = sheetDetail;
    }

    public SongBean getSongBean() {
        return songBean;
    }

    public void setSongBean(SongBean songBean) {
        this.songBean = songBean;
    }

    public List<MultiSelectMusicBean> getMultiSelectMusicBeans() {
        return multiSelectMusicBeans;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here
     * until the object is written.
     */
    public void setMultiSelectMusicBeans(List<MultiSelectMusicBean> multiSelectMusicBeans) {
        this.multiSelectMusicBeans = multiSelectMusicBeans;
    }

    /**
     * songIdList holds boxed Integer ids, so an entry can be null, and unboxing such an entry to
     * int throws NullPointerException.
     */
    public List<Integer> getSongIdList() {
        return songIdList;
    }

    public void setSongIdList(List<Integer> songIdList) {
        this.songIdList = songIdList;
    }

    public List<StylesBean> getStylesBeanList() {
        return stylesBeanList;
    }

    public void setStylesBeanList(List<StylesBean> stylesBeanList) {
        this.stylesBeanList = stylesBeanList;
    }

    public List<RankingUpdateItem> getCollectionRankingList() {
        return collectionRankingList;
    }

    public void setCollectionRankingList(List<RankingUpdateItem> collectionRankingList) {
        this.collectionRankingList = collectionRankingList;
    }
}
