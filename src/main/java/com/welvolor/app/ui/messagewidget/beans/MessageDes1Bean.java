/*
 * Gson fills this nested, getter-only tree from a message-list reply, so every value comes from
 * the JSON alone. The reply holds HasResult and Data. Data holds one page of items plus the paging
 * values next and has_more. Each item pairs a type with a message, made of a head (the sender), a
 * content, whose subhead is the owner, and a raw postdate string. A key missing from the reply
 * leaves its field at the Java default: false, 0 or null.
 */
package com.welvolor.app.ui.messagewidget.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A reply with the messages of one message list (system, subscriptions, comments), as the message
 * detail list shows them.
 */
public class MessageDes1Bean {

    /**
     * The JSON key comes from the annotation, not from the field name, so the field can be renamed
     * but the key string must match what the server sends.
     */
    @SerializedName("HasResult")
    private boolean HasResult;
    /**
     * Null when the reply has no Data key, so callers check getData() before going deeper.
     */
    @SerializedName("Data")
    private DataBean Data;

    public boolean isHasResult() {
        return HasResult;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * One page of the messages.
     */
    public static class DataBean {

        /**
         * Null rather than an empty list when the key is absent, so a loop over getItems() needs a
         * null check first.
         */
        @SerializedName("items")
        private List<ItemsBean> items;
        /**
         * Stays 0 when the key is absent; the value is passed on as the next page's pi without any
         * check here.
         */
        @SerializedName("next")
        private int next;
        /**
         * False when absent, which makes a reply without paging data look like the last page.
         */
        @SerializedName("has_more")
        private boolean hasMore;

        public List<ItemsBean> getItems() {
            return items;
        }

        /** The pi of the following page. */
        public int getNext() {
            return next;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        /**
         * One message: its type (song, sheet, comment, lyrics, system, ...) and the message.
         */
        public static class ItemsBean {

            /**
             * Read as a plain int, with no mapping to names in this class; 0 when absent.
             */
            @SerializedName("type")
            private int type;
            @SerializedName("message")
            private MessageBean message;

            public int getType() {
                return type;
            }

            public MessageBean getMessage() {
                return message;
            }

            /**
             * The message: sender, content and date.
             */
            public static class MessageBean {

                @SerializedName("head")
                private HeadBean head;
                @SerializedName("content")
                private ContentBean content;
                /**
                 * Kept as the server's string; nothing here parses it into a date.
                 */
                @SerializedName("postdate")
                private String postdate;

                public HeadBean getHead() {
                    return head;
                }

                public ContentBean getContent() {
                    return content;
                }

                public String getPostdate() {
                    return postdate;
                }

                /**
                 * Who sent the message.
                 */
                public static class HeadBean {

                    /**
                     * 0 when absent, so 0 cannot be told apart from a missing sender id.
                     */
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
                 * What the message is about: the object id and type, its name and cover, the text,
                 * the quoted comment (id and text) and the owner.
                 */
                public static class ContentBean {

                    @SerializedName("id")
                    private int id;
                    @SerializedName("type")
                    private int type;
                    @SerializedName("name")
                    private String name;
                    @SerializedName("cover")
                    private String cover;
                    @SerializedName("message")
                    private String message;
                    /**
                     * quoteid is 0 and quoteinfo is null when the message quotes nothing or the
                     * keys are absent.
                     */
                    @SerializedName("quoteid")
                    private int quoteid;
                    @SerializedName("quoteinfo")
                    private String quoteinfo;
                    /**
                     * Null when the content has no owner object.
                     */
                    @SerializedName("subhead")
                    private SubheadBean subhead;

                    public int getId() {
                        return id;
                    }

                    public int getType() {
                        return type;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getCover() {
                        return cover;
                    }

                    public String getMessage() {
                        return message;
                    }

                    public int getQuoteid() {
                        return quoteid;
                    }

                    public String getQuoteinfo() {
                        return quoteinfo;
                    }

                    public SubheadBean getSubhead() {
                        return subhead;
                    }

                    /**
                     * The artist or user the content belongs to.
                     */
                    public static class SubheadBean {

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
            }
        }
    }
}
