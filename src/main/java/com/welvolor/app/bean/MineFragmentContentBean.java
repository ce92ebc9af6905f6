package com.welvolor.app.bean;

/**
 * One menu row of the Mine page: its label, icon, the id its click handler switches on and its
 * row type (also the adapter's view type).
 */
public class MineFragmentContentBean {

    private String name;
    private int imgId;
    private int clickID;
    private int type;

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public int getClickID() {
        return clickID;
    }

    public int getType() {
        return type;
    }
}
