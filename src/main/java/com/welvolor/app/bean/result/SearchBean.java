/*
 * Holds the decoded reply that lists songs found for adding to a playlist. Gson fills the private
 * fields by their SerializedName keys, so the only setter is setShow. The path runs from the top
 * object through Data to a page of items, and from each item to its artists and album. DataBean
 * carries the paging values next and has_more, and returns them exactly as decoded.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Song.Search: songs to add to a playlist. The screen reads Data without checking
 * HasResult.
 */
public class SearchBean {

    /**
     * Null when the reply has no Data key, since Gson leaves absent fields at their Java defaults.
     */
    @SerializedName("Data")
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        @SerializedName("items")
        private List<ItemsBean> items;
        /**
         * Returned as given; it stays 0 when the key is absent, so a missing next cannot be told
         * apart from a sent 0.
         */
        @SerializedName("next")
        private int next;
        /**
         * Defaults to false when has_more is missing from the reply.
         */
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
         * One song found. The list rows need at least one artist and a non-null types list.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("artistid")
            private int artistid;
            @SerializedName("artistname")
            private String artistname;
            /**
             * Parsed into the shared ArtistBeanV2 type; null rather than empty when the key is
             * absent.
             */
            @SerializedName("artist")
            private List<ArtistBeanV2> artist;
            @SerializedName("album")
            private AlbumBean album;
            @SerializedName("types")
            private List<String> types;
            /**
             * Whether the song is picked for the playlist; set by the screen.
             */
            @SerializedName("show")
            private boolean show;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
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

            public List<String> getTypes() {
                return types;
            }

            public boolean isShow() {
                return show;
            }

            /**
             * The show key is also read on decode, so any value in the reply is the starting state
             * until the screen overwrites it here.
             */
            public void setShow(boolean show) {
                this.show = show;
            }

            /**
             * Album is nested here as its own bean, while SearchSong and SheetListMusic use the
             * shared Album type.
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
