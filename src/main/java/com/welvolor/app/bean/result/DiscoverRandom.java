/*
 * Gson maps a Discover.Random reply onto these classes: a success flag and a flat list of picked
 * songs, each with its own small artist list. Unlike the paged lists there is no next or has_more,
 * so one call returns the whole set.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Discover.Random: songs picked at random for the three "find" rows above a
 * discover list.
 */
public class DiscoverRandom {

    @SerializedName("HasResult")
    private boolean HasResult;
    /**
     * A plain list rather than a page object; null when the key is absent.
     */
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One picked song. artistid 0 means several artists: the artist list names them.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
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
        /**
         * Uses the local ArtistBean, which carries only a name, not the ArtistBeanV2 of the list
         * replies; when artistid is 0 the names come from here.
         */
        @SerializedName("artist")
        private List<ArtistBean> artist;

        public int getId() {
            return id;
        }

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

        public List<ArtistBean> getArtist() {
            return artist;
        }

        /**
         * One of the song's artists.
         */
        public static class ArtistBean {

            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
