package com.netease.nim.uikit.api.custom.demo;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share card of a chat message: a song, album, artist or playlist ("types") with its id, name
 * and cover. artist, user, hot and news hold JSON text ({id, name, avatar} or {id, name}); count is
 * the number of songs. The screens pass it between them as Gson JSON of these fields; on the wire
 * it is toJson's {"data": "<the card as JSON text, types under the key type>"}.
 */
public class LinkAttachment implements MsgAttachment {

    private static final long serialVersionUID = 1L;

    private String types;
    private String id;
    private String name;
    private String cover;
    private String artist;
    private String user;
    private String hot;
    private String news;
    private int count;

    /**
     * Reads a card back from the JSON toJson gives. A missing key leaves its field unset; text
     * that is not such JSON gives a card with no fields set.
     */
    public static LinkAttachment fromJson(String json) {
        LinkAttachment attachment = new LinkAttachment();
        try {
            JSONObject data = new JSONObject(new JSONObject(json).getString("data"));
            attachment.types = data.optString("type", null);
            attachment.id = data.optString("id", null);
            attachment.name = data.optString("name", null);
            attachment.cover = data.optString("cover", null);
            attachment.artist = data.optString("artist", null);
            attachment.user = data.optString("user", null);
            attachment.hot = data.optString("hot", null);
            attachment.news = data.optString("news", null);
            attachment.count = data.optInt("count", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachment;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            data.put("type", types);
            data.put("id", id);
            data.put("name", name);
            data.put("cover", cover);
            data.put("artist", artist);
            data.put("user", user);
            data.put("hot", hot);
            data.put("news", news);
            data.put("count", count);
            object.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
