package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rows of the Message tab's home list, as MessageHeadAdapter shows them.
 */
public class UserMessageHome {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private List<DataBean> Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One row of the message home: message is the last text, date its time and count the unread
     * number. The row with id 8 is the customer-service row.
     */
    public static class DataBean {

        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("message")
        private String message;
        @SerializedName("cover")
        private String cover;
        @SerializedName("date")
        private String date;
        @SerializedName("count")
        private int count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getCover() {
            return cover;
        }

        public String getDate() {
            return date;
        }

        public int getCount() {
            return count;
        }
    }
}
