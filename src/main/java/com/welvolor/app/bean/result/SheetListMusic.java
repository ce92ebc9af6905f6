/*
 * Decodes one page of a sheet's songs along with an ad placement. Data holds the items, the paging
 * values next and has_more, and total. Ads sits beside Data, so a page can come with or without an
 * ad. ItemsBean mirrors the song item in SearchSong without youtubeid or the cover, live and remix
 * lists, and reuses the shared Album and ArtistBeanV2 types. Only the item id has a setter; every
 * other field keeps its decoded value.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Sheet.Song and User.Playlist.SongList: the songs of a sheet, one page at a time.
 */
public class SheetListMusic {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;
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

    /**
     * One page of songs; total is the number of songs in the whole sheet.
     */
    public static class DataBean {

        @SerializedName("items")
        private List<ItemsBean> items;
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;
        /**
         * total covers the whole sheet while items is one page, so total minus the decoded items
         * loaded so far gives the songs left. For example, with 120 songs and 50 loaded, 70
         * remain. Inserted ad rows are not part of that count.
         */
        @SerializedName("total")
        private int total;

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One song of the sheet. The screen inserts a row with id -1000 as the ad slot.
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
             * Both the flat artistid/artistname pair and the artist list are decoded, each from
             * its own key.
             */
            @SerializedName("artist")
            private List<ArtistBeanV2> artist;
            @SerializedName("album")
            private Album album;
            @SerializedName("albumid")
            private int albumid;
            @SerializedName("albumname")
            private String albumname;
            @SerializedName("slink")
            private String slink;
            /**
             * Length in seconds.
             */
            @SerializedName("mins")
            private int mins;
            /**
             * Text from the reply, kept unparsed.
             */
            @SerializedName("playcount")
            private String playcount;
            @SerializedName("types")
            private List<String> types;

            public int getId() {
                return id;
            }

            /**
             * Rewrites the decoded id in place, so a row given the ad-slot id no longer carries
             * its song id.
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

            public int getArtistid() {
                return artistid;
            }

            public String getArtistname() {
                return artistname;
            }

            public List<ArtistBeanV2> getArtist() {
                return artist;
            }

            public Album getAlbum() {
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

            public int getMins() {
                return mins;
            }

            public String getPlaycount() {
                return playcount;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }

    /**
     * The native ad slot of this page: uid is the placement id, sidx the row within this page where
     * the ad goes.
     */
    public static class AdsBean {

        @SerializedName("uid")
        private String uid;
        /**
         * 0 when the key is missing, which is also a real first-row index, so a missing value
         * reads as placing the ad at the top of the page.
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
