package com.welvolor.app.ui.leftmenu.savebean;

import java.io.Serializable;

/**
 * A sheet being created or edited as the create/edit page reads it back from SPUtil.getObj: id (0
 * for a new sheet), title, intro, cover, tags and its songs as a JSON array. Serializable for that
 * store.
 */
public class SingerdetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int sheetID;
    private String sheet_title;
    private String sheet_info;
    private String img_url;
    private String[] tagsName;
    private int[] tagsID;
    private String sheet_music_list;

    public int getSheetID() {
        return sheetID;
    }

    public String getSheet_title() {
        return sheet_title;
    }

    public String getSheet_info() {
        return sheet_info;
    }

    public String getImg_url() {
        return img_url;
    }

    public String[] getTagsName() {
        return tagsName;
    }

    public int[] getTagsID() {
        return tagsID;
    }

    public String getSheet_music_list() {
        return sheet_music_list;
    }
}
