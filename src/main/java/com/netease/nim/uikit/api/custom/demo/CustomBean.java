package com.netease.nim.uikit.api.custom.demo;

/**
 * The data of a chat share card. Only its person part (DataBean.ArtistBean) is used, to encode a
 * sheet's owner.
 */
public class CustomBean {

    /**
     * The card's data level.
     */
    public static class DataBean {

        /**
         * A person on a share card (a sheet's owner): id, name and avatar. The getters give the
         * JSON the card reads.
         */
        public static class ArtistBean {

            private int id;
            private String name;
            private String avatar;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
