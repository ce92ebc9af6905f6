/*
 * Maps a Rank.Get reply for one ranking, filled by Gson. Data carries the intro head, the current
 * rows and the history, grouped first by year and then by issue day. The rows are RankItemsBean,
 * the same row type RankMusicList holds for a past issue, so a past issue fetched through
 * Rank.History.Songs with a DaysBean id can be read exactly like the current items. No setters are
 * declared.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Rank.Get: one ranking with its intro, its current rows and the past issues that can be
 * shown instead.
 */
public class Rank {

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

        @SerializedName("intro")
        private IntroBean intro;
        /**
         * Shares RankItemsBean with the past-issue reply, so any code that reads a row works on
         * both.
         */
        @SerializedName("items")
        private List<RankItemsBean> items;
        /**
         * Null when the reply has no history key, so check it before listing years.
         */
        @SerializedName("history")
        private List<HistoryBean> history;

        public IntroBean getIntro() {
            return intro;
        }

        public List<RankItemsBean> getItems() {
            return items;
        }

        public List<HistoryBean> getHistory() {
            return history;
        }

        /**
         * The ranking's head: favorstate is 1 when the user has favoured it, 0 when not.
         */
        public static class IntroBean {

            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            /**
             * Kept as the server's text, not parsed into a date.
             */
            @SerializedName("pubdate")
            private String pubdate;
            @SerializedName("favorcount")
            private int favorcount;
            /**
             * An int with no setter here; a missing key reads as 0, the same as not favoured.
             */
            @SerializedName("favorstate")
            private int favorstate;
            /**
             * Null when the key is missing.
             */
            @SerializedName("slink")
            private String slink;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getPubdate() {
                return pubdate;
            }

            public int getFavorcount() {
                return favorcount;
            }

            public int getFavorstate() {
                return favorstate;
            }

            public String getSlink() {
                return slink;
            }
        }

        /**
         * The past issues of one year.
         */
        public static class HistoryBean {

            /**
             * Kept as text, not a number.
             */
            @SerializedName("year")
            private String year;
            @SerializedName("days")
            private List<DaysBean> days;

            public String getYear() {
                return year;
            }

            public List<DaysBean> getDays() {
                return days;
            }

            /**
             * One past issue: id is sent to Rank.History.Songs; day is shown with its commas turned
             * into dashes.
             */
            public static class DaysBean {

                /**
                 * A missing key reads as 0.
                 */
                @SerializedName("id")
                private int id;
                @SerializedName("day")
                private String day;

                public int getId() {
                    return id;
                }

                public String getDay() {
                    return day;
                }
            }
        }
    }
}
