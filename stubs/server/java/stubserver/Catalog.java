/*
 * Reads catalog.json from the class path, or else from the file named by the welvolor.catalog
 * system property, and maps it with Gson onto the public nested data classes. load() then calls
 * index(), which fills the id-keyed maps for artists, albums, songs, sheets, ranks and stations;
 * where two entries share an id, the later one wins. Gson leaves these transient maps unset, so a
 * Catalog must come from load(), since the id lookups read them directly. Users, rank issues and
 * style names are instead found by linear scans. An unknown id gives null, while title() and
 * styleName() give "" when nothing matches.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music API server: the seed catalogue (catalog.json beside it), read once with
 * Gson into plain data classes, with lookups by id.
 */
public class Catalog {

    /** An {id, name} pair: languages, styles, filter chips, tags. */
    public static class Named {
        public int id;
        public String name;
    }

    public static class TagGroup {
        public int id;
        public String key;
        public List<Named> items = new ArrayList<>();
    }

    public static class Artist {
        public int id;
        public String name;
        public String othername;
        public int area;
        public int type;
        public List<Integer> styles = new ArrayList<>();
        public int lang;
        public String debut;
    }

    public static class Album {
        public int id;
        public String name;
        public int artist;
        public String pubdate;
    }

    public static class Song {
        public int id;
        public String name;
        public String yt;
        public List<Integer> artists = new ArrayList<>();
        public int album;
        public int mins;
        public int plays;
        public String date;
        public List<Integer> styles = new ArrayList<>();
        public int lang;
        /** null for an original; "cover", "live", "remix" or "medley" otherwise. */
        public String version;
        /** The original song of a cover / live / remix version (0 if none). */
        public int of;
        public String lyrics;
    }

    public static class Sheet {
        public int id;
        public String name;
        public int lang;
        public List<Integer> tags = new ArrayList<>();
        public List<Integer> songs = new ArrayList<>();
        public int plays;
        public String created;
        public int owner;
        public String intro;
    }

    public static class Person {
        public int id;
        public String name;
        public int gender;
        public String intro;
    }

    public static class Issue {
        public int id;
        public String date;
        public List<Integer> songs = new ArrayList<>();
    }

    public static class Rank {
        public int id;
        public String name;
        public String section;
        public String sub;
        public boolean featured;
        public List<Issue> issues = new ArrayList<>();
    }

    public static class Station {
        public int id;
        public String name;
        public int lang;
        public int type;
        public List<Integer> styles = new ArrayList<>();
    }

    public static class Post {
        public int song;
        public int user;
        public String intro;
        public long time;
        public int start;
    }

    public static class Slot {
        public int id;
        public int type;
        public String uid;
        public int rm;
        public int interval;
    }

    public static class ListAd {
        public String uid;
        public int sidx;
    }

    public static class Banner {
        public int id;
        public String type;
        public String title;
    }

    public static class Location {
        public int key;
        public String value;
        public List<Integer> langs = new ArrayList<>();
    }

    public static class Language {
        public String code;
        public Map<String, Map<String, String>> items = new HashMap<>();
    }

    public static class Option {
        public String k;
        public String v;
    }

    public static class Update {
        public int versioncode;
        public String buildno;
        public String tips;
        public String url;
        public int force;
    }

    public static class Task {
        public String name;
        public int gold;
        /** The user event the task counts ("login", "play", "favor", "playlist", "profile", "feedback"). */
        public String event;
        public int n;
    }

    public static class AdAway {
        public int cost;
        public int days;
        public int level;
    }

    public static class Center {
        public int welcomeGold;
        public AdAway adaway;
        public List<Task> daily = new ArrayList<>();
        public List<Task> newbie = new ArrayList<>();
    }

    public static class CoverGroup {
        public int id;
        public String name;
        public List<Named> tags = new ArrayList<>();
    }

    public static class Cover {
        public String name;
        public int group;
        public int tag;
    }

    public List<Named> languages = new ArrayList<>();
    public List<Named> styles = new ArrayList<>();
    public List<Named> artistAreas = new ArrayList<>();
    public List<Named> artistTypes = new ArrayList<>();
    public List<Named> artistSorts = new ArrayList<>();
    public List<Named> sheetSorts = new ArrayList<>();
    public List<TagGroup> sheetTagGroups = new ArrayList<>();
    public Map<String, String> titles = new HashMap<>();
    public List<Option> options = new ArrayList<>();
    public Language language;
    public Update update;
    public String ytbKey;
    /** The IM account of the customer-service chat (the Message tab's row 8). */
    public String serviceIm;
    /** The Message tab's rows: 1 system, 2 subscriptions, 3 comments, 8 customer service. */
    public List<Named> messageLists = new ArrayList<>();
    public List<Location> contentLocations = new ArrayList<>();
    public List<Slot> adSlots = new ArrayList<>();
    public Map<String, ListAd> listAds = new HashMap<>();
    public List<Banner> banners = new ArrayList<>();
    public Center center;
    public List<Named> radioTypes = new ArrayList<>();
    public List<Station> stations = new ArrayList<>();
    public List<CoverGroup> coverGroups = new ArrayList<>();
    public List<Cover> covers = new ArrayList<>();
    public List<Person> users = new ArrayList<>();
    public List<Artist> artists = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Song> songs = new ArrayList<>();
    public List<Sheet> sheets = new ArrayList<>();
    public List<Rank> ranks = new ArrayList<>();
    public List<Post> feed = new ArrayList<>();

    private transient Map<Integer, Artist> artistById;
    private transient Map<Integer, Album> albumById;
    private transient Map<Integer, Song> songById;
    private transient Map<Integer, Sheet> sheetById;
    private transient Map<Integer, Rank> rankById;
    private transient Map<Integer, Station> stationById;

    /**
     * Reads /catalog.json from the class path (the data folder), else the file the system property
     * welvolor.catalog names (default stubs/server/data/catalog.json, relative to the project).
     */
    public static Catalog load() {
        try (InputStream in = open()) {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Catalog catalog = new Gson().fromJson(reader, Catalog.class);
            catalog.index();
            return catalog;
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json could not be read", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Catalog.class.getResourceAsStream("/catalog.json");
        if (in != null) {
            return in;
        }
        return new FileInputStream(new File(System.getProperty("welvolor.catalog", "stubs/server/data/catalog.json")));
    }

    private void index() {
        artistById = new HashMap<>();
        for (Artist a : artists) {
            artistById.put(a.id, a);
        }
        albumById = new HashMap<>();
        for (Album a : albums) {
            albumById.put(a.id, a);
        }
        songById = new HashMap<>();
        for (Song s : songs) {
            songById.put(s.id, s);
        }
        sheetById = new HashMap<>();
        for (Sheet s : sheets) {
            sheetById.put(s.id, s);
        }
        rankById = new HashMap<>();
        for (Rank r : ranks) {
            rankById.put(r.id, r);
        }
        stationById = new HashMap<>();
        for (Station s : stations) {
            stationById.put(s.id, s);
        }
    }

    public Artist artist(int id) {
        return artistById.get(id);
    }

    public Album album(int id) {
        return albumById.get(id);
    }

    public Song song(int id) {
        return songById.get(id);
    }

    public Sheet sheet(int id) {
        return sheetById.get(id);
    }

    public Rank rank(int id) {
        return rankById.get(id);
    }

    public Station station(int id) {
        return stationById.get(id);
    }

    public Person person(int id) {
        for (Person p : users) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The rank issue with this id and its rank, or null. */
    public Object[] issue(int issueId) {
        for (Rank r : ranks) {
            for (Issue i : r.issues) {
                if (i.id == issueId) {
                    return new Object[]{r, i};
                }
            }
        }
        return null;
    }

    public String title(String key) {
        String t = titles.get(key);
        return t == null ? "" : t;
    }

    public String styleName(int id) {
        for (Named n : styles) {
            if (n.id == id) {
                return n.name;
            }
        }
        return "";
    }

    /** Songs of an artist (any of its artists), in catalogue order. */
    public List<Song> songsOf(int artistId) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs) {
            if (s.artists.contains(artistId)) {
                out.add(s);
            }
        }
        return out;
    }

    /** The cover / live / remix versions of an original song. */
    public List<Song> versionsOf(int originalId) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs) {
            if (s.of == originalId && originalId != 0) {
                out.add(s);
            }
        }
        return out;
    }
}
