/*
 * Decodes one page of song search results together with its ad placement. Data splits the results
 * into three lists: artist entries that each carry their own songs, the main items, and
 * othersongs. All three reuse ItemsBean, and next and has_more describe paging. ItemsBean is
 * recursive, since its cover, live and remix lists hold further ItemsBean values, so one reply can
 * nest versions of versions. Ads sits beside Data rather than inside it, so a page can have
 * results and no ad, or the reverse.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.Album;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Search.List with st=2: the songs matching the keyword, with matching artists first, one
 * page at a time.
 */
public class SearchSong {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;
    /**
     * Null when the reply carries no Ads key, and then no sidx is available for placing an ad row.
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

    public static class DataBean {

        /**
         * Uses ArtistBeanX, declared below, which carries its own songs list of ItemsBean.
         */
        @SerializedName("artist")
        private List<ArtistBeanX> artist;
        @SerializedName("items")
        private List<ItemsBean> items;
        /**
         * Same element type as items, so rows from either list can go through the same code.
         */
        @SerializedName("othersongs")
        private List<ItemsBean> othersongs;
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ArtistBeanX> getArtist() {
            return artist;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public List<ItemsBean> getOthersongs() {
            return othersongs;
        }

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * An artist matching the keyword, with some of their songs.
         */
        public static class ArtistBeanX {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("songcount")
            private int songcount;
            @SerializedName("albumcount")
            private int albumcount;
            @SerializedName("songs")
            private List<ItemsBean> songs;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getSongcount() {
                return songcount;
            }

            public int getAlbumcount() {
                return albumcount;
            }

            public List<ItemsBean> getSongs() {
                return songs;
            }
        }

        /**
         * One song. The screen adds rows of its own: id -1000 marks the ad slot, and YouTube
         * results carry an id of 0 or less. The cover, live and remix lists hold other versions of
         * the song.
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
            @SerializedName("artistid")
            private int artistid;
            @SerializedName("artistname")
            private String artistname;
            /**
             * Both the flat artistid/artistname pair and the full artist list are mapped, each
             * from its own key, with no check that they agree.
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
             * Text, not a number, so it is shown as sent and cannot be summed or compared
             * numerically without parsing.
             */
            @SerializedName("playcount")
            private String playcount;
            @SerializedName("types")
            private List<String> types;
            /**
             * Each version in these lists may carry its own coverlist, livelist and remixlist, and
             * any of them is null when its key is absent.
             */
            @SerializedName("coverlist")
            private List<ItemsBean> coverlist;
            @SerializedName("livelist")
            private List<ItemsBean> livelist;
            @SerializedName("remixlist")
            private List<ItemsBean> remixlist;

            public int getId() {
                return id;
            }

            /**
             * Overwrites the decoded id in place, so code that kept the old id, such as a lookup
             * by id, no longer matches this row.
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

            public List<ItemsBean> getCoverlist() {
                return coverlist;
            }

            public List<ItemsBean> getLivelist() {
                return livelist;
            }

            public List<ItemsBean> getRemixlist() {
                return remixlist;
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
         * Stays 0 when the key is missing, and 0 is also a valid first-row index, so a missing
         * sidx cannot be told apart from a slot at the top of the page.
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
