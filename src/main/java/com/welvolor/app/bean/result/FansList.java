/*
 * Gson maps a user-list reply onto these classes: a success flag, a page with a total count, and
 * items that mix server fields with two screen flags. Setters on the items let favorstate, add and
 * select change in place after parsing, so the same objects hold both what the server sent and
 * later changes. Paging works through getNext and isHasMore as in the other list replies.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of User.Fans.List, User.Visitor.List and User.Favor.List with ft 6: one page of
 * users.
 */
public class FansList {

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

    /**
     * One page: items, the page index to send back as pi, and whether more follow.
     */
    public static class DataBean {

        @SerializedName("next")
        private int next;
        @SerializedName("has_more")
        private boolean hasMore;
        /**
         * An int beside items, not derived from them; 0 when the key is absent.
         */
        @SerializedName("total")
        private int total;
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
         * One user. favorstate 0 means the viewer does not follow them. add and select are
         * flags of the screen, not of the server; add starts as "the viewer follows them".
         */
        public static class ItemsBean {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            @SerializedName("avatar")
            private String avatar;
            @SerializedName("gender")
            private int gender;
            @SerializedName("logintime")
            private String logintime;
            @SerializedName("imacc")
            private String imacc;
            /**
             * Any nonzero value counts as following in isAdd; setFavorstate changes that fallback
             * only while add is still null.
             */
            @SerializedName("favorstate")
            private int favorstate;
            /**
             * Boxed so that null means not yet set; Gson leaves it null unless the reply has an
             * add key.
             */
            @SerializedName("add")
            private Boolean add;
            /**
             * Primitive, so it starts false and has no unset state.
             */
            @SerializedName("select")
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getLogintime() {
                return logintime;
            }

            public String getImacc() {
                return imacc;
            }

            public int getFavorstate() {
                return favorstate;
            }

            public void setFavorstate(int favorstate) {
                this.favorstate = favorstate;
            }

            /**
             * An explicit add wins, else favorstate decides: favorstate 1 with add null gives
             * true; after setAdd(false) it gives false even with favorstate 1; favorstate 0 with
             * add null gives false.
             */
            public boolean isAdd() {
                return add != null ? add : favorstate != 0;
            }

            /**
             * Once called, later setFavorstate calls no longer affect isAdd.
             */
            public void setAdd(boolean add) {
                this.add = add;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
