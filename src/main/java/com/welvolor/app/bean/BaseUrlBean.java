package com.welvolor.app.bean;

import java.io.Serializable;

/**
 * One selectable main-API address of the debug host picker: its label, its URL and whether it is
 * the selected one. The list is kept with SPUtil.saveObj, hence Serializable.
 */
public class BaseUrlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
