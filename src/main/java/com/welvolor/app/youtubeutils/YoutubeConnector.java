/*
 * Searches YouTube videos for a keyword and turns each hit into a song row. The request is a GET
 * to the search endpoint for up to 25 video results. It adds the key saved in SPUtil and the page
 * token only when they are non-empty. Each item in the reply's "items" array goes through toSong,
 * which builds a JSON object in the catalogue's song shape. Gson then decodes that object into the
 * bean. A failed request or an unreadable reply gives an empty list, and an exception partway
 * through the items returns the rows converted before it.
 */
package com.welvolor.app.youtubeutils;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.bean.result.SearchSong;
import com.welvolor.app.utils.ILog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video search on the YouTube Data API (with the key the server gave, SPUtil "ytbkey"); results become
 * song rows with id 0 (not in the catalogue) and the video id as youtubeid. Blocking: call it off the UI thread.
 */
public class YoutubeConnector {

    /**
     * A JVM system property with this name replaces the endpoint; without it the public search
     * endpoint is used.
     */
    private static final String SEARCH_URL = System.getProperty("welvolor.youtube.url", "https://www.googleapis.com/youtube/v3/search");
    private static final int MAX_RESULTS = 25;

    /**
     * One client serves every call. A connect longer than 15 s or a read stall over 20 s throws,
     * and search turns that into an empty list.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Searches videos for the keyword; pageToken "" asks for the first page. Returns an empty list
     * when the request or its reply fails.
     */
    public List<SearchSong.DataBean.ItemsBean> search(String keyword, String pageToken) {
        List<SearchSong.DataBean.ItemsBean> result = new ArrayList<>();
        // HttpUrl.parse gives null when the configured URL is not a valid http or https URL, so
        // the search stops before any request.
        HttpUrl base = HttpUrl.parse(SEARCH_URL);
        if (base == null || keyword == null) {
            return result;
        }
        HttpUrl.Builder url = base.newBuilder()
                .addQueryParameter("part", "snippet")
                .addQueryParameter("type", "video")
                .addQueryParameter("maxResults", String.valueOf(MAX_RESULTS))
                .addQueryParameter("q", keyword);
        // With no saved key, the request goes out without a key parameter.
        String key = SPUtil.getString("ytbkey", "");
        if (key != null && key.length() > 0) {
            url.addQueryParameter("key", key);
        }
        // A null or empty token both mean the first page; only a non-empty token is sent.
        if (pageToken != null && pageToken.length() > 0) {
            url.addQueryParameter("pageToken", pageToken);
        }
        Request request = new Request.Builder().url(url.build()).get().build();
        // Try-with-resources closes the response on every exit, including the early returns below.
        try (Response response = CLIENT.newCall(request).execute()) {
            // The body is read before the status check so that a failed call's log carries the
            // server's reply text.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                ILog.e("YoutubeConnector", "search failed: " + response.code() + " " + body);
                return result;
            }
            // A body that is not a JSON object makes parse or getAsJsonObject throw, and the catch
            // below ends the search with an empty list.
            JsonElement items = new JsonParser().parse(body).getAsJsonObject().get("items");
            if (items == null || !items.isJsonArray()) {
                return result;
            }
            Gson gson = new Gson();
            // If an element is not an object, getAsJsonObject throws. The loop stops there and the
            // rows added so far are returned.
            for (JsonElement element : items.getAsJsonArray()) {
                JsonObject song = toSong(element.getAsJsonObject());
                if (song != null) {
                    result.add(gson.fromJson(song, SearchSong.DataBean.ItemsBean.class));
                }
            }
        } catch (Exception e) {
            // This catch covers network, parse and bean-mapping failures alike; each one is only
            // logged.
            ILog.e("YoutubeConnector", "search failed: " + e);
        }
        return result;
    }

    /** One search item as a song row in the catalogue's JSON shape, or null when it is not a video. */
    private static JsonObject toSong(JsonObject item) {
        JsonElement id = item.get("id");
        // An item whose id is not an object, or has no videoId, gets null here and is skipped by
        // the caller.
        JsonElement videoId = id != null && id.isJsonObject() ? id.getAsJsonObject().get("videoId") : null;
        // A missing snippet becomes an empty object, so the title, channel and cover all come out
        // as "".
        JsonObject snippet = item.has("snippet") ? item.getAsJsonObject("snippet") : new JsonObject();
        if (videoId == null || videoId.isJsonNull()) {
            return null;
        }
        // The channel title fills both the single artist entry and artistname; every artist id is
        // 0.
        String channel = text(snippet, "channelTitle");
        JsonObject artist = new JsonObject();
        artist.addProperty("id", 0);
        artist.addProperty("name", channel);
        JsonArray artists = new JsonArray();
        artists.add(artist);

        JsonObject song = new JsonObject();
        song.addProperty("id", 0);
        // Titles come HTML-escaped (e.g. "&amp;", "&#39;").
        song.addProperty("name", Html.fromHtml(text(snippet, "title")).toString());
        song.addProperty("cover", thumbnail(snippet));
        song.addProperty("youtubeid", videoId.getAsString());
        song.addProperty("artistid", 0);
        song.addProperty("artistname", channel);
        song.add("artist", artists);
        return song;
    }

    /** The largest thumbnail URL the snippet offers, or "". */
    private static String thumbnail(JsonObject snippet) {
        JsonElement thumbnails = snippet.get("thumbnails");
        if (thumbnails == null || !thumbnails.isJsonObject()) {
            return "";
        }
        // Sizes are tried from largest to smallest and the first non-empty url wins. For example,
        // a snippet with only "medium" and "default" returns the medium URL.
        for (String size : new String[]{"high", "medium", "default"}) {
            JsonElement thumb = thumbnails.getAsJsonObject().get(size);
            if (thumb != null && thumb.isJsonObject()) {
                String url = text(thumb.getAsJsonObject(), "url");
                if (url.length() > 0) {
                    return url;
                }
            }
        }
        return "";
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // A missing or JSON-null field reads as "". An object or array value makes getAsString
        // throw, which search catches.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
