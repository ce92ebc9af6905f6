/*
 * Gson maps the reply into HasResult, Title and a list of DataBean groups, and each group pairs
 * one artist with that artist's songs in the shared SongBean type.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBean;
import com.netease.nim.uikit.api.custom.demo.bean.SongBean;

import java.util.List;

/**
 * Reply of Home.Subscribe.Song: new songs of the artists the user follows, Title being the section
 * header.
 */
public class SubscribeSinger {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * A followed artist and their new songs.
     */
    public static class DataBean {

        /**
         * Inside DataBean, the name ArtistBean refers to the nested class declared below, not the
         * uikit one, because a member type takes precedence inside its enclosing class; Gson
         * builds that nested type here.
         */
        @SerializedName("artist")
        private ArtistBean artist;
        @SerializedName("songs")
        private List<SongBean> songs;

        public ArtistBean getArtist() {
            return artist;
        }

        public List<SongBean> getSongs() {
            return songs;
        }

        /**
         * This class holds only id, name and avatar, so Gson ignores any other artist keys in the
         * reply.
         */
        public static class ArtistBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
