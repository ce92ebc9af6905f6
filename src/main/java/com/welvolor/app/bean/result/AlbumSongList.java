/*
 * Gson fills three nested levels: the reply, the page in DataBean, and each song in ItemsBean with
 * its album in AlbumBean. No class has setters, so values come only from parsing, and since both
 * actions share the class, a change to a key here changes how both replies are read.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.ArtistBeanV2;

import java.util.List;

/**
 * Reply of Album.Song (an album's songs) and of Song.OtherVersions (the other versions of a
 * song): one page of songs.
 */
public class AlbumSongList {

    @SerializedName("HasResult")
    private boolean HasResult;
    /**
     * A reply without Data leaves it null, so getData needs a null check before paging.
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
     * One page: items, the page index to send back as pi, and whether more follow.
     */
    public static class DataBean {

        @SerializedName("next")
        private int next;
        /**
         * The JSON key has_more differs from the field name; only this annotation binds them, so
         * changing it would leave hasMore false on every page.
         */
        @SerializedName("has_more")
        private boolean hasMore;
        @SerializedName("total")
        private int total;
        /**
         * items is null when the key is missing; unlike an empty list it must be checked before
         * iterating.
         */
        @SerializedName("items")
        private List<ItemsBean> items;

        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public int getTotal() {
            return total;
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
            /**
             * A missing artistid key also reads 0, so 0 alone does not tell a several-artist song
             * from one whose id is absent; check the artist list too.
             */
            @SerializedName("artistid")
            private int artistid;
            @SerializedName("artistname")
            private String artistname;
            @SerializedName("artist")
            private List<ArtistBeanV2> artist;
            /**
             * AlbumBean keeps only id and name; Gson skips any other album keys in the reply.
             */
            @SerializedName("album")
            private AlbumBean album;
            @SerializedName("slink")
            private String slink;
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

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
