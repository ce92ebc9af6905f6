/*
 * Gson fills the reply object, the album in DataBean and its artist in ArtistBean; there are no
 * setters, so every value comes only from parsing. Callers read isHasResult and getData, then the
 * album fields, then the nested artist.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Album.Get: the album header of the album detail page.
 */
public class AlbumDetail {

    @SerializedName("HasResult")
    private boolean HasResult;
    /**
     * With no Data key Data stays null, so getData needs a null check before the album fields are
     * read.
     */
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * The album. id replaces the requested id; favorstate is 1 when the user favours it.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        /**
         * pubdate is kept as the string the reply gives; nothing here parses it into a date.
         */
        @SerializedName("pubdate")
        private String pubdate;
        @SerializedName("slink")
        private String slink;
        @SerializedName("favorcount")
        private int favorcount;
        @SerializedName("favorstate")
        private int favorstate;
        /**
         * artist is a single object: a JSON array under this key makes Gson fail the whole parse
         * instead of filling it.
         */
        @SerializedName("artist")
        private ArtistBean artist;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPubdate() {
            return pubdate;
        }

        public String getSlink() {
            return slink;
        }

        public int getFavorcount() {
            return favorcount;
        }

        public int getFavorstate() {
            return favorstate;
        }

        public ArtistBean getArtist() {
            return artist;
        }

        /**
         * The album's artist (one object, not a list).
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
