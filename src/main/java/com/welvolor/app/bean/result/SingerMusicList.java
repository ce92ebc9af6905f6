/*
 * Gson fills this tree from the JSON reply: HasResult, a Data page and an Ads slot sit side by
 * side at the top, and the page carries song items plus next and has_more for paging. A song may
 * name its artists twice, as the flat artistid and artistname fields and as the artist list. It
 * may name its album twice too, as albumid and albumname and as a nested AlbumBean. Every nested
 * class is Serializable so the whole reply can go into a Bundle.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Artist.Song: one page of an artist's songs. The artist page hands it to its song tab in
 * a Bundle, so it is Serializable.
 */
public class SingerMusicList implements Serializable {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;
    /**
     * Ads is a sibling of Data, not part of it. If the reply has no Ads key, getAds returns null,
     * so a caller must check for null before it reads uid or sidx.
     */
    @SerializedName("Ads")
    private AdsBean Ads;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    public AdsBean getAds() {
        return Ads;
    }

    public static class DataBean implements Serializable {

        @SerializedName("items")
        private List<ItemsBean> items;
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * One song of the artist. The screen inserts a row with id -1000 as the ad slot.
         */
        public static class ItemsBean implements Serializable {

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
             * Gson builds this list from the artist array as ArtistBeanV2 objects. It stays null
             * when the key is missing, whatever artistid and artistname hold.
             */
            @SerializedName("artist")
            private List<ArtistBeanV2> artist;
            @SerializedName("album")
            private AlbumBean album;
            @SerializedName("albumid")
            private int albumid;
            @SerializedName("albumname")
            private String albumname;
            @SerializedName("slink")
            private String slink;
            /**
             * The types are kept as raw strings; this class gives the values no meaning.
             */
            @SerializedName("types")
            private List<String> types;

            public int getId() {
                return id;
            }

            /**
             * This is the only setter in the reply, so a row's id can be overwritten with the
             * -1000 ad marker after parsing; every other field keeps its parsed value.
             */
            public void setId(int id) {
                this.id = id;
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

            public List<ArtistBeanV2> getArtist() {
                return artist;
            }

            public AlbumBean getAlbum() {
                return album;
            }

            public int getAlbumid() {
                return albumid;
            }

            public String getAlbumname() {
                return albumname;
            }

            public String getSlink() {
                return slink;
            }

            public List<String> getTypes() {
                return types;
            }

            public static class AlbumBean implements Serializable {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }

    /**
     * The native ad slot of this page: uid is the placement id, sidx the row within this page where
     * the ad goes.
     */
    public static class AdsBean implements Serializable {

        @SerializedName("uid")
        private String uid;
        /**
         * If the key is absent, sidx stays 0, and the ad slot then points at the first row of the
         * page.
         */
        @SerializedName("sidx")
        private int sidx;

        public String getUid() {
            return uid;
        }

        public int getSidx() {
            return sidx;
        }
    }
}
