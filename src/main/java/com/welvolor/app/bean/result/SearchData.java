package com.welvolor.app.bean.result;

/**
 * The search page's result types. SearchFragment declares lists of these nested types but never
 * fills or reads them.
 */
public class SearchData {

    public static class DataBean {

        public static class ArtistBean {
        }

        public static class SongBean {
        }

        public static class AlbumsBean {
        }
    }
}
