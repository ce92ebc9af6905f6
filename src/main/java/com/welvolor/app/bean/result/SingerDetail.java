/*
 * Gson fills the artist header from the reply. The outer object carries HasResult and Data, and
 * Data holds the names, avatar, counters and the hotsong and newsong objects, whose types come
 * from the uikit bean package. Unlike the album and song replies, this class is not Serializable,
 * so it cannot be put into a Bundle as it is.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;
import com.netease.nim.uikit.api.custom.demo.bean.HotSong;
import com.netease.nim.uikit.api.custom.demo.bean.NewSong;

/**
 * Reply of Artist.Get: the head of an artist's page, with their hottest and newest song.
 */
public class SingerDetail {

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

        @SerializedName("name")
        private String name;
        @SerializedName("othername")
        private String othername;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("slink")
        private String slink;
        @SerializedName("favorcount")
        private int favorcount;
        /**
         * favorstate is kept as the raw int from the reply; nothing here turns it into a boolean.
         */
        @SerializedName("favorstate")
        private int favorstate;
        @SerializedName("songcount")
        private int songcount;
        @SerializedName("albumcount")
        private int albumcount;
        /**
         * This is null when the reply has no hotsong key, because Gson then leaves the field
         * unset; newsong behaves the same way.
         */
        @SerializedName("hotsong")
        private HotSong hotsong;
        @SerializedName("newsong")
        private NewSong newsong;

        public String getName() {
            return name;
        }

        public String getOthername() {
            return othername;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSlink() {
            return slink;
        }

        public int getFavorcount() {
            return favorcount;
        }

        public int getFavorstate() {
            return favorstate;
        }

        public int getSongcount() {
            return songcount;
        }

        public int getAlbumcount() {
            return albumcount;
        }

        public HotSong getHotsong() {
            return hotsong;
        }

        public NewSong getNewsong() {
            return newsong;
        }
    }
}
