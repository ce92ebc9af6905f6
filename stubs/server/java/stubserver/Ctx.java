package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music API server: one action of a request, with the envelope's user and device,
 * the action's query (read tolerantly: numbers, strings holding numbers or JSON text), and the
 * reply part it answers with.
 */
public class Ctx {

    /** One reply part; the field names are the protocol's. */
    public static class Part {
        public boolean HasResult;
        public String Title;
        public Object Data;
        public Object Ads;
        public Object Message;
    }

    public final Catalog catalog;
    public final State state;
    public final String base;
    public final long now;
    public final int uid;
    public final String devId;
    public final int content;
    public final String lang;
    public final String name;
    private final Map<String, JsonElement> query = new HashMap<>();
    private State.User viewer;
    private boolean viewerResolved;

    public Ctx(Catalog catalog, State state, String base, long now, JsonObject envelope, JsonObject action) {
        this.catalog = catalog;
        this.state = state;
        this.base = base;
        this.now = now;
        this.uid = intOf(envelope.get("uid"), 0);
        this.devId = strOf(envelope.get("dev_id"), "");
        JsonObject cc = envelope.has("cc") && envelope.get("cc").isJsonObject() ? envelope.getAsJsonObject("cc") : new JsonObject();
        this.content = intOf(cc.get("content"), -1);
        this.lang = strOf(cc.get("lang"), "en");
        this.name = strOf(action.get("name"), "");
        JsonElement q = action.get("query");
        if (q != null && q.isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject o = e.getAsJsonObject();
                JsonElement key = o.has("key") ? o.get("key") : o.has("k") ? o.get("k") : o.get("name");
                JsonElement value = o.has("value") ? o.get("value") : o.get("v");
                if (key != null && key.isJsonPrimitive()) {
                    query.put(key.getAsString(), value);
                }
            }
        }
    }

    // ---- the query ----

    public boolean has(String key) {
        JsonElement e = query.get(key);
        return e != null && !e.isJsonNull();
    }

    public int i(String key, int def) {
        return intOf(query.get(key), def);
    }

    public long l(String key, long def) {
        JsonElement e = query.get(key);
        try {
            return e == null || e.isJsonNull() ? def : (long) Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    public String s(String key, String def) {
        return strOf(query.get(key), def);
    }

    /** A list of ints sent as a JSON array, a string of JSON text ("[4, 7]") or "4,7". */
    public List<Integer> ints(String key) {
        List<Integer> out = new ArrayList<>();
        for (String s : strings(key)) {
            try {
                out.add((int) Double.parseDouble(s.trim()));
            } catch (NumberFormatException ignored) {
                // a non-number is no id
            }
        }
        return out;
    }

    /** A list of strings sent as a JSON array or a string of JSON array text. */
    public List<String> strings(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = parsed(query.get(key));
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) {
                    out.add(x.getAsString());
                }
            }
        } else if (e.isJsonPrimitive()) {
            for (String part : e.getAsString().replace("[", "").replace("]", "").split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim().replace("\"", ""));
                }
            }
        }
        return out;
    }

    /** A JSON object sent as an object or as a string of JSON text. */
    public JsonObject object(String key) {
        JsonElement e = parsed(query.get(key));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonElement parsed(JsonElement e) {
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String text = e.getAsString().trim();
            if (text.startsWith("[") || text.startsWith("{")) {
                try {
                    return new JsonParser().parse(text);
                } catch (RuntimeException ignored) {
                    return e;
                }
            }
        }
        return e;
    }

    static int intOf(JsonElement e, int def) {
        try {
            return e == null || e.isJsonNull() ? def : (int) Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static String strOf(JsonElement e, String def) {
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? def : e.getAsString();
    }

    // ---- the user ----

    /**
     * The user the envelope speaks for: its uid, else the guest of its device. A uid the stand-in
     * does not know (it was restarted while the app kept its id) is taken on as a guest.
     */
    public State.User viewer() {
        if (!viewerResolved) {
            viewerResolved = true;
            if (uid > 0) {
                viewer = state.user(uid);
                if (viewer == null) {
                    viewer = state.newUser(uid, null, catalog.center.welcomeGold, now);
                    if (!devId.isEmpty() && !state.guestByDevice.containsKey(devId)) {
                        viewer.devId = devId;
                        state.guestByDevice.put(devId, viewer.id);
                    }
                }
            } else if (state.guestByDevice.containsKey(devId)) {
                viewer = state.user(state.guestByDevice.get(devId));
            }
        }
        return viewer;
    }

    public int viewerId() {
        State.User u = viewer();
        return u == null ? 0 : u.id;
    }

    /** A user named by a query key, or the viewer when the key is absent or 0. */
    public State.User userArg(String key) {
        int id = i(key, 0);
        return id > 0 ? state.user(id) : viewer();
    }

    public void event(State.User u, String kind) {
        if (u != null) {
            u.events.add(new State.Event(kind, now));
        }
    }

    // ---- reply parts ----

    public Part ok(Object data) {
        return part(true, "", data, null);
    }

    public Part titled(String title, Object data) {
        return part(true, title, data, null);
    }

    public Part fail(String message) {
        return part(false, "", null, message);
    }

    /** A refused write: HasResult false, a Message, and a Data the screens can still read. */
    public Part refused(String message, Object data) {
        return part(false, "", data, message);
    }

    public Part part(boolean has, String title, Object data, Object message) {
        Part p = new Part();
        p.HasResult = has;
        p.Title = title;
        p.Data = data;
        p.Message = message;
        return p;
    }

    /** A write result {code, msg} (code 0 = done). */
    public Part result(int code, String msg) {
        return ok(obj("code", code, "msg", msg));
    }

    // ---- JSON helpers ----

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** One page of a list: {items, next, has_more, hasMore, total}; page = max(pi, 1). */
    public static Map<String, Object> page(List<?> all, int pi, int size) {
        int pageNo = Math.max(pi, 1);
        int from = Math.min((pageNo - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        boolean more = to < all.size();
        return obj("items", new ArrayList<Object>(all.subList(from, to)), "next", pageNo + 1,
                "has_more", more, "hasMore", more, "total", all.size());
    }

    public static List<Object> list(Object... items) {
        List<Object> out = new ArrayList<>();
        Collections.addAll(out, items);
        return out;
    }

    public String img(String name) {
        return base + "/img/" + name + ".png";
    }

    public String link(String kind, int id) {
        return base + "/share/" + kind + "/" + id;
    }
}
