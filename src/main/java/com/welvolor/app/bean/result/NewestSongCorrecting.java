/*
 * Maps the Home.Newest.Song reply, filled by Gson through the @SerializedName keys: a result flag
 * and a block title, then a list of rows, each with a name and its songs, and each song with its
 * artists. No setters are declared, so the fields get their values only from parsing. Keys missing
 * from the JSON leave false, 0 or null.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Newest.Song: the home page's newest songs, in titled rows.
 */
public class NewestSongCorrecting {

    @SerializedName("HasResult")
    private boolean HasResult;
    /**
     * Title of the whole block, separate from each row's own name; null if the key is missing.
     */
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
     * One row: its title and its songs.
     */
    public static class DataBean {

        @SerializedName("name")
        private String name;
        @SerializedName("items")
        private List<ItemsBean> items;

        public String getName() {
            return name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One song. artistid 0 means several artists: the artist list names them.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("youtubeid")
            private String youtubeid;
            /**
             * A missing key also reads as 0, the same as several artists, so check the artist list
             * too before trusting artistname alone.
             */
            @SerializedName("artistid")
            private int artistid;
            @SerializedName("artistname")
            private String artistname;
            /**
             * Its entries carry only a name, with no id or avatar.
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
}
