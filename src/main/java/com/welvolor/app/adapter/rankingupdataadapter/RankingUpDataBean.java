package com.welvolor.app.adapter.rankingupdataadapter;

import com.netease.nim.uikit.api.custom.demo.bean.RankingUpdateItem;

import java.util.List;

/**
 * One row of the rankings page's side list: a group title (itemType 1) or a selectable entry
 * (itemType 2) with its kind, name, logo, selection state and the top lists it opens.
 */
public class RankingUpDataBean {

    private int itemType;
    private int dataType;
    private String name;
    private String logo;
    private boolean selected;
    private List<RankingUpdateItem> items;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<RankingUpdateItem> getItems() {
        return items;
    }

    public void setItems(List<RankingUpdateItem> items) {
        this.items = items;
    }
}
