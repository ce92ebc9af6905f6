package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of User.Favor.Add, which toggles a favourite: the status code and the object's new
 * favour state and count.
 */
public class FavorAdd {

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
     * code 0 means done; data holds the new state.
     */
    public static class DataBeanX {

        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private DataBean data;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * state 1 means favoured, 0 not; count is the object's new favour count.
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
