package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (com.facebook.GraphRequest): only the "me" request, answered from
 * the local account that the system properties `facebook.account.id`, `facebook.account.name` and
 * `facebook.account.email` name. The answer comes on the main thread.
 */
public class GraphRequest {

    /** Receives the "me" object, or null when the request failed. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Answers the request on the main thread. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }

    /**
     * The account's fields {id, name, email} (name and email only when set), or null when the
     * token is not the current one or belongs to another user than the local account.
     */
    private JSONObject me() {
        String id = System.getProperty("facebook.account.id");
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()
                || id == null || !id.equals(accessToken.getUserId())) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("id", id);
            String name = System.getProperty("facebook.account.name");
            if (name != null) {
                object.put("name", name);
            }
            String email = System.getProperty("facebook.account.email");
            if (email != null) {
                object.put("email", email);
            }
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
