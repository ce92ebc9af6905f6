package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of User.Favor.Add and User.Favor.Del on the artist page: the new follow state and
 * follower count.
 */
public class Favor {

    @SerializedName("HasResult")
    private boolean HasResult;
    @SerializedName("Data")
    private DataBeanX Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBeanX getData() {
        return Data;
    }

    /**
     * The change; only its data, the new state, is read.
     */
    public static class DataBeanX {

        @SerializedName("data")
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * state 1 means followed; count is the new number of followers.
         */
        public static class DataBean {

            @SerializedName("state")
            private int state;
            @SerializedName("count")
            private int count;

            public int getState() {
                return state;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
