package com.welvolor.app.bean.request;

/**
 * One song of a sheet being created or edited: its id, its position and whether it is removed.
 */
public class SongsBean {

    private int songid;
    private int index;
    private boolean remove;

    public void setSongid(int songid) {
        this.songid = songid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }
}
