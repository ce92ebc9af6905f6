/*
 * Maps each action name in register() to a handler that reads its query through Ctx, then filters
 * and sorts the Catalog lists using the per-run State counts of plays, favours and searches. Each
 * handler turns the results into response rows through Shapes, pages them with the sizes declared
 * at the top, and wraps them with c.ok, c.titled or c.fail. searchList records search counts and
 * contentLocationSave records the chosen content location. Both values feed later calls: the hot
 * words list and location(), which drives the home lists. listAd attaches a native-ad placement to
 * some first pages, except for users whose ad-removal days are still running.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.Ctx.list;
import static stubserver.Ctx.obj;
import static stubserver.Ctx.page;

/**
 * Stand-in for the music API server: the catalogue's actions (app start, home, discover, search,
 * artists, albums, songs, ranks, sheets, radio lists), each computed from catalog.json and the query.
 */
public class CatalogActions {

    static final int SONG_PAGE = 10;
    static final int ARTIST_PAGE = 20;
    static final int SHEET_PAGE = 10;
    static final int FEED_PAGE = 6;
    static final int COVER_PAGE = 12;
    static final String[] VERSIONS = {"original", "cover", "live", "remix", "medley"};

    private static final Random RANDOM = new Random();

    static void register(Map<String, MusicApiServer.Action> m) {
        m.put("AD.List", CatalogActions::adList);
        m.put("App.Options", c -> {
            List<Object> out = new ArrayList<>();
            for (Catalog.Option o : c.catalog.options) {
                out.add(obj("k", o.k, "v", o.v));
            }
            return c.ok(out);
        });
        m.put("App.Resouce.Language", CatalogActions::language);
        m.put("App.CheckUpdate", CatalogActions::checkUpdate);
        m.put("App.ContentLocation", CatalogActions::contentLocation);
        m.put("App.ContentLocation.Save", CatalogActions::contentLocationSave);
        m.put("Home.Recommend.Sheet", CatalogActions::recommendSheet);
        m.put("Home.Subscribe.Sheet", CatalogActions::subscribeSheet);
        m.put("Home.Recommend.Artist", CatalogActions::recommendArtist);
        m.put("Home.Newest.Song", CatalogActions::newestSong);
        m.put("Home.Subscribe.Song", CatalogActions::subscribeSong);
        m.put("Home.Recommend.Song", CatalogActions::recommendSong);
        m.put("Discover.List", CatalogActions::discoverList);
        m.put("Discover.Random", CatalogActions::discoverRandom);
        m.put("Discover.Feed", CatalogActions::discoverFeed);
        m.put("Search.HotWords", CatalogActions::hotWords);
        m.put("Search.YtbApiKey", c -> c.ok(list(c.catalog.ytbKey)));
        m.put("Search.List", CatalogActions::searchList);
        m.put("Song.Search", CatalogActions::songSearch);
        m.put("Song.Listening", CatalogActions::songListening);
        m.put("Song.OtherVersions", CatalogActions::otherVersions);
        m.put("Home.Artist.List", CatalogActions::artistList);
        m.put("Artist.Filter.Area", c -> c.ok(named(c.catalog.artistAreas)));
        m.put("Artist.Filter.Type", c -> c.ok(named(c.catalog.artistTypes)));
        m.put("Artist.Filter.Tag", c -> {
            List<Object> out = list(obj("id", 0, "name", "All"));
            out.addAll(named(c.catalog.styles));
            return c.ok(out);
        });
        m.put("Artist.Filter.Sort", c -> c.ok(named(c.catalog.artistSorts)));
        m.put("Artist.Filter.Letter", CatalogActions::artistLetters);
        m.put("Artist.Get", CatalogActions::artistGet);
        m.put("Artist.Song", CatalogActions::artistSong);
        m.put("Artist.Song.Filter.Tag", CatalogActions::artistSongFilterTag);
        m.put("Artist.Alike", CatalogActions::artistAlike);
        m.put("Album.Get", CatalogActions::albumGet);
        m.put("Album.List", CatalogActions::albumList);
        m.put("Album.Song", CatalogActions::albumSong);
        m.put("Rank.List", CatalogActions::rankList);
        m.put("Rank.Get", CatalogActions::rankGet);
        m.put("Rank.History.Songs", CatalogActions::rankHistorySongs);
        m.put("Home.Sheet.Language", c -> {
            List<Object> out = list(obj("id", 0, "name", "All"));
            out.addAll(named(c.catalog.languages));
            return c.ok(out);
        });
        m.put("Home.Sheet.Tag", CatalogActions::sheetTag);
        m.put("Home.Sheet.Sort", c -> c.ok(named(c.catalog.sheetSorts)));
        m.put("Home.Sheet.List", CatalogActions::sheetList);
        m.put("Sheet.Get", CatalogActions::sheetGet);
        m.put("Sheet.Song", CatalogActions::sheetSong);
        m.put("Sheet.Cover", CatalogActions::sheetCover);
        m.put("Sheet.TagTree", CatalogActions::sheetTagTree);
        m.put("Home.Radio.List", CatalogActions::radioList);
        m.put("Home.Radio.Term", c -> {
            List<Object> langs = list(obj("id", -1, "name", "All"));
            langs.addAll(named(c.catalog.languages));
            return c.ok(obj("lang", langs, "type", named(c.catalog.radioTypes)));
        });
        m.put("Tag.List", c -> c.ok(named(c.catalog.styles)));
    }

    static List<Object> named(List<Catalog.Named> in) {
        List<Object> out = new ArrayList<>();
        for (Catalog.Named n : in) {
            out.add(obj("id", n.id, "name", n.name));
        }
        return out;
    }

    // ---- app ----

    static Ctx.Part adList(Ctx c) {
        Shapes sh = new Shapes(c);
        List<Object> out = new ArrayList<>();
        if (c.i("at", 0) == 0) {
            for (Catalog.Slot s : c.catalog.adSlots) {
                out.add(obj("id", s.id, "type", s.type, "uid", s.uid, "rm", s.rm, "interval", s.interval));
            }
            return c.ok(out);
        }
        for (Catalog.Banner b : c.catalog.banners) {
            String cover;
            Object song = null;
            if ("artist".equals(b.type)) {
                cover = c.img("artist" + b.id);
            } else if ("album".equals(b.type)) {
                cover = c.img("album" + b.id);
            } else if ("sheet".equals(b.type)) {
                cover = c.img("sheet" + b.id);
            } else if ("rank".equals(b.type)) {
                cover = c.img("rank" + b.id);
            } else if ("song".equals(b.type) && c.catalog.song(b.id) != null) {
                cover = sh.songCover(c.catalog.song(b.id));
                song = sh.song(c.catalog.song(b.id));
            } else {
                cover = c.img("banner" + b.id);
            }
            out.add(obj("id", b.id, "type", b.type, "cover", cover, "title", b.title, "songBean", song));
        }
        return c.ok(out);
    }

    static Ctx.Part language(Ctx c) {
        Catalog.Language l = c.catalog.language;
        if (l == null || l.code.equals(c.s("code", ""))) {
            return c.ok(null);
        }
        return c.ok(obj("code", l.code, "items", l.items));
    }

    static Ctx.Part checkUpdate(Ctx c) {
        Catalog.Update u = c.catalog.update;
        int have = c.i("id", 0);
        if (u.versioncode > have) {
            return c.ok(obj("forceupdate", u.force, "tips", u.tips, "url", u.url,
                    "suggestion", u.force == 1 ? 1 : 2, "buildno", u.buildno));
        }
        return c.ok(obj("forceupdate", 0, "tips", "", "url", u.url, "suggestion", 3, "buildno", u.buildno));
    }

    /** The content location in force: the envelope's, else the one saved for the user or device. */
    static Catalog.Location location(Ctx c) {
        int key = c.content;
        if (key < 0) {
            State.User u = c.viewer();
            Integer saved = u != null ? Integer.valueOf(u.content) : c.state.contentByDevice.get(c.devId);
            key = saved == null ? -1 : saved;
        }
        for (Catalog.Location l : c.catalog.contentLocations) {
            if (l.key == key) {
                return l;
            }
        }
        return c.catalog.contentLocations.get(0);
    }

    static Ctx.Part contentLocation(Ctx c) {
        Catalog.Location chosen = location(c);
        List<Object> out = new ArrayList<>();
        for (Catalog.Location l : c.catalog.contentLocations) {
            out.add(obj("key", l.key, "value", l.value, "select", l == chosen));
        }
        return c.ok(out);
    }

    static Ctx.Part contentLocationSave(Ctx c) {
        for (Catalog.Location l : c.catalog.contentLocations) {
            if (l.key == c.content) {
                State.User u = c.viewer();
                if (u != null) {
                    u.content = l.key;
                }
                c.state.contentByDevice.put(c.devId, l.key);
                return c.ok(obj("state", 0));
            }
        }
        return c.ok(obj("state", 1));
    }

    // ---- home ----

    static Ctx.Part recommendSheet(Ctx c) {
        final List<Integer> langs = location(c).langs;
        List<Catalog.Sheet> all = new ArrayList<>(c.catalog.sheets);
        all.sort(Comparator.comparing((Catalog.Sheet s) -> !langs.contains(s.lang)).thenComparing(s -> -s.plays));
        return c.titled(c.catalog.title("Home.Recommend.Sheet"), sheetCards(c, all.subList(0, Math.min(6, all.size()))));
    }

    static Ctx.Part subscribeSheet(Ctx c) {
        List<Catalog.Sheet> all = new ArrayList<>(c.catalog.sheets);
        all.sort(Comparator.comparing((Catalog.Sheet s) -> -c.state.favorCount(4, s.id))
                .thenComparing((Catalog.Sheet s) -> s.created, Comparator.reverseOrder()));
        return c.titled(c.catalog.title("Home.Subscribe.Sheet"), sheetCards(c, all.subList(0, Math.min(6, all.size()))));
    }

    static List<Object> sheetCards(Ctx c, List<Catalog.Sheet> sheets) {
        Shapes sh = new Shapes(c);
        List<Object> out = new ArrayList<>();
        for (Catalog.Sheet s : sheets) {
            out.add(sh.sheetCard(s));
        }
        return out;
    }

    static int artistPlays(Ctx c, Catalog.Artist a) {
        int n = 0;
        for (Catalog.Song s : c.catalog.songsOf(a.id)) {
            n += c.state.plays(s);
        }
        return n;
    }

    static Ctx.Part recommendArtist(Ctx c) {
        Shapes sh = new Shapes(c);
        List<Catalog.Artist> all = new ArrayList<>(c.catalog.artists);
        all.sort(Comparator.comparing((Catalog.Artist a) -> -artistPlays(c, a)));
        List<Object> rows = new ArrayList<>();
        for (int r = 0; r < 2; r++) {
            List<Object> row = new ArrayList<>();
            for (int k = r * 4; k < r * 4 + 4 && k < all.size(); k++) {
                row.add(sh.artistShort(all.get(k)));
            }
            rows.add(row);
        }
        return c.titled(c.catalog.title("Home.Recommend.Artist"), rows);
    }

    static Ctx.Part newestSong(Ctx c) {
        Shapes sh = new Shapes(c);
        List<Object> out = new ArrayList<>();
        for (int lang : location(c).langs) {
            List<Catalog.Song> songs = new ArrayList<>();
            for (Catalog.Song s : c.catalog.songs) {
                if (s.lang == lang && s.version == null) {
                    songs.add(s);
                }
            }
            songs.sort(Comparator.comparing((Catalog.Song s) -> s.date, Comparator.reverseOrder()));
            String name = "";
            for (Catalog.Named n : c.catalog.languages) {
                name = n.id == lang ? n.name : name;
            }
            out.add(obj("name", name, "items", sh.songs(songs.subList(0, Math.min(6, songs.size())))));
        }
        return c.titled(c.catalog.title("Home.Newest.Song"), out);
    }

    static Ctx.Part subscribeSong(Ctx c) {
        Shapes sh = new Shapes(c);
        List<Object> out = new ArrayList<>();
        State.User u = c.viewer();
        if (u != null) {
            List<Integer> followed = new ArrayList<>(u.favors(1).keySet());
            Collections.reverse(followed);
            for (int id : followed) {
                Catalog.Artist a = c.catalog.artist(id);
                if (a == null) {
                    continue;
                }
                List<Catalog.Song> songs = c.catalog.songsOf(id);
                songs.sort(Comparator.comparing((Catalog.Song s) -> s.date, Comparator.reverseOrder()));
                out.add(obj("artist", sh.artistShort(a), "songs", sh.songs(songs.subList(0, Math.min(3, songs.size())))));
            }
        }
        return c.titled(c.catalog.title("Home.Subscribe.Song"), out);
    }

    static Ctx.Part recommendSong(Ctx c) {
        final State.User u = c.viewer();
        final List<Integer> langs = location(c).langs;
        List<Catalog.Song> all = new ArrayList<>();
        for (Catalog.Song s : c.catalog.songs) {
            if (s.version == null) {
                all.add(s);
            }
        }
        all.sort(Comparator.comparing((Catalog.Song s) -> -preferenceScore(u, s))
                .thenComparing(s -> !langs.contains(s.lang))
                .thenComparing(s -> -c.state.plays(s)));
        Map<String, Object> data = page(new Shapes(c).songs(all), c.i("pi", 1), SONG_PAGE);
        return c.titled(c.catalog.title("Home.Recommend.Song"), data);
    }

    static int preferenceScore(State.User u, Catalog.Song s) {
        int n = 0;
        if (u != null) {
            for (int st : s.styles) {
                n += u.preferences.contains(st) ? 1 : 0;
            }
        }
        return n;
    }

    // ---- discover ----

    static String versionOf(int st) {
        return st == 3 ? "cover" : st == 4 ? "remix" : st == 5 ? "live" : st == 6 ? "medley" : null;
    }

    /** The songs a Discover tab is about: 1 new, 2 hot, 3 covers, 4 remixes, 5 live, 6 medleys. */
    static List<Catalog.Song> discoverPool(Ctx c, int st) {
        List<Catalog.Song> out = new ArrayList<>();
        String v = versionOf(st);
        for (Catalog.Song s : c.catalog.songs) {
            if (v == null ? !"medley".equals(s.version) : v.equals(s.version)) {
                out.add(s);
            }
        }
        if (st == 2) {
            out.sort(Comparator.comparing((Catalog.Song s) -> -c.state.plays(s)));
        } else {
            out.sort(Comparator.comparing((Catalog.Song s) -> s.date, Comparator.reverseOrder()));
        }
        return out;
    }

    static Ctx.Part discoverList(Ctx c) {
        Shapes sh = new Shapes(c);
        int st = c.i("st", 1);
        List<Catalog.Song> pool = discoverPool(c, st);
        if (st < 3 || st > 5) {
            return c.ok(page(sh.songs(pool), c.i("pi", 1), SONG_PAGE));
        }
        Map<Integer, List<Catalog.Song>> byOriginal = new LinkedHashMap<>();
        for (Catalog.Song s : pool) {
            if (c.catalog.song(s.of) != null) {
                byOriginal.computeIfAbsent(s.of, k -> new ArrayList<>()).add(s);
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Integer, List<Catalog.Song>> e : byOriginal.entrySet()) {
            items.add(obj("osong", sh.song(c.catalog.song(e.getKey())), "csong", sh.songs(e.getValue())));
        }
        return c.ok(page(items, c.i("pi", 1), SONG_PAGE));
    }

    static Ctx.Part discoverRandom(Ctx c) {
        List<Catalog.Song> pool = discoverPool(c, c.i("st", 1));
        Collections.shuffle(pool, RANDOM);
        return c.ok(new Shapes(c).songs(pool.subList(0, Math.min(6, pool.size()))));
    }

    static Ctx.Part discoverFeed(Ctx c) {
        Shapes sh = new Shapes(c);
        List<Catalog.Post> posts = new ArrayList<>(c.catalog.feed);
        posts.sort(Comparator.comparing((Catalog.Post p) -> -p.time));
        long xs = c.l("xs", 0);
        long lg = c.l("lg", 0);
        List<Catalog.Post> chosen = new ArrayList<>();
        boolean more;
        if (xs <= 0 && lg <= 0 && c.has("pi")) {
            int pi = Math.max(c.i("pi", 1), 1);
            int from = Math.min((pi - 1) * FEED_PAGE, posts.size());
            chosen.addAll(posts.subList(from, Math.min(from + FEED_PAGE, posts.size())));
            more = from + FEED_PAGE < posts.size();
        } else {
            for (Catalog.Post p : posts) {
                if ((xs <= 0 || p.time < xs) && (lg <= 0 || p.time > lg) && chosen.size() < FEED_PAGE) {
                    chosen.add(p);
                }
            }
            long oldest = chosen.isEmpty() ? (lg > 0 ? lg : 0) : chosen.get(chosen.size() - 1).time;
            more = false;
            for (Catalog.Post p : posts) {
                more |= p.time < oldest;
            }
        }
        List<Object> items = new ArrayList<>();
        for (Catalog.Post p : chosen) {
            Catalog.Song s = c.catalog.song(p.song);
            State.User poster = c.state.user(p.user);
            if (s == null || poster == null) {
                continue;
            }
            Map<String, Object> item = sh.song(s);
            Catalog.Song original = c.catalog.song(s.of);
            item.put("intro", p.intro);
            item.put("playedtime", p.start);
            item.put("user", sh.userShort(poster));
            item.put("orisong", original == null ? null : sh.song(original));
            items.add(item);
        }
        long max = chosen.isEmpty() ? 0 : chosen.get(0).time;
        long min = chosen.isEmpty() ? 0 : chosen.get(chosen.size() - 1).time;
        Ctx.Part part = c.ok(obj("items", items, "next", obj("max", max, "min", min), "has_more", more, "hasMore", more));
        part.Ads = listAd(c, c.s("ad", ""), items.size(), xs <= 0 && lg <= 0);
        return part;
    }

    /**
     * The native-ad placement of a list, when the catalogue names one for the page tag: only on a
     * first page that reaches its index, and never for a user who bought ad removal.
     */
    static Object listAd(Ctx c, String tag, int itemsOnPage, boolean firstPage) {
        Catalog.ListAd ad = c.catalog.listAds.get(tag);
        State.User u = c.viewer();
        if (ad == null || !firstPage || ad.sidx >= itemsOnPage || (u != null && UserActions.adDays(c, u) > 0)) {
            return null;
        }
        return obj("uid", ad.uid, "sidx", ad.sidx);
    }

    // ---- search ----

    static Ctx.Part hotWords(Ctx c) {
        List<String> words = new ArrayList<>();
        List<Map.Entry<String, Integer>> searched = new ArrayList<>(c.state.searches.entrySet());
        searched.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> -e.getValue()).thenComparing(Map.Entry::getKey));
        for (Map.Entry<String, Integer> e : searched) {
            words.add(e.getKey());
        }
        List<Catalog.Song> hot = discoverPool(c, 2);
        for (int k = 0; k < hot.size() && words.size() < 8; k++) {
            if (!words.contains(hot.get(k).name)) {
                words.add(hot.get(k).name);
            }
        }
        return c.ok(words.subList(0, Math.min(8, words.size())));
    }

    static boolean songMatches(Ctx c, Catalog.Song s, String keyword) {
        return Shapes.matches(s.name, keyword);
    }

    static boolean byMatchingArtist(Ctx c, Catalog.Song s, String keyword) {
        for (int id : s.artists) {
            Catalog.Artist a = c.catalog.artist(id);
            if (a != null && (Shapes.matches(a.name, keyword) || Shapes.matches(a.othername, keyword))) {
                return true;
            }
        }
        return false;
    }

    static Ctx.Part searchList(Ctx c) {
        Shapes sh = new Shapes(c);
        String s = c.s("s", "").trim();
        int st = c.i("st", 2);
        int pi = c.i("pi", 0);
        if (!s.isEmpty() && st == 2 && pi <= 1) {
            String key = s.toLowerCase(Locale.ROOT);
            c.state.searches.put(key, c.state.searches.getOrDefault(key, 0) + 1);
        }
        List<Object> items = new ArrayList<>();
        if (st == 1) {
            for (Catalog.Artist a : c.catalog.artists) {
                if (Shapes.matches(a.name, s) || Shapes.matches(a.othername, s)) {
                    items.add(sh.artistRow(a));
                }
            }
        } else if (st == 3) {
            for (Catalog.Album al : c.catalog.albums) {
                if (Shapes.matches(al.name, s)) {
                    items.add(sh.albumCard(al));
                }
            }
        } else if (st == 4) {
            for (Catalog.Sheet sheet : c.catalog.sheets) {
                if (Shapes.matches(sheet.name, s)) {
                    State.User owner = c.state.user(sheet.owner);
                    Map<String, Object> card = sh.sheetCard(sheet);
                    card.put("createdate", sheet.created);
                    card.put("user", owner == null ? obj("id", 0, "name", "") : sh.userShort(owner));
                    items.add(card);
                }
            }
        } else {
            return searchSongs(c, sh, s, pi);
        }
        return c.ok(page(items, pi, SONG_PAGE));
    }

    /** Search.List st 2: name hits (with their versions), then the songs of matching artists. */
    static Ctx.Part searchSongs(Ctx c, Shapes sh, String s, int pi) {
        Set<Integer> hitIds = new LinkedHashSet<>();
        for (Catalog.Song song : c.catalog.songs) {
            if (songMatches(c, song, s)) {
                hitIds.add(song.id);
            }
        }
        List<Object> combined = new ArrayList<>();
        List<Boolean> isHit = new ArrayList<>();
        for (int id : hitIds) {
            Catalog.Song song = c.catalog.song(id);
            if (song.of != 0 && hitIds.contains(song.of)) {
                continue;
            }
            Map<String, Object> m = sh.song(song);
            for (String v : new String[]{"cover", "live", "remix"}) {
                List<Catalog.Song> versions = new ArrayList<>();
                for (Catalog.Song x : c.catalog.versionsOf(song.id)) {
                    if (v.equals(x.version)) {
                        versions.add(x);
                    }
                }
                m.put(v + "list", sh.songs(versions));
            }
            combined.add(m);
            isHit.add(true);
        }
        List<Object> artists = new ArrayList<>();
        for (Catalog.Artist a : c.catalog.artists) {
            if (Shapes.matches(a.name, s) || Shapes.matches(a.othername, s)) {
                Map<String, Object> row = sh.artistRow(a);
                List<Catalog.Song> songs = c.catalog.songsOf(a.id);
                row.put("songs", sh.songs(songs.subList(0, Math.min(3, songs.size()))));
                artists.add(row);
            }
        }
        for (Catalog.Song song : c.catalog.songs) {
            if (!hitIds.contains(song.id) && byMatchingArtist(c, song, s)) {
                combined.add(sh.song(song));
                isHit.add(false);
            }
        }
        Map<String, Object> data = page(combined, pi, SONG_PAGE);
        int from = (Math.max(pi, 1) - 1) * SONG_PAGE;
        List<Object> items = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        for (int k = from; k < from + SONG_PAGE && k < combined.size(); k++) {
            (isHit.get(k) ? items : others).add(combined.get(k));
        }
        data.put("items", items);
        data.put("othersongs", others);
        data.put("artist", Math.max(pi, 1) == 1 ? artists : new ArrayList<>());
        Ctx.Part part = c.ok(data);
        part.Ads = listAd(c, c.s("ad", ""), items.size() + others.size(), Math.max(pi, 1) == 1);
        return part;
    }

    static Ctx.Part songSearch(Ctx c) {
        String s = c.s("s", "");
        List<Catalog.Song> out = new ArrayList<>();
        for (Catalog.Song song : c.catalog.songs) {
            if (songMatches(c, song, s) || byMatchingArtist(c, song, s)) {
                out.add(song);
            }
        }
        return c.ok(page(new Shapes(c).songs(out), c.i("pi", 1), SONG_PAGE));
    }

    static Ctx.Part songListening(Ctx c) {
        int id = c.i("id", 0);
        Shapes sh = new Shapes(c);
        List<State.User> who = new ArrayList<>();
        List<Long> when = new ArrayList<>();
        for (State.User u : c.state.users.values()) {
            long last = 0;
            for (State.Play p : u.plays) {
                last = p.song == id ? Math.max(last, p.time) : last;
            }
            if (last > 0) {
                int at = 0;
                while (at < when.size() && when.get(at) >= last) {
                    at++;
                }
                who.add(at, u);
                when.add(at, last);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int k = 0; k < who.size(); k++) {
            rows.add(sh.userRow(who.get(k), when.get(k)));
        }
        return c.ok(page(rows, c.i("pi", 1), SONG_PAGE));
    }

    static Ctx.Part otherVersions(Ctx c) {
        Catalog.Song s = c.catalog.song(c.i("id", 0));
        if (s == null) {
            return c.fail("No such song");
        }
        int original = s.of != 0 ? s.of : s.id;
        List<Catalog.Song> out = new ArrayList<>();
        if (original != s.id && c.catalog.song(original) != null) {
            out.add(c.catalog.song(original));
        }
        for (Catalog.Song v : c.catalog.versionsOf(original)) {
            if (v.id != s.id) {
                out.add(v);
            }
        }
        return c.ok(page(new Shapes(c).songs(out), c.i("pi", 1), SONG_PAGE));
    }

    // ---- artists ----

    static String letterOf(Catalog.Artist a) {
        char ch = Character.toUpperCase(a.name.charAt(0));
        return Character.isLetter(ch) ? String.valueOf(ch) : "#";
    }

    static Ctx.Part artistLetters(Ctx c) {
        Set<String> letters = new java.util.TreeSet<>();
        for (Catalog.Artist a : c.catalog.artists) {
            letters.add(letterOf(a));
        }
        letters.remove("#");
        List<String> out = new ArrayList<>();
        out.add("#");
        out.addAll(letters);
        return c.ok(out);
    }

    static Ctx.Part artistList(Ctx c) {
        int area = c.i("area", 0);
        int at = c.i("at", -1);
        int tag = c.i("tag", 0);
        int sort = c.i("sort", 0);
        String letter = c.s("letter", "#");
        int ps = c.i("ps", 0);
        List<Catalog.Artist> out = new ArrayList<>();
        for (Catalog.Artist a : c.catalog.artists) {
            if ((area <= 0 || a.area == area) && (at <= 0 || a.type == at) && (tag <= 0 || a.styles.contains(tag))
                    && ("#".equals(letter) || letter.isEmpty() || letter.equalsIgnoreCase(letterOf(a)))) {
                out.add(a);
            }
        }
        if (sort == 1) {
            out.sort(Comparator.comparing((Catalog.Artist a) -> a.debut, Comparator.reverseOrder()));
        } else if (sort == 2) {
            out.sort(Comparator.comparing((Catalog.Artist a) -> a.name));
        } else {
            out.sort(Comparator.comparing((Catalog.Artist a) -> -artistPlays(c, a)));
        }
        if (out.isEmpty()) {
            return c.fail("No artists match");
        }
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        for (Catalog.Artist a : out) {
            rows.add(sh.artistRow(a));
        }
        return c.ok(page(rows, c.i("pi", 1), ps > 0 ? ps : ARTIST_PAGE));
    }

    static Ctx.Part artistGet(Ctx c) {
        Catalog.Artist a = c.catalog.artist(c.i("id", 0));
        if (a == null) {
            return c.fail("No such artist");
        }
        Shapes sh = new Shapes(c);
        Catalog.Song hot = sh.hottestSong(a.id);
        Catalog.Song newest = sh.newestSong(a.id);
        State.User u = c.viewer();
        return c.ok(obj("id", a.id, "name", a.name, "othername", a.othername, "avatar", c.img("artist" + a.id),
                "slink", c.link("artist", a.id), "favorcount", c.state.favorCount(1, a.id),
                "favorstate", u != null && u.favours(1, a.id) ? 1 : 0,
                "songcount", c.catalog.songsOf(a.id).size(), "albumcount", sh.albumsOf(a.id).size(),
                "hotsong", hot == null ? null : obj("id", hot.id, "name", hot.name),
                "newsong", newest == null ? null : obj("id", newest.id, "name", newest.name)));
    }

    static boolean versionIs(Catalog.Song s, String v) {
        return "original".equals(v) ? s.version == null : v.equals(s.version);
    }

    static Ctx.Part artistSong(Ctx c) {
        int id = c.i("id", 0);
        if (c.catalog.artist(id) == null) {
            return c.fail("No such artist");
        }
        List<String> versions = new ArrayList<>();
        List<Integer> styles = new ArrayList<>();
        for (String t : c.strings("type")) {
            boolean isVersion = false;
            for (String v : VERSIONS) {
                isVersion |= v.equalsIgnoreCase(t);
            }
            if (isVersion) {
                versions.add(t.toLowerCase(Locale.ROOT));
            } else {
                for (Catalog.Named n : c.catalog.styles) {
                    if (n.name.equalsIgnoreCase(t)) {
                        styles.add(n.id);
                    }
                }
            }
        }
        List<Catalog.Song> out = new ArrayList<>();
        for (Catalog.Song s : c.catalog.songsOf(id)) {
            boolean vOk = versions.isEmpty();
            for (String v : versions) {
                vOk |= versionIs(s, v);
            }
            boolean sOk = styles.isEmpty();
            for (int st : styles) {
                sOk |= s.styles.contains(st);
            }
            if (vOk && sOk) {
                out.add(s);
            }
        }
        int sort = c.i("sort", 0);
        if (sort == 1) {
            out.sort(Comparator.comparing((Catalog.Song s) -> -c.state.plays(s)));
        } else if (sort == 2) {
            out.sort(Comparator.comparing((Catalog.Song s) -> -c.catalog.versionsOf(s.id).size())
                    .thenComparing((Catalog.Song s) -> s.date, Comparator.reverseOrder()));
        } else {
            out.sort(Comparator.comparing((Catalog.Song s) -> s.date, Comparator.reverseOrder()));
        }
        int pi = c.i("pi", 1);
        Map<String, Object> data = page(new Shapes(c).songs(out), pi, SONG_PAGE);
        Ctx.Part part = c.ok(data);
        part.Ads = listAd(c, c.s("ad", ""), ((List<?>) data.get("items")).size(), pi <= 1);
        return part;
    }

    static Ctx.Part artistSongFilterTag(Ctx c) {
        int id = c.i("id", 0);
        if (c.catalog.artist(id) == null) {
            return c.fail("No such artist");
        }
        List<Catalog.Song> songs = c.catalog.songsOf(id);
        List<Object> versionItems = list(obj("name", "", "value", "All"));
        for (String v : VERSIONS) {
            for (Catalog.Song s : songs) {
                if (versionIs(s, v)) {
                    versionItems.add(obj("name", v, "value", v.substring(0, 1).toUpperCase(Locale.ROOT) + v.substring(1)));
                    break;
                }
            }
        }
        List<Object> styleItems = list(obj("name", "", "value", "All"));
        for (Catalog.Named st : c.catalog.styles) {
            for (Catalog.Song s : songs) {
                if (s.styles.contains(st.id)) {
                    styleItems.add(obj("name", st.name, "value", st.name));
                    break;
                }
            }
        }
        return c.ok(list(obj("name", "Version", "items", versionItems), obj("name", "Style", "items", styleItems)));
    }

    static Ctx.Part artistAlike(Ctx c) {
        final Catalog.Artist a = c.catalog.artist(c.i("id", 0));
        if (a == null) {
            return c.fail("No such artist");
        }
        List<Catalog.Artist> out = new ArrayList<>();
        for (Catalog.Artist b : c.catalog.artists) {
            if (b.id != a.id && alike(a, b) > 0) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparing((Catalog.Artist b) -> -alike(a, b)).thenComparing(b -> b.id));
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        for (Catalog.Artist b : out.subList(0, Math.min(6, out.size()))) {
            rows.add(sh.artistShort(b));
        }
        return c.ok(rows);
    }

    static int alike(Catalog.Artist a, Catalog.Artist b) {
        int n = 0;
        for (int st : a.styles) {
            n += b.styles.contains(st) ? 2 : 0;
        }
        return n + (a.area == b.area ? 1 : 0) + (a.type == b.type ? 1 : 0);
    }

    // ---- albums ----

    static Ctx.Part albumGet(Ctx c) {
        Catalog.Album al = c.catalog.album(c.i("id", 0));
        if (al == null) {
            return c.fail("No such album");
        }
        Shapes sh = new Shapes(c);
        Map<String, Object> m = sh.albumCard(al);
        State.User u = c.viewer();
        m.put("slink", c.link("album", al.id));
        m.put("favorcount", c.state.favorCount(3, al.id));
        m.put("favorstate", u != null && u.favours(3, al.id) ? 1 : 0);
        return c.ok(m);
    }

    static Ctx.Part albumList(Ctx c) {
        Shapes sh = new Shapes(c);
        List<Catalog.Album> out = sh.albumsOf(c.i("id", 0));
        if (c.i("sort", 0) == 1) {
            out.sort(Comparator.comparing((Catalog.Album al) -> {
                int n = 0;
                for (Catalog.Song s : sh.albumSongs(al.id)) {
                    n += c.state.plays(s);
                }
                return -n;
            }));
        } else {
            out.sort(Comparator.comparing((Catalog.Album al) -> al.pubdate, Comparator.reverseOrder()));
        }
        List<Object> rows = new ArrayList<>();
        for (Catalog.Album al : out) {
            rows.add(sh.albumCard(al));
        }
        return c.ok(page(rows, c.i("pi", 1), SONG_PAGE));
    }

    static Ctx.Part albumSong(Ctx c) {
        Catalog.Album al = c.catalog.album(c.i("id", 0));
        if (al == null) {
            return c.fail("No such album");
        }
        Shapes sh = new Shapes(c);
        return c.ok(page(sh.songs(sh.albumSongs(al.id)), c.i("pi", 1), SONG_PAGE));
    }

    // ---- ranks ----

    static Catalog.Issue latest(Catalog.Rank r) {
        Catalog.Issue best = null;
        for (Catalog.Issue i : r.issues) {
            if (best == null || i.date.compareTo(best.date) > 0) {
                best = i;
            }
        }
        return best;
    }

    static Catalog.Issue previous(Catalog.Rank r, Catalog.Issue issue) {
        Catalog.Issue best = null;
        for (Catalog.Issue i : r.issues) {
            if (i.date.compareTo(issue.date) < 0 && (best == null || i.date.compareTo(best.date) > 0)) {
                best = i;
            }
        }
        return best;
    }

    static Map<String, Object> rankListItem(Ctx c, Catalog.Rank r) {
        Catalog.Issue last = latest(r);
        return obj("id", r.id, "name", r.name, "logo", c.img("rank" + r.id),
                "pubdate", last == null ? "" : last.date, "slink", c.link("rank", r.id));
    }

    static Ctx.Part rankList(Ctx c) {
        List<Object> featured = new ArrayList<>();
        for (Catalog.Rank r : c.catalog.ranks) {
            if (r.featured) {
                featured.add(rankListItem(c, r));
            }
        }
        List<Object> mine = new ArrayList<>();
        State.User u = c.viewer();
        if (u != null) {
            for (int id : u.favors(5).keySet()) {
                if (c.catalog.rank(id) != null) {
                    mine.add(rankListItem(c, c.catalog.rank(id)));
                }
            }
        }
        List<Object> data = list(
                obj("name", c.catalog.title("featured"), "logo", c.img("featured"), "items", featured, "subs", list()),
                obj("name", c.catalog.title("mycollection"), "logo", c.img("mycollection"), "items", mine, "subs", list()));
        Map<String, Map<String, List<Object>>> sections = new LinkedHashMap<>();
        for (Catalog.Rank r : c.catalog.ranks) {
            sections.computeIfAbsent(r.section, k -> new LinkedHashMap<>())
                    .computeIfAbsent(r.sub, k -> new ArrayList<>()).add(rankListItem(c, r));
        }
        for (Map.Entry<String, Map<String, List<Object>>> sec : sections.entrySet()) {
            List<Object> subs = new ArrayList<>();
            for (Map.Entry<String, List<Object>> sub : sec.getValue().entrySet()) {
                subs.add(obj("name", sub.getKey(), "logo", c.img("sub-" + sub.getKey().toLowerCase(Locale.ROOT).replace(' ', '-')),
                        "items", sub.getValue()));
            }
            data.add(obj("name", sec.getKey(), "logo", "", "items", list(), "subs", subs));
        }
        return c.ok(data);
    }

    static List<Object> rankItems(Ctx c, Catalog.Rank r, Catalog.Issue issue) {
        Shapes sh = new Shapes(c);
        Catalog.Issue prev = previous(r, issue);
        List<Object> out = new ArrayList<>();
        for (int k = 0; k < issue.songs.size(); k++) {
            Catalog.Song s = c.catalog.song(issue.songs.get(k));
            if (s == null) {
                continue;
            }
            int before = prev == null ? -1 : prev.songs.indexOf(s.id);
            Map<String, Object> m = sh.song(s);
            m.put("number", k + 1);
            m.put("isnew", before < 0 ? 1 : 0);
            m.put("updown", before < 0 ? 0 : before - k);
            out.add(m);
        }
        return out;
    }

    static Ctx.Part rankGet(Ctx c) {
        Catalog.Rank r = c.catalog.rank(c.i("id", 0));
        if (r == null || r.issues.isEmpty()) {
            return c.fail("No such ranking");
        }
        Catalog.Issue last = latest(r);
        State.User u = c.viewer();
        Map<String, List<Object>> years = new LinkedHashMap<>();
        List<Catalog.Issue> issues = new ArrayList<>(r.issues);
        issues.sort(Comparator.comparing((Catalog.Issue i) -> i.date, Comparator.reverseOrder()));
        for (Catalog.Issue i : issues) {
            years.computeIfAbsent(i.date.substring(0, 4), k -> new ArrayList<>())
                    .add(obj("id", i.id, "day", i.date.substring(5, 7) + "," + i.date.substring(8, 10)));
        }
        List<Object> history = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : years.entrySet()) {
            history.add(obj("year", e.getKey(), "days", e.getValue()));
        }
        Map<String, Object> intro = obj("id", r.id, "name", r.name, "cover", c.img("rank" + r.id), "pubdate", last.date,
                "favorcount", c.state.favorCount(5, r.id), "favorstate", u != null && u.favours(5, r.id) ? 1 : 0,
                "slink", c.link("rank", r.id));
        return c.ok(obj("intro", intro, "items", rankItems(c, r, last), "history", history));
    }

    static Ctx.Part rankHistorySongs(Ctx c) {
        Object[] found = c.catalog.issue(c.i("id", 0));
        if (found == null) {
            return c.fail("No such issue");
        }
        return c.ok(rankItems(c, (Catalog.Rank) found[0], (Catalog.Issue) found[1]));
    }

    // ---- sheets ----

    static Ctx.Part sheetTag(Ctx c) {
        int lang = c.i("lang", 0);
        if (c.i("dp", 0) == 1) {
            List<Object> out = new ArrayList<>();
            for (Catalog.TagGroup g : c.catalog.sheetTagGroups) {
                out.add(obj("id", g.id, "key", g.key, "items", named(g.items)));
            }
            return c.ok(out);
        }
        final Map<Integer, Integer> used = new LinkedHashMap<>();
        List<Catalog.Named> tags = new ArrayList<>();
        for (Catalog.TagGroup g : c.catalog.sheetTagGroups) {
            tags.addAll(g.items);
        }
        for (Catalog.Sheet s : c.catalog.sheets) {
            if (lang <= 0 || s.lang == lang) {
                for (int t : s.tags) {
                    used.put(t, used.getOrDefault(t, 0) + 1);
                }
            }
        }
        List<Catalog.Named> out = new ArrayList<>();
        for (Catalog.Named t : tags) {
            if (used.containsKey(t.id)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparing((Catalog.Named t) -> -used.get(t.id)).thenComparing(t -> t.id));
        int ps = c.i("ps", 6);
        return c.ok(named(out.subList(0, Math.min(ps > 0 ? ps : 6, out.size()))));
    }

    static Ctx.Part sheetList(Ctx c) {
        int lang = c.i("lang", 0);
        int tag = c.i("tag", 0);
        List<Catalog.Sheet> out = new ArrayList<>();
        for (Catalog.Sheet s : c.catalog.sheets) {
            if ((lang <= 0 || s.lang == lang) && (tag <= 0 || s.tags.contains(tag))) {
                out.add(s);
            }
        }
        if (c.i("sort", 0) == 1) {
            out.sort(Comparator.comparing((Catalog.Sheet s) -> -(s.plays + 1000 * c.state.favorCount(4, s.id))));
        } else {
            out.sort(Comparator.comparing((Catalog.Sheet s) -> s.created, Comparator.reverseOrder()));
        }
        return c.ok(page(sheetCards(c, out), c.i("pi", 1), SHEET_PAGE));
    }

    static Ctx.Part sheetGet(Ctx c) {
        int id = c.i("id", 0);
        if (id == 0 || id >= State.PLAYLIST_BASE) {
            return UserActions.playlistDetail(c, id, c.viewer());
        }
        Catalog.Sheet s = c.catalog.sheet(id);
        if (s == null) {
            return c.fail("No such sheet");
        }
        Shapes sh = new Shapes(c);
        List<Object> styles = new ArrayList<>();
        for (Catalog.TagGroup g : c.catalog.sheetTagGroups) {
            for (Catalog.Named t : g.items) {
                if (s.tags.contains(t.id)) {
                    styles.add(obj("id", t.id, "name", t.name));
                }
            }
        }
        State.User owner = c.state.user(s.owner);
        State.User u = c.viewer();
        return c.ok(obj("id", s.id, "name", s.name, "cover", c.img("sheet" + s.id), "intro", s.intro,
                "slink", c.link("sheet", s.id), "favorcount", c.state.favorCount(4, s.id),
                "favorstate", u != null && u.favours(4, s.id) ? 1 : 0, "songcount", s.songs.size(),
                "playcount", String.valueOf(s.plays), "createdate", s.created, "styles", styles,
                "user", owner == null ? obj("id", 0, "name", "", "avatar", "") : sh.userShort(owner)));
    }

    static Ctx.Part sheetSong(Ctx c) {
        int id = c.i("id", 0);
        Shapes sh = new Shapes(c);
        List<Catalog.Song> songs;
        if (id == 0 || id >= State.PLAYLIST_BASE) {
            songs = UserActions.playlistSongs(c, id, c.userArg("uid"));
            if (songs == null) {
                return c.fail("No such playlist");
            }
        } else if (c.catalog.sheet(id) != null) {
            songs = sh.songsById(c.catalog.sheet(id).songs);
        } else {
            return c.fail("No such sheet");
        }
        int pi = c.i("pi", 1);
        Map<String, Object> data = page(sh.songs(songs), pi, SONG_PAGE);
        Ctx.Part part = c.ok(data);
        part.Ads = listAd(c, c.s("ad", ""), ((List<?>) data.get("items")).size(), pi <= 1);
        return part;
    }

    static Ctx.Part sheetCover(Ctx c) {
        int group = c.i("group", 0);
        int tag = c.i("tag", 0);
        List<Object> urls = new ArrayList<>();
        for (Catalog.Cover cv : c.catalog.covers) {
            if ((group <= 0 || cv.group == group) && (tag <= 0 || cv.tag == tag)) {
                urls.add(c.img(cv.name));
            }
        }
        return c.ok(page(urls, c.i("pi", 1), COVER_PAGE));
    }

    static Ctx.Part sheetTagTree(Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Catalog.CoverGroup g : c.catalog.coverGroups) {
            List<Object> tags = new ArrayList<>();
            for (Catalog.Named t : g.tags) {
                tags.add(obj("group", g.id, "tag", t.id, "name", t.name, "select", false));
            }
            out.add(obj("group", obj("id", g.id, "name", g.name), "list", tags));
        }
        return c.ok(out);
    }

    // ---- radio ----

    static Ctx.Part radioList(Ctx c) {
        int lang = c.i("lang", -1);
        int type = c.i("type", 0);
        List<Object> out = new ArrayList<>();
        for (Catalog.Named t : c.catalog.radioTypes) {
            if (t.id == 0 || (type > 0 && t.id != type)) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            for (Catalog.Station s : c.catalog.stations) {
                if (s.type == t.id && (lang <= 0 || s.lang == lang)) {
                    items.add(obj("id", s.id, "name", s.name, "cover", c.img("radio" + s.id)));
                }
            }
            if (!items.isEmpty()) {
                out.add(obj("key", t.name, "items", items));
            }
        }
        return c.ok(out);
    }
}
