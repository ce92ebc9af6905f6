package com.google.firebase.messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): one push
 * message, read from the extras of the intent that delivers it. Extras whose key starts with
 * "google." or "gcm." are the message's own fields; the others are its data payload.
 */
public class RemoteMessage {

    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public String getCollapseKey() {
        return bundle.getString("collapse_key");
    }

    public long getSentTime() {
        return parseLong(bundle.get("google.sent_time"), 0L);
    }

    public int getTtl() {
        return (int) parseLong(bundle.get("google.ttl"), 0L);
    }

    public int getPriority() {
        return priority(bundle.getString("google.delivered_priority",
                bundle.getString("google.priority")));
    }

    public int getOriginalPriority() {
        return priority(bundle.getString("google.original_priority",
                bundle.getString("google.priority")));
    }

    /** The data payload: every extra that is not one of the message's own fields. */
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isOwnField(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null when the message has neither title nor body. */
    public synchronized Notification getNotification() {
        // In this stub the notification part exists whenever a "gcm.n.title" or "gcm.n.body" extra
        // is present, and its getters read only "gcm.n." keys; the Firebase library instead
        // decides by the "gcm.n.e" flag being set and also accepts the "gcm.notification." key
        // prefix.
        if (notification == null && (bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body"))) {
            notification = new Notification(bundle);
        }
        return notification;
    }

    /** An intent carrying the whole message as extras. */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }

    private static boolean isOwnField(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || "from".equals(key)
                || "message_type".equals(key) || "collapse_key".equals(key) || "message_id".equals(key);
    }

    private static int priority(String value) {
        if ("high".equals(value)) {
            return PRIORITY_HIGH;
        }
        if ("normal".equals(value)) {
            return PRIORITY_NORMAL;
        }
        return PRIORITY_UNKNOWN;
    }

    private static long parseLong(Object value, long fallback) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** The notification part of a message, from its "gcm.n." extras. */
    public static class Notification {

        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("gcm.n.title");
        }

        public String getBody() {
            return bundle.getString("gcm.n.body");
        }

        public String getTag() {
            return bundle.getString("gcm.n.tag");
        }

        public String getIcon() {
            return bundle.getString("gcm.n.icon");
        }

        public String getSound() {
            return bundle.getString("gcm.n.sound");
        }

        public String getColor() {
            return bundle.getString("gcm.n.color");
        }

        public String getClickAction() {
            return bundle.getString("gcm.n.click_action");
        }

        public Uri getLink() {
            String link = bundle.getString("gcm.n.link");
            return link != null ? Uri.parse(link) : null;
        }

        public String getTitleLocalizationKey() {
            return bundle.getString("gcm.n.title_loc_key");
        }

        public String[] getTitleLocalizationArgs() {
            return bundle.getStringArray("gcm.n.title_loc_args");
        }

        public String getBodyLocalizationKey() {
            return bundle.getString("gcm.n.body_loc_key");
        }

        public String[] getBodyLocalizationArgs() {
            return bundle.getStringArray("gcm.n.body_loc_args");
        }
    }
}
