package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One top list of the rankings page: id, name, logo, date of the last update and share link. The
 * favourite lists are kept with SPUtil.saveObj, hence Serializable.
 */
public class RankingUpdateItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("pubdate")
    private String pubdate;
    @SerializedName("slink")
    private String slink;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public void setSlink(String slink) {
        this.slink = slink;
    }
}
