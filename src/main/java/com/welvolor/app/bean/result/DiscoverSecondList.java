/*
 * Gson maps a Discover.List reply for the grouped types onto these classes: a success flag, one
 * page, and per item an original song paired with its list of versions. Only the versions carry a
 * cover and an artist list; the original keeps a single artistid and artistname. Callers page with
 * getNext and isHasMore as in the flat list, then read each item's osong and csong together. There
 * are no setters, so everything stays as parsed.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Discover.List for covers, mixes and live versions (st 3, 4, 5): one page of
 * original songs, each with its versions.
 */
public class DiscoverSecondList {

    /**
     * A missing key reads as false; check it before using Data, which Gson leaves null when
     * absent.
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
         * Absent keys give next 0 and has_more false.
         */
        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;
        /**
         * Each element holds one original and any number of versions, so the item count is not the
         * song count.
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
         * One original song (osong) and its versions (csong).
         */
        public static class ItemsBean {

            @SerializedName("osong")
            private OsongBean osong;
            /**
             * Null when the key is absent, possibly empty; Gson keeps the array order the server
             * sent.
             */
            @SerializedName("csong")
            private List<CsongBean> csong;

            public OsongBean getOsong() {
                return osong;
            }

            public List<CsongBean> getCsong() {
                return csong;
            }

            /**
             * The original song.
             */
            public static class OsongBean {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                @SerializedName("youtubeid")
                private String youtubeid;
                /**
                 * The original has no artist list, so this id and artistname are all there is to
                 * name its artist; an absent key also reads as 0.
                 */
                @SerializedName("artistid")
                private int artistid;
                @SerializedName("artistname")
                private String artistname;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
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
            }

            /**
             * One version of the original. artistid 0 means several artists: the artist list
             * names them.
             */
            public static class CsongBean {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                /**
                 * Only the versions carry a cover; OsongBean has no such field.
                 */
                @SerializedName("cover")
                private String cover;
                @SerializedName("youtubeid")
                private String youtubeid;
                @SerializedName("artistid")
                private int artistid;
                @SerializedName("artistname")
                private String artistname;
                /**
                 * Same element type as the DiscoverList items; null when absent, which leaves a
                 * version with artistid 0 only its artistname.
                 */
                @SerializedName("artist")
                private List<ArtistBeanV2> artist;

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
            }
        }
    }
}
