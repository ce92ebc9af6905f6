package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Home.Recommend.Artist: the recommended artists of the home page, as rows of
 * artists (Data is a list of rows, each row a list).
 */
public class ArtistRecommend {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Data")
    private List<List<DataBean>> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public String getTitle() {
        return Title;
    }

    public List<List<DataBean>> getData() {
        return Data;
    }

    /**
     * One recommended artist.
     */
    public static class DataBean {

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
}
