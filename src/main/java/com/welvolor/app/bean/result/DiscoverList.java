/*
 * Gson fills these classes from a Discover.List reply: the outer object holds the success flag and
 * one page, the page holds the song items, and each item carries its artists and album. Callers
 * read isHasResult before getData, then use getNext as the next request's page index and isHasMore
 * to decide whether to ask again. Nothing here has a setter, so the objects stay as parsed.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Discover.List for new, hot and medley songs (st 1, 2, 6): one page of songs.
 */
public class DiscoverList {

    /**
     * Gson leaves a missing boolean false and a missing object null, so check this flag before
     * reading Data.
     */
    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * One page: items, the page index to send back as pi, and whether more follow.
     */
    public static class DataBean {

        /**
         * A missing next reads as 0 and a missing has_more as false, so such a page reports that
         * no more follow.
         */
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;
        /**
         * Null, not empty, when the key is absent; guard before iterating.
         */
        @SerializedName("items")
        private List<ItemsBean> items;

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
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
             * An int, so an absent key also reads as 0, the same value that marks several artists;
             * check the artist list before relying on artistname.
             */
            @SerializedName("artistid")
            private int artistid;
            @SerializedName("artistname")
            private String artistname;
            /**
             * Same element type as the versions in DiscoverSecondList; null when the server omits
             * it.
             */
            @SerializedName("artist")
            private List<ArtistBeanV2> artist;
            /**
             * Nested object mapped to AlbumBean; null if absent, so guard before reading its id or
             * cover.
             */
            @SerializedName("album")
            private AlbumBean album;
            @SerializedName("slink")
            private String slink;
            /**
             * Raw strings as the server sends them; null when absent.
             */
            @SerializedName("types")
            private List<String> types;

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

            public List<ArtistBeanV2> getArtist() {
                return artist;
            }

            public AlbumBean getAlbum() {
                return album;
            }

            public String getSlink() {
                return slink;
            }

            public List<String> getTypes() {
                return types;
            }

            /**
             * The album the song is on.
             */
            public static class AlbumBean {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                @SerializedName("cover")
                private String cover;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCover() {
                    return cover;
                }
            }
        }
    }
}
