package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music API server: everything the users change, kept in memory (accounts,
 * favourites and follows, playlists, play history, private radios, gold, feedback, visitors).
 */
public class State {

    /** Ids of user playlists start here so they never meet a catalogue sheet id. */
    public static final int PLAYLIST_BASE = 100000;
    /** Ids of private radios start here so they never meet a catalogue station id. */
    public static final int RADIO_BASE = 200000;

    /** One account: a seed user of the catalogue, a device guest or a Facebook user. */
    public static class User {
        public int id;
        public String name;
        public String avatar = "";
        public int gender = 2;
        public String intro = "";
        public String devId;
        public String fbid;
        public String token = "";
        public boolean imSaved;
        public long lastSeen;
        public int gold;
        public int adLevel;
        public long adUntil;
        public int content = -1;
        /** Favourites by type (1 artist, 2 song, 3 album, 4 sheet, 5 rank, 6 user): id to time. */
        public final Map<Integer, LinkedHashMap<Integer, Long>> favors = new HashMap<>();
        public final List<Play> plays = new ArrayList<>();
        public final LinkedHashMap<Integer, Long> visitors = new LinkedHashMap<>();
        public final List<Integer> preferences = new ArrayList<>();
        public final List<Event> events = new ArrayList<>();
        public final List<GoldRecord> goldRecords = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        /** Tasks already paid: "newbie:<name>" or "daily:<date>:<name>". */
        public final List<String> paidTasks = new ArrayList<>();

        public LinkedHashMap<Integer, Long> favors(int ft) {
            LinkedHashMap<Integer, Long> m = favors.get(ft);
            if (m == null) {
                m = new LinkedHashMap<>();
                favors.put(ft, m);
            }
            return m;
        }

        public boolean favours(int ft, int id) {
            return favors(ft).containsKey(id);
        }
    }

    public static class Play {
        public int song;
        public long time;

        public Play(int song, long time) {
            this.song = song;
            this.time = time;
        }
    }

    public static class Event {
        public String kind;
        public long time;

        public Event(String kind, long time) {
            this.kind = kind;
            this.time = time;
        }
    }

    public static class GoldRecord {
        public String name;
        public long time;
        public int gold;

        public GoldRecord(String name, long time, int gold) {
            this.name = name;
            this.time = time;
            this.gold = gold;
        }
    }

    /**
     * A message to a user: list 1 system, 2 subscriptions, 3 comments; type as the message list
     * draws it (0 system, 1 channel, 2 sheet, 3 song, 4 comment, 5 lyrics); from is a user id (0 =
     * the service), about the object (id, name, cover) the message is about, by its artist or owner.
     */
    public static class Message {
        public int list;
        public int type;
        public int from;
        public int aboutId;
        public int aboutType;
        public String aboutName = "";
        public String aboutCover = "";
        public String text;
        public int byId;
        public String byName = "";
        public String byAvatar = "";
        public long time;
        public boolean read;
    }

    public static class Playlist {
        public int id;
        public int owner;
        public String name;
        public String cover = "";
        public String intro = "";
        public List<Integer> tags = new ArrayList<>();
        public List<Integer> songs = new ArrayList<>();
        public long created;
    }

    public static class Radio {
        public int id;
        public int owner;
        public String name;
        /** Chosen item ids by group id (1 language, 2 style, 3 version). */
        public Map<Integer, List<Integer>> setting = new LinkedHashMap<>();
    }

    public static class Feedback {
        public int uid;
        public String email;
        public String content;
        public long time;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> guestByDevice = new HashMap<>();
    public final Map<String, Integer> userByFacebook = new HashMap<>();
    public final Map<Integer, Playlist> playlists = new LinkedHashMap<>();
    public final Map<Integer, Radio> radios = new LinkedHashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();
    /** Plays, shares and lyric requests counted per song. */
    public final Map<Integer, Integer> songPlays = new HashMap<>();
    public final Map<Integer, Integer> shares = new HashMap<>();
    public final Map<Integer, List<Integer>> lyricDemands = new HashMap<>();
    /** Search keywords typed by users, counted (Search.HotWords). */
    public final Map<String, Integer> searches = new HashMap<>();
    /** IM accounts registered with App.IM.Register: account to token. */
    public final Map<String, String> imAccounts = new HashMap<>();
    /** Content location chosen on a device without an account. */
    public final Map<String, Integer> contentByDevice = new HashMap<>();
    private int nextUserId = 1001;
    private int nextPlaylistId = PLAYLIST_BASE + 1;
    private int nextRadioId = RADIO_BASE + 1;

    public State(Catalog catalog) {
        for (Catalog.Person p : catalog.users) {
            User u = new User();
            u.id = p.id;
            u.name = p.name;
            u.gender = p.gender;
            u.intro = p.intro == null ? "" : p.intro;
            users.put(u.id, u);
        }
    }

    public User user(int id) {
        return users.get(id);
    }

    /** A new account with the next free id (or the given id when a client still knows it). */
    public User newUser(int id, String name, int welcomeGold, long now) {
        User u = new User();
        u.id = id > 0 ? id : nextUserId++;
        if (u.id >= nextUserId) {
            nextUserId = u.id + 1;
        }
        u.name = name == null || name.isEmpty() ? "Listener " + u.id : name;
        u.lastSeen = now;
        if (welcomeGold > 0) {
            u.gold = welcomeGold;
            u.goldRecords.add(new GoldRecord("Welcome gift", now, welcomeGold));
        }
        Message m = new Message();
        m.list = 1;
        m.text = "Welcome! You have " + welcomeGold + " gold to start with.";
        m.time = now;
        u.messages.add(m);
        users.put(u.id, u);
        return u;
    }

    public Playlist newPlaylist(int owner, String name, long now) {
        Playlist p = new Playlist();
        p.id = nextPlaylistId++;
        p.owner = owner;
        p.name = name;
        p.created = now;
        playlists.put(p.id, p);
        return p;
    }

    public Radio newRadio(int owner, String name) {
        Radio r = new Radio();
        r.id = nextRadioId++;
        r.owner = owner;
        r.name = name;
        radios.put(r.id, r);
        return r;
    }

    public List<Playlist> playlistsOf(int owner) {
        List<Playlist> out = new ArrayList<>();
        for (Playlist p : playlists.values()) {
            if (p.owner == owner) {
                out.add(p);
            }
        }
        return out;
    }

    public List<Radio> radiosOf(int owner) {
        List<Radio> out = new ArrayList<>();
        for (Radio r : radios.values()) {
            if (r.owner == owner) {
                out.add(r);
            }
        }
        return out;
    }

    /** The users who favour object id of type ft, the latest first. */
    public List<User> fansOf(int ft, int id) {
        List<User> out = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (User u : users.values()) {
            Long t = u.favors(ft).get(id);
            if (t != null) {
                int at = 0;
                while (at < times.size() && times.get(at) >= t) {
                    at++;
                }
                out.add(at, u);
                times.add(at, t);
            }
        }
        return out;
    }

    public int favorCount(int ft, int id) {
        int n = 0;
        for (User u : users.values()) {
            if (u.favours(ft, id)) {
                n++;
            }
        }
        return n;
    }

    public int plays(Catalog.Song s) {
        Integer n = songPlays.get(s.id);
        return s.plays + (n == null ? 0 : n);
    }
}
