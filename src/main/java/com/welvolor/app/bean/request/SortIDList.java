package com.welvolor.app.bean.request;

/**
 * Payload of JSONRequest.getSingerAllAlbum and getSimilarSinger (an id and a sort order).
 */
public class SortIDList {
    // No members: only JSONRequest, which nothing calls, uses it.
}
