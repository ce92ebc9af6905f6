/*
 * Holds one Discover.Feed reply as Gson fills it from JSON through the @SerializedName keys. The
 * top level carries the result flag, the page in Data and the optional ad slot in Ads. Data nests
 * the cursor (NextBean), the has-more flag and the list of videos, and each video nests its
 * poster, its artists and its original song. Fields whose key is missing keep Java defaults: false
 * for booleans, 0 for numbers, and null for strings, lists and nested beans. After parsing, only
 * the video's id, favorstate, playedtime, show and showlastseen and the original song's favorstate
 * can change, since only they have setters.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Discover.Feed: one page of the video timeline, paged by a cursor. Ads, when
 * present, names a native ad slot to insert.
 */
public class NewFindBean {

    /**
     * A missing key leaves this false, so a reply without the flag reads as having no result.
     */
    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBean Data;
    /**
     * Gson leaves this null when the reply has no Ads key, so check it before calling getUid or
     * getSidx.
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

    /**
     * The ad slot: uid is the placement id, sidx the index to insert it at.
     */
    public static class AdsBean {

        /**
         * Null if the key is missing, even when Ads itself is present.
         */
        @SerializedName("uid")
        private String uid;
        /**
         * An int, so a missing key reads as 0, the first position of the list.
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

    /**
     * One page: items, the cursor in next, and whether more follow.
     */
    public static class DataBean {

        /**
         * Null if the reply omits next; check it before reading max or min.
         */
        @SerializedName("next")
        private NextBean next;
        @SerializedName("has_more")
        private boolean hasMore;
        @SerializedName("items")
        private List<ItemsBean> items;

        public NextBean getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * The cursor: max is sent back as lg to fetch newer items, min as xs to fetch older
         * ones.
         */
        public static class NextBean {

            /**
             * Must stay a long: Gson cannot put a number beyond the int range, such as 3000000000,
             * into an int field and fails the whole parse.
             */
            @SerializedName("max")
            private long max;
            /**
             * Also a long for the same reason as max; a missing key reads as 0.
             */
            @SerializedName("min")
            private long min;

            public long getMax() {
                return max;
            }

            public long getMin() {
                return min;
            }
        }

        /**
         * One feed video. playedtime is where playback resumes (seconds); show and
         * showlastseen are flags of the screen.
         */
        public static class ItemsBean {

            /**
             * A missing key reads as 0; setId is the only way to change it after parsing.
             */
            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            @SerializedName("youtubeid")
            private String youtubeid;
            @SerializedName("intro")
            private String intro;
            /**
             * Null when the key is missing.
             */
            @SerializedName("slink")
            private String slink;
            /**
             * An int flag with a setter, so it can change in place after parsing; everything
             * holding this same item object sees the new value.
             */
            @SerializedName("favorstate")
            private int favorstate;
            /**
             * A missing key reads as 0, the start of the video. setPlayedtime stores a new
             * position on this same object.
             */
            @SerializedName("playedtime")
            private int playedtime;
            /**
             * Null when the reply has no user key, so check it before reading the name or avatar.
             */
            @SerializedName("user")
            private UserBean user;
            /**
             * getArtist returns this list object itself, not a copy, so changes made through it
             * change this item.
             */
            @SerializedName("artist")
            private List<ArtistBean> artist;
            /**
             * Its favorstate is separate from the video's own favorstate above, and each has its
             * own setter; setting one does not touch the other.
             */
            @SerializedName("orisong")
            private OrisongBean orisong;
            /**
             * Starts false when the JSON lacks the key, and after parsing changes only through
             * setShow.
             */
            @SerializedName("show")
            private boolean show;
            /**
             * Like show, starts false without a key and changes only through setShowlastseen.
             */
            @SerializedName("showlastseen")
            private boolean showlastseen;

            public int getId() {
                return id;
            }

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

            public String getIntro() {
                return intro;
            }

            public String getSlink() {
                return slink;
            }

            public int getFavorstate() {
                return favorstate;
            }

            public void setFavorstate(int favorstate) {
                this.favorstate = favorstate;
            }

            public int getPlayedtime() {
                return playedtime;
            }

            public void setPlayedtime(int playedtime) {
                this.playedtime = playedtime;
            }

            public UserBean getUser() {
                return user;
            }

            public List<ArtistBean> getArtist() {
                return artist;
            }

            public OrisongBean getOrisong() {
                return orisong;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            public boolean isShowlastseen() {
                return showlastseen;
            }

            public void setShowlastseen(boolean showlastseen) {
                this.showlastseen = showlastseen;
            }

            /**
             * The user who posted the video.
             */
            public static class UserBean {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                /**
                 * Null when the key is missing.
                 */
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

            /**
             * One of the video's artists.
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

            /**
             * The original song of the video, or null. artistid 0 means several artists: the
             * artist list names them.
             */
            public static class OrisongBean {

                @SerializedName("id")
                private int id;
                @SerializedName("name")
                private String name;
                @SerializedName("cover")
                private String cover;
                @SerializedName("youtubeid")
                private String youtubeid;
                /**
                 * A missing key also gives 0, which reads the same as several artists, so a 0 here
                 * needs the artist list as well.
                 */
                @SerializedName("artistid")
                private int artistid;
                @SerializedName("artistname")
                private String artistname;
                @SerializedName("favorstate")
                private int favorstate;
                /**
                 * ArtistBeanX is not the video's ArtistBean: it holds only name and avatar, with
                 * no id.
                 */
                @SerializedName("artist")
                private List<ArtistBeanX> artist;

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

                public int getFavorstate() {
                    return favorstate;
                }

                public void setFavorstate(int favorstate) {
                    this.favorstate = favorstate;
                }

                public List<ArtistBeanX> getArtist() {
                    return artist;
                }

                /**
                 * One of the original song's artists.
                 */
                public static class ArtistBeanX {

                    @SerializedName("name")
                    private String name;
                    @SerializedName("avatar")
                    private String avatar;

                    public String getName() {
                        return name;
                    }

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }
        }
    }
}
