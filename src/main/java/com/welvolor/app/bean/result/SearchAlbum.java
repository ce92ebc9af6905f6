/*
 * Maps a Search.List reply for albums, filled by Gson through the @SerializedName keys. Data holds
 * one page of found albums plus next and has_more for fetching the rest. Each album carries its
 * id, name, cover, its publication date as text and a nested artist object that has only a name.
 * No setters are declared.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Search.List with st=3: the albums matching the keyword, one page at a time.
 */
public class SearchAlbum {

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

    public static class DataBean {

        @SerializedName("items")
        private List<ItemsBean> items;
        /**
         * An int page marker; 0 when the key is missing.
         */
        @SerializedName("next")
        private int next;
        /**
         * The JSON key has_more is mapped onto this camel-case field; a missing key reads as
         * false.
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
         * One album found. artistBeanV2 may be absent.
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            /**
             * Kept as the server's text, not parsed.
             */
            @SerializedName("pubdate")
            private String pubdate;
            /**
             * The JSON key is literally artistBeanV2, but the type is this local bean with only a
             * name, not the ArtistBeanV2 that RankItemsBean uses. getArtistBeanV2().getName()
             * needs a null check first.
             */
            @SerializedName("artistBeanV2")
            private ArtistBeanV2Bean artistBeanV2;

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

            public ArtistBeanV2Bean getArtistBeanV2() {
                return artistBeanV2;
            }

            public static class ArtistBeanV2Bean {

                @SerializedName("name")
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
