package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Ctx.obj;

/**
 * Stand-in for the music API server: the JSON shapes the app reads (song, artist, album, sheet,
 * user rows), built from the catalogue and the user state as one viewer sees them.
 */
public class Shapes {

    private final Ctx c;

    public Shapes(Ctx c) {
        this.c = c;
    }

    public String songCover(Catalog.Song s) {
        return s.album > 0 ? c.img("album" + s.album) : c.img("song" + s.id);
    }

    public Map<String, Object> song(Catalog.Song s) {
        List<Object> artists = new ArrayList<>();
        for (int id : s.artists) {
            Catalog.Artist a = c.catalog.artist(id);
            if (a != null) {
                artists.add(artistShort(a));
            }
        }
        Catalog.Artist first = c.catalog.artist(s.artists.isEmpty() ? 0 : s.artists.get(0));
        Catalog.Album al = c.catalog.album(s.album);
        String albumName = al == null ? "" : al.name;
        List<String> types = new ArrayList<>();
        if (s.version != null) {
            types.add(s.version.substring(0, 1).toUpperCase(Locale.ROOT) + s.version.substring(1));
        }
        for (int st : s.styles) {
            types.add(c.catalog.styleName(st));
        }
        State.User v = c.viewer();
        return obj("id", s.id, "name", s.name, "cover", songCover(s), "youtubeid", s.yt,
                "artistid", s.artists.size() == 1 ? s.artists.get(0) : 0,
                "artistname", s.artists.size() == 1 && first != null ? first.name : joinNames(s),
                "artist", artists,
                "album", obj("id", s.album, "name", albumName, "cover", songCover(s)),
                "albums", obj("id", s.album, "name", albumName),
                "albumid", s.album, "albumname", albumName,
                "slink", c.link("song", s.id), "mins", s.mins, "playcount", String.valueOf(c.state.plays(s)),
                "types", types, "favorstate", v != null && v.favours(2, s.id) ? 1 : 0);
    }

    private String joinNames(Catalog.Song s) {
        StringBuilder sb = new StringBuilder();
        for (int id : s.artists) {
            Catalog.Artist a = c.catalog.artist(id);
            if (a != null) {
                sb.append(sb.length() == 0 ? "" : "/").append(a.name);
            }
        }
        return sb.toString();
    }

    public List<Object> songs(List<Catalog.Song> list) {
        List<Object> out = new ArrayList<>();
        for (Catalog.Song s : list) {
            out.add(song(s));
        }
        return out;
    }

    public List<Catalog.Song> songsById(List<Integer> ids) {
        List<Catalog.Song> out = new ArrayList<>();
        for (int id : ids) {
            Catalog.Song s = c.catalog.song(id);
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }

    public Map<String, Object> artistShort(Catalog.Artist a) {
        return obj("id", a.id, "name", a.name, "avatar", c.img("artist" + a.id));
    }

    public Map<String, Object> artistRow(Catalog.Artist a) {
        Catalog.Song newest = newestSong(a.id);
        Map<String, Object> m = artistShort(a);
        m.put("othername", a.othername == null ? "" : a.othername);
        m.put("newsong", newest == null ? null : obj("id", newest.id, "name", newest.name));
        m.put("albumcount", albumsOf(a.id).size());
        m.put("songcount", c.catalog.songsOf(a.id).size());
        m.put("favorstate", c.viewer() != null && c.viewer().favours(1, a.id) ? 1 : 0);
        return m;
    }

    public Catalog.Song newestSong(int artistId) {
        Catalog.Song best = null;
        for (Catalog.Song s : c.catalog.songsOf(artistId)) {
            if (best == null || s.date.compareTo(best.date) > 0) {
                best = s;
            }
        }
        return best;
    }

    public Catalog.Song hottestSong(int artistId) {
        Catalog.Song best = null;
        for (Catalog.Song s : c.catalog.songsOf(artistId)) {
            if (best == null || c.state.plays(s) > c.state.plays(best)) {
                best = s;
            }
        }
        return best;
    }

    public List<Catalog.Album> albumsOf(int artistId) {
        List<Catalog.Album> out = new ArrayList<>();
        for (Catalog.Album al : c.catalog.albums) {
            if (al.artist == artistId) {
                out.add(al);
            }
        }
        return out;
    }

    public List<Catalog.Song> albumSongs(int albumId) {
        List<Catalog.Song> out = new ArrayList<>();
        for (Catalog.Song s : c.catalog.songs) {
            if (s.album == albumId && albumId > 0) {
                out.add(s);
            }
        }
        return out;
    }

    public Map<String, Object> albumCard(Catalog.Album al) {
        Catalog.Artist a = c.catalog.artist(al.artist);
        return obj("id", al.id, "name", al.name, "cover", c.img("album" + al.id), "pubdate", al.pubdate,
                "songcount", albumSongs(al.id).size(), "artistBeanV2", a == null ? null : artistShort(a),
                "artist", a == null ? null : artistShort(a));
    }

    public Map<String, Object> sheetCard(Catalog.Sheet sh) {
        return obj("id", sh.id, "name", sh.name, "cover", c.img("sheet" + sh.id),
                "playcount", String.valueOf(sh.plays), "songcount", sh.songs.size());
    }

    public String playlistCover(State.Playlist p) {
        if (p.cover != null && !p.cover.isEmpty()) {
            return p.cover;
        }
        Catalog.Song first = p.songs.isEmpty() ? null : c.catalog.song(p.songs.get(0));
        return first == null ? c.img("playlist") : songCover(first);
    }

    public Map<String, Object> playlistCard(State.Playlist p) {
        return obj("id", p.id, "name", p.name, "cover", playlistCover(p), "playcount", "0",
                "songcount", p.songs.size());
    }

    public String avatar(State.User u) {
        return u.avatar == null || u.avatar.isEmpty() ? c.img("user" + u.id) : u.avatar;
    }

    public Map<String, Object> userShort(State.User u) {
        return obj("id", u.id, "name", u.name, "avatar", avatar(u));
    }

    /** A user row as the viewer sees it: favorstate 1 followed, 2 followed both ways. */
    public Map<String, Object> userRow(State.User u, long time) {
        State.User v = c.viewer();
        int state = 0;
        if (v != null && v.favours(6, u.id)) {
            state = u.favours(6, v.id) ? 2 : 1;
        }
        return obj("id", u.id, "name", u.name, "avatar", avatar(u), "gender", u.gender,
                "logintime", time(time > 0 ? time : u.lastSeen), "imacc", "u" + u.id, "favorstate", state,
                "intro", u.intro);
    }

    public static String time(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    public static boolean matches(String text, String keyword) {
        return text != null && keyword != null && !keyword.trim().isEmpty()
                && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }
}
