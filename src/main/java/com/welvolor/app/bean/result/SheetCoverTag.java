/*
 * Maps the tag groups used to filter cover images. Data is a list in which each entry pairs a
 * GroupBean header with its ListBean tags. Each tag repeats its group id, so a tag taken out of
 * its list can still be matched to its header by comparing ListBean.getGroup with GroupBean.getId.
 */
package com.welvolor.app.bean.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Sheet.TagTree: the tag groups that filter the cover images.
 */
public class SheetCoverTag {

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

    public static class DataBean {

        @SerializedName("group")
        private GroupBean group;
        @SerializedName("list")
        private List<ListBean> list;

        public GroupBean getGroup() {
            return group;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class GroupBean {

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

        /**
         * One tag; group is the id of the group it belongs to. select marks the tag shown as
         * picked.
         */
        public static class ListBean {

            /**
             * Should equal GroupBean.id of the entry that holds this tag; nothing here checks that
             * it does.
             */
            @SerializedName("group")
            private int group;
            @SerializedName("tag")
            private int tag;
            @SerializedName("name")
            private String name;
            /**
             * Decoded from the reply and then changed through setSelect, so the picked state lives
             * on the bean itself.
             */
            @SerializedName("select")
            private boolean select;

            public int getGroup() {
                return group;
            }

            public int getTag() {
                return tag;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Changes only this tag; nothing in this class clears the select flag on other tags.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
