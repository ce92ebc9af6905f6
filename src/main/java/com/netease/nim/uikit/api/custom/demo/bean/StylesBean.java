package com.netease.nim.uikit.api.custom.demo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One style tag of a sheet (Sheet.Get's styles). Passed on inside FragBean, hence Serializable.
 */
public class StylesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
