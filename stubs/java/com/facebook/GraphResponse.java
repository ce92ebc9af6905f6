package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (com.facebook.GraphResponse): the answer to a Graph request;
 * its object is null when the request failed.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
