/*
 * Holds one page of sheets found for a search keyword. HasResult and Data sit at the top; Data
 * carries the items plus the next and has_more paging values, and each item links to its owner
 * through UserBean. Gson fills every field by its key, so absent keys leave ints at 0, booleans
 * false and objects null.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Search.List with st=4: the sheets matching the keyword, one page at a time.
 */
public class SearchSheet {

    /**
     * False when the key is missing, so a reply without it reads the same as an explicit no-result
     * reply.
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

    public static class DataBean {

        @SerializedName("items")
        private List<ItemsBean> items;
        @SerializedName("next")
        private int next;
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

        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("cover")
            private String cover;
            /**
             * Kept as the raw string from the reply; nothing here parses it into a date.
             */
            @SerializedName("createdate")
            private String createdate;
            /**
             * Only the owner's name is mapped; Gson drops any other keys under user.
             */
            @SerializedName("user")
            private UserBean user;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getCreatedate() {
                return createdate;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The owner of the sheet.
             */
            public static class UserBean {

                @SerializedName("name")
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
