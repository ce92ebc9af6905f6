package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of AD.List with at=1: the home banner slides. Each slide opens a detail page by its
 * type and id, or plays the song it carries.
 */
public class ADRotation {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One banner slide. type is "artist", "album", "sheet", "rank", "song" or "ad"; id is the
     * object it opens. songBean is read only for type "song".
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private String type;
        @SerializedName("cover")
        private String cover;
        @SerializedName("title")
        private String title;
        @SerializedName("songBean")
        private SongBeanBean songBean;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public SongBeanBean getSongBean() {
            return songBean;
        }

        /**
         * The song a "song" slide plays. artist goes to the player queue as it is.
         */
        public static class SongBeanBean {

            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("youtubeid")
            private String youtubeid;
            @SerializedName("artistid")
            private int artistid;
            @SerializedName("artistname")
            private String artistname;
            @SerializedName("artist")
            private List<ArtistBeanV2> artist;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getYoutubeid() {
                return youtubeid;
            }

            public int getArtistid() {
                return artistid;
            }

            public String getArtistname() {
                return artistname;
            }

            public List<ArtistBeanV2> getArtist() {
                return artist;
            }
        }
    }
}
