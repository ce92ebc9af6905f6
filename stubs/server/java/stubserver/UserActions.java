/*
 * Registers handlers under action names; each handler reads query values through Ctx, reads or
 * changes the shared in-memory State (users, favourites, playlists, plays, radios, messages, gold)
 * and replies with maps built by obj, list, page and Shapes.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static stubserver.Ctx.list;
import static stubserver.Ctx.obj;
import static stubserver.Ctx.page;

/**
 * Stand-in for the music API server: the user actions (logins, profile, follows and favourites,
 * playlists, play history, private radios, preferences, feedback, gold and ad removal, messages),
 * reading and changing the in-memory state.
 */
public class UserActions {

    static final int PAGE = 10;
    static final long DAY = 24L * 3600 * 1000;
    static final String SIGN_IN = "Please sign in first";

    static void register(Map<String, MusicApiServer.Action> m) {
        m.put("User.Login", UserActions::login);
        m.put("User.Third.Login", UserActions::thirdLogin);
        m.put("User.Active", UserActions::active);
        m.put("App.IM.Guest.Save", UserActions::imGuestSave);
        m.put("App.IM.Register", UserActions::imRegister);
        m.put("User.Message.Home", UserActions::messageHome);
        m.put("User.Message.List", UserActions::messageList);
        m.put("User.Intro", UserActions::intro);
        m.put("User.Intro.Setting", UserActions::introSetting);
        m.put("User.Visitor.List", UserActions::visitorList);
        m.put("User.Favor.Add", c -> favor(c, null));
        m.put("User.Favor.Del", c -> favor(c, Boolean.FALSE));
        m.put("User.Favor.List", UserActions::favorList);
        m.put("User.Favor.Home", UserActions::favorHome);
        m.put("User.Fans.List", UserActions::fansList);
        m.put("User.Playlist.List", UserActions::playlistList);
        m.put("User.Sheet.List", UserActions::playlistList);
        m.put("User.Playlist.Create", UserActions::playlistCreate);
        m.put("User.Playlist.Get", c -> playlistDetail(c, c.i("id", 0), c.viewer()));
        m.put("User.Playlist.SongList", UserActions::playlistSongList);
        m.put("User.Playlist.ModifyInfo", UserActions::playlistModifyInfo);
        m.put("User.Playlist.ModifySong", c -> playlistSetSongs(c, false));
        m.put("User.Playlist.AppendSong", c -> playlistSetSongs(c, true));
        m.put("User.Playlist.Del", UserActions::playlistDel);
        m.put("User.Timeline.Playlist", UserActions::timelinePlaylist);
        m.put("Song.Play", UserActions::songPlay);
        m.put("User.Play.History", UserActions::playHistory);
        m.put("User.Play.History.Del", UserActions::playHistoryDel);
        m.put("Song.Get", UserActions::songGet);
        m.put("Song.Related", UserActions::songRelated);
        m.put("Song.Lyrics", UserActions::songLyrics);
        m.put("User.Demand.Lyrics", UserActions::demandLyrics);
        m.put("Share.Youtube", UserActions::shareYoutube);
        m.put("Home.Radio.Play", UserActions::radioPlay);
        m.put("User.Radio.List", UserActions::radioList);
        m.put("User.Radio.Info", UserActions::radioInfo);
        m.put("User.Radio.Save", UserActions::radioSave);
        m.put("User.Radio.Rename", UserActions::radioRename);
        m.put("User.Radio.Del", UserActions::radioDel);
        m.put("User.Preferences.List", UserActions::preferencesList);
        m.put("User.Preferences.Save", UserActions::preferencesSave);
        m.put("User.FeedBack", UserActions::feedBack);
        m.put("User.Center.Home", UserActions::centerHome);
        m.put("User.Center.TaskList", UserActions::taskList);
        m.put("User.Center.GoldRecord", UserActions::goldRecord);
        m.put("User.Center.AdAway", UserActions::adAway);
    }

    // ---- accounts ----

    static Map<String, Object> loginData(Ctx c, State.User u) {
        return obj("id", u.id, "name", u.name, "grade", 0, "gender", u.gender, "avatar", new Shapes(c).avatar(u),
                "im", obj("acc", "u" + u.id, "token", "t" + Integer.toHexString(("u" + u.id).hashCode()), "reg", false));
    }

    /** Guest login: one account per device (dev_id), the same one every time. */
    static Ctx.Part login(Ctx c) {
        Integer id = c.devId.isEmpty() ? null : c.state.guestByDevice.get(c.devId);
        State.User u = id == null ? null : c.state.user(id);
        if (u == null) {
            u = c.state.newUser(0, null, c.catalog.center.welcomeGold, c.now);
            u.name = "Guest " + u.id;
            u.devId = c.devId;
            if (!c.devId.isEmpty()) {
                c.state.guestByDevice.put(c.devId, u.id);
            }
        }
        return signedIn(c, u);
    }

    /** Facebook login: one account per Facebook id, named and pictured from Facebook at first. */
    static Ctx.Part thirdLogin(Ctx c) {
        String fbid = c.s("fbid", "");
        if (fbid.isEmpty()) {
            return login(c);
        }
        Integer id = c.state.userByFacebook.get(fbid);
        State.User u = id == null ? null : c.state.user(id);
        if (u == null) {
            u = c.state.newUser(0, c.s("name", ""), c.catalog.center.welcomeGold, c.now);
            u.fbid = fbid;
            u.avatar = c.s("avatar", "");
            c.state.userByFacebook.put(fbid, u.id);
        } else if (u.avatar.isEmpty()) {
            u.avatar = c.s("avatar", "");
        }
        return signedIn(c, u);
    }

    static Ctx.Part signedIn(Ctx c, State.User u) {
        u.token = c.s("token", u.token);
        u.lastSeen = c.now;
        c.event(u, "login");
        return c.ok(loginData(c, u));
    }

    static Ctx.Part active(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        u.lastSeen = c.now;
        c.event(u, "login");
        return c.ok(obj("code", 0));
    }

    static Ctx.Part imGuestSave(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        u.imSaved = true;
        return c.ok(obj("code", 0, "acc", "u" + u.id));
    }

    /** App.IM.Register: query acc, token; Data {code 200 registered, 414 already registered, desc}. */
    static Ctx.Part imRegister(Ctx c) {
        String acc = c.s("acc", "");
        if (acc.isEmpty()) {
            return c.fail("No account given");
        }
        if (c.state.imAccounts.containsKey(acc)) {
            return c.ok(obj("code", 414, "desc", "already register"));
        }
        c.state.imAccounts.put(acc, c.s("token", ""));
        return c.ok(obj("code", 200, "desc", "registered"));
    }

    // ---- messages ----

    /** Leaves a message for user to; from is the sender (null = the service). */
    static void message(Ctx c, State.User to, int list, int type, State.User from, String text) {
        State.Message m = new State.Message();
        m.list = list;
        m.type = type;
        m.from = from == null ? 0 : from.id;
        m.text = text;
        m.time = c.now;
        to.messages.add(m);
    }

    static Map<String, Object> messageJson(Ctx c, State.Message m) {
        State.User from = c.state.user(m.from);
        Shapes sh = new Shapes(c);
        Map<String, Object> head = from == null ? obj("id", 0, "name", "Service", "avatar", c.img("service")) : sh.userShort(from);
        Map<String, Object> content = obj("id", m.aboutId, "type", m.aboutType, "name", m.aboutName, "cover", m.aboutCover,
                "message", m.text, "quoteid", 0, "quoteinfo", "",
                "subhead", obj("id", m.byId, "name", m.byName, "avatar", m.byAvatar));
        return obj("type", m.type, "message", obj("head", head, "content", content, "postdate", Shapes.time(m.time)));
    }

    /** User.Message.Home: the rows of the Message tab with each list's last message and unread count. */
    static Ctx.Part messageHome(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        List<Object> rows = new ArrayList<>();
        for (Catalog.Named row : c.catalog.messageLists) {
            String text = row.id == 8 ? c.catalog.serviceIm : "";
            long last = 0;
            int unread = 0;
            for (State.Message m : u.messages) {
                if (m.list == row.id) {
                    text = m.text;
                    last = m.time;
                    unread += m.read ? 0 : 1;
                }
            }
            rows.add(obj("id", row.id, "title", row.name, "message", text, "cover", c.img("messages" + row.id),
                    "date", Shapes.time(last), "count", unread));
        }
        return c.ok(rows);
    }

    /** User.Message.List: one list (type 1, 2, 3), newest first; reading marks it read. */
    static Ctx.Part messageList(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        int list = c.i("type", 1);
        List<Object> rows = new ArrayList<>();
        for (int k = u.messages.size() - 1; k >= 0; k--) {
            State.Message m = u.messages.get(k);
            if (m.list == list) {
                rows.add(messageJson(c, m));
                m.read = true;
            }
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    // ---- profile and visitors ----

    static int followState(State.User viewer, State.User u) {
        if (viewer == null || !viewer.favours(6, u.id)) {
            return 0;
        }
        return u.favours(6, viewer.id) ? 2 : 1;
    }

    static Ctx.Part intro(Ctx c) {
        State.User viewer = c.viewer();
        State.User u = c.userArg("uid");
        if (u == null) {
            return c.fail(c.i("uid", 0) > 0 ? "No such user" : SIGN_IN);
        }
        if (viewer != null && viewer.id != u.id) {
            u.visitors.remove(viewer.id);
            u.visitors.put(viewer.id, c.now);
        }
        Shapes sh = new Shapes(c);
        return c.ok(obj("code", 0, "data", obj("id", u.id, "name", u.name, "avatar", sh.avatar(u), "gender", u.gender,
                "intro", u.intro, "imacc", "u" + u.id, "fanscount", c.state.fansOf(6, u.id).size(),
                "favorchannelcount", u.favors(6).size(), "visnum", u.visitors.size(),
                "sheetcount", c.state.playlistsOf(u.id).size(), "favorartistcount", u.favors(1).size(),
                "favorsheetcount", u.favors(4).size(), "favoralbumcount", u.favors(3).size(),
                "favorsongcount", u.favors(2).size(), "favorstate", followState(viewer, u))));
    }

    static Ctx.Part introSetting(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        String name = c.s("name", u.name).trim();
        if (name.isEmpty()) {
            return c.result(1, "The name cannot be empty");
        }
        u.name = name;
        if (c.has("avatar")) {
            u.avatar = c.s("avatar", u.avatar);
        }
        if (c.has("intro")) {
            u.intro = c.s("intro", "").trim();
            if (!u.intro.isEmpty()) {
                c.event(u, "profile");
            }
        }
        u.gender = c.i("gender", u.gender);
        return c.result(0, "Saved");
    }

    static Ctx.Part visitorList(Ctx c) {
        State.User u = c.userArg("uid");
        if (u == null) {
            return c.fail("No such user");
        }
        List<Map.Entry<Integer, Long>> visits = new ArrayList<>(u.visitors.entrySet());
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        for (int k = visits.size() - 1; k >= 0; k--) {
            State.User v = c.state.user(visits.get(k).getKey());
            if (v != null) {
                rows.add(sh.userRow(v, visits.get(k).getValue()));
            }
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    // ---- favourites and follows ----

    static boolean exists(Ctx c, int ft, int id) {
        switch (ft) {
            case 1:
                return c.catalog.artist(id) != null;
            case 2:
                return c.catalog.song(id) != null;
            case 3:
                return c.catalog.album(id) != null;
            case 4:
                return c.catalog.sheet(id) != null || c.state.playlists.containsKey(id);
            case 5:
                return c.catalog.rank(id) != null;
            case 6:
                return c.state.user(id) != null;
            default:
                return false;
        }
    }

    /** User.Favor.Add toggles (add = null), User.Favor.Del removes (add = false). */
    static Ctx.Part favor(Ctx c, Boolean add) {
        State.User u = c.viewer();
        int id = c.i("id", 0);
        int ft = c.i("ft", 0);
        if (u == null) {
            return c.refused(SIGN_IN, obj("code", 1, "msg", SIGN_IN, "data", obj("state", 0, "count", c.state.favorCount(ft, id))));
        }
        if (!exists(c, ft, id) || (ft == 6 && id == u.id)) {
            return c.refused("Nothing to favour", obj("code", 2, "msg", "Nothing to favour", "data", obj("state", 0, "count", 0)));
        }
        boolean on = add == null ? !u.favours(ft, id) : add;
        if (on && !u.favours(ft, id)) {
            u.favors(ft).put(id, c.now);
            c.event(u, "favor");
            tell(c, u, ft, id);
        } else if (!on) {
            u.favors(ft).remove(id);
        }
        return c.ok(obj("code", 0, "msg", on ? "Added" : "Removed",
                "data", obj("state", on ? 1 : 0, "count", c.state.favorCount(ft, id))));
    }

    /** A new follower, or a new fan of a user's playlist, is told to its owner. */
    static void tell(Ctx c, State.User u, int ft, int id) {
        if (ft == 6) {
            message(c, c.state.user(id), 2, 1, u, u.name + " started following you");
        } else if (ft == 4 && c.state.playlists.containsKey(id) && c.state.playlists.get(id).owner != u.id) {
            State.Playlist p = c.state.playlists.get(id);
            State.User owner = c.state.user(p.owner);
            if (owner != null) {
                message(c, owner, 2, 2, u, u.name + " favoured your playlist");
                State.Message m = owner.messages.get(owner.messages.size() - 1);
                m.aboutId = p.id;
                m.aboutType = 2;
                m.aboutName = p.name;
                m.aboutCover = new Shapes(c).playlistCover(p);
            }
        }
    }

    /** The ids a user favoured of one type, the latest first. */
    static List<Integer> favoured(State.User u, int ft) {
        List<Integer> ids = new ArrayList<>(u.favors(ft).keySet());
        java.util.Collections.reverse(ids);
        return ids;
    }

    static Ctx.Part favorList(Ctx c) {
        State.User u = c.i("id", 0) > 0 ? c.state.user(c.i("id", 0)) : c.userArg("uid");
        if (u == null) {
            return c.fail(c.i("id", 0) > 0 ? "No such user" : SIGN_IN);
        }
        int ft = c.i("ft", 2);
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        for (int id : favoured(u, ft)) {
            if (ft == 1 && c.catalog.artist(id) != null) {
                rows.add(sh.artistRow(c.catalog.artist(id)));
            } else if (ft == 2 && c.catalog.song(id) != null) {
                rows.add(sh.song(c.catalog.song(id)));
            } else if (ft == 3 && c.catalog.album(id) != null) {
                rows.add(sh.albumCard(c.catalog.album(id)));
            } else if (ft == 4 && c.catalog.sheet(id) != null) {
                rows.add(sh.sheetCard(c.catalog.sheet(id)));
            } else if (ft == 4 && c.state.playlists.containsKey(id)) {
                rows.add(sh.playlistCard(c.state.playlists.get(id)));
            } else if (ft == 5 && c.catalog.rank(id) != null) {
                rows.add(CatalogActions.rankListItem(c, c.catalog.rank(id)));
            } else if (ft == 6 && c.state.user(id) != null) {
                rows.add(sh.userRow(c.state.user(id), 0));
            }
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    static Ctx.Part favorHome(Ctx c) {
        State.User u = c.userArg("uid");
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        LinkedHashSet<Integer> played = new LinkedHashSet<>();
        for (State.Play p : u.plays) {
            played.add(p.song);
        }
        List<Object> rows = new ArrayList<>();
        Object[][] counts = {{"plays", played.size()}, {"favoritesong", u.favors(2).size()},
                {"favoritealbum", u.favors(3).size()}, {"favoritesheet", u.favors(4).size()},
                {"favoriteartist", u.favors(1).size()}, {"mysheet", c.state.playlistsOf(u.id).size()}};
        for (Object[] row : counts) {
            rows.add(obj("name", row[0], "title", c.catalog.title((String) row[0]), "count", row[1]));
        }
        return c.ok(rows);
    }

    static Ctx.Part fansList(Ctx c) {
        int ft = c.i("ft", 6);
        int id = c.i("id", 0);
        if (!exists(c, ft, id)) {
            return c.fail("Nothing found");
        }
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        for (State.User fan : c.state.fansOf(ft, id)) {
            rows.add(sh.userRow(fan, fan.favors(ft).get(id)));
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    // ---- playlists ----

    /** The songs of playlist id (0 = the favourite songs of owner), or null if there is none. */
    static List<Catalog.Song> playlistSongs(Ctx c, int id, State.User owner) {
        Shapes sh = new Shapes(c);
        if (id == 0) {
            return owner == null ? null : sh.songsById(favoured(owner, 2));
        }
        State.Playlist p = c.state.playlists.get(id);
        return p == null ? null : sh.songsById(p.songs);
    }

    /** Sheet detail of a user playlist, or of the favourite songs (id 0) of owner. */
    static Ctx.Part playlistDetail(Ctx c, int id, State.User owner) {
        Shapes sh = new Shapes(c);
        State.User viewer = c.viewer();
        if (id == 0) {
            if (owner == null) {
                return c.fail(SIGN_IN);
            }
            List<Catalog.Song> songs = playlistSongs(c, 0, owner);
            return c.ok(obj("id", 0, "name", c.catalog.title("favorites"),
                    "cover", songs.isEmpty() ? c.img("favorites") : sh.songCover(songs.get(0)), "intro", "",
                    "slink", c.link("favorites", owner.id), "favorcount", 0, "favorstate", 0, "songcount", songs.size(),
                    "styles", list(), "user", sh.userShort(owner)));
        }
        State.Playlist p = c.state.playlists.get(id);
        if (p == null) {
            return c.fail("No such playlist");
        }
        State.User by = c.state.user(p.owner);
        List<Object> styles = new ArrayList<>();
        for (Catalog.TagGroup g : c.catalog.sheetTagGroups) {
            for (Catalog.Named t : g.items) {
                if (p.tags.contains(t.id)) {
                    styles.add(obj("id", t.id, "name", t.name));
                }
            }
        }
        return c.ok(obj("id", p.id, "name", p.name, "cover", sh.playlistCover(p), "intro", p.intro,
                "slink", c.link("playlist", p.id), "favorcount", c.state.favorCount(4, p.id),
                "favorstate", viewer != null && viewer.favours(4, p.id) ? 1 : 0, "songcount", p.songs.size(),
                "createdate", Shapes.day(p.created), "styles", styles, "user", sh.userShort(by)));
    }

    static Ctx.Part playlistList(Ctx c) {
        State.User u = c.userArg("uid");
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        State.User viewer = c.viewer();
        if ("User.Playlist.List".equals(c.name) && viewer != null && viewer.id == u.id) {
            List<Catalog.Song> favs = playlistSongs(c, 0, u);
            rows.add(obj("id", 0, "name", c.catalog.title("favorites"),
                    "cover", favs.isEmpty() ? c.img("favorites") : sh.songCover(favs.get(0)), "songcount", favs.size()));
        }
        for (State.Playlist p : c.state.playlistsOf(u.id)) {
            rows.add(sh.playlistCard(p));
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    static Ctx.Part playlistCreate(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.refused(SIGN_IN, obj("code", 1, "newid", 0));
        }
        String name = c.s("name", "").trim();
        String problem = name.isEmpty() ? "Give the playlist a name" : null;
        for (State.Playlist p : c.state.playlistsOf(u.id)) {
            problem = p.name.equalsIgnoreCase(name) ? "You already have a playlist with this name" : problem;
        }
        if (problem != null) {
            return c.part(true, "", obj("code", 1, "newid", 0), problem);
        }
        State.Playlist p = c.state.newPlaylist(u.id, name, c.now);
        for (int id : c.ints("songs")) {
            if (c.catalog.song(id) != null && !p.songs.contains(id)) {
                p.songs.add(id);
            }
        }
        c.event(u, "playlist");
        return c.ok(obj("code", 0, "newid", p.id));
    }

    static Ctx.Part playlistSongList(Ctx c) {
        int id = c.i("id", 0);
        List<Catalog.Song> songs = playlistSongs(c, id, c.userArg("uid"));
        if (songs == null) {
            return c.fail("No such playlist");
        }
        int size = c.has("pi") ? PAGE : Math.max(songs.size(), 1);
        return c.ok(page(new Shapes(c).songs(songs), c.i("pi", 1), size));
    }

    /** The viewer's own playlist named by the query's id, or null. */
    static State.Playlist own(Ctx c, int id) {
        State.Playlist p = c.state.playlists.get(id);
        return p != null && p.owner == c.viewerId() ? p : null;
    }

    static Ctx.Part playlistModifyInfo(Ctx c) {
        State.Playlist p = own(c, c.i("id", 0));
        if (p == null) {
            return c.refused("Not your playlist", obj("code", 1));
        }
        String name = c.s("name", p.name).trim();
        if (name.isEmpty()) {
            return c.part(true, "", obj("code", 1), "Give the playlist a name");
        }
        p.name = name;
        p.cover = c.s("cover", p.cover);
        p.intro = c.s("intro", p.intro);
        if (c.has("tags")) {
            p.tags = c.ints("tags");
        }
        return c.ok(obj("code", 0));
    }

    /** User.Playlist.ModifySong replaces the songs (id 0: the favourite songs); AppendSong adds. */
    static Ctx.Part playlistSetSongs(Ctx c, boolean append) {
        int id = c.i("id", 0);
        List<Integer> given = c.ints("songs");
        if (given.isEmpty() && c.has("sid")) {
            given.add(c.i("sid", 0));
        }
        List<Integer> valid = new ArrayList<>();
        for (int s : given) {
            if (c.catalog.song(s) != null && !valid.contains(s)) {
                valid.add(s);
            }
        }
        State.User u = c.viewer();
        if (id == 0 && u != null) {
            Map<Integer, Long> old = new LinkedHashMap<>(u.favors(2));
            List<Integer> order = new ArrayList<>(append ? favoured(u, 2) : new ArrayList<>());
            for (int s : valid) {
                if (!order.contains(s)) {
                    order.add(s);
                }
            }
            u.favors(2).clear();
            for (int k = order.size() - 1; k >= 0; k--) {
                Long t = old.get(order.get(k));
                u.favors(2).put(order.get(k), t == null ? c.now : t);
            }
            return c.ok(obj("code", 0, "songcount", order.size()));
        }
        State.Playlist p = own(c, id);
        if (p == null) {
            return c.refused("Not your playlist", obj("code", 1));
        }
        if (!append) {
            p.songs.clear();
        }
        for (int s : valid) {
            if (!p.songs.contains(s)) {
                p.songs.add(s);
            }
        }
        return c.ok(obj("code", 0, "songcount", p.songs.size()));
    }

    static Ctx.Part playlistDel(Ctx c) {
        List<Integer> ids = c.ints("ids");
        if (ids.isEmpty() && c.has("id")) {
            ids.add(c.i("id", 0));
        }
        int removed = 0;
        for (int id : ids) {
            if (own(c, id) != null) {
                c.state.playlists.remove(id);
                for (State.User u : c.state.users.values()) {
                    u.favors(4).remove(id);
                }
                removed++;
            }
        }
        return removed > 0 ? c.ok(obj("code", 0, "count", removed)) : c.refused("Nothing deleted", obj("code", 1));
    }

    static Ctx.Part timelinePlaylist(Ctx c) {
        State.User u = c.userArg("uid");
        if (u == null) {
            return c.fail("No such user");
        }
        Shapes sh = new Shapes(c);
        List<Object> rows = new ArrayList<>();
        for (State.Playlist p : c.state.playlistsOf(u.id)) {
            Map<String, Object> m = sh.playlistCard(p);
            m.put("t", 1);
            rows.add(m);
        }
        for (int id : favoured(u, 4)) {
            Map<String, Object> m = c.catalog.sheet(id) != null ? sh.sheetCard(c.catalog.sheet(id))
                    : c.state.playlists.containsKey(id) ? sh.playlistCard(c.state.playlists.get(id)) : null;
            if (m != null) {
                m.put("t", 0);
                rows.add(m);
            }
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    // ---- plays and history ----

    /** Song.Play: query id (the song; songid is read too), recorded in the viewer's history. */
    static Ctx.Part songPlay(Ctx c) {
        Catalog.Song s = c.catalog.song(c.i("id", c.i("songid", 0)));
        if (s == null) {
            return c.fail("No such song");
        }
        c.state.songPlays.put(s.id, c.state.songPlays.getOrDefault(s.id, 0) + 1);
        State.User u = c.viewer();
        if (u != null) {
            u.plays.add(new State.Play(s.id, c.now));
            u.lastSeen = c.now;
            c.event(u, "play");
        }
        return c.ok(obj("code", 0, "playcount", String.valueOf(c.state.plays(s))));
    }

    static Ctx.Part playHistory(Ctx c) {
        State.User u = c.userArg("uid");
        if (u == null) {
            return c.fail(c.i("uid", 0) > 0 ? "No such user" : SIGN_IN);
        }
        Shapes sh = new Shapes(c);
        Map<String, LinkedHashSet<Integer>> days = new LinkedHashMap<>();
        for (int k = u.plays.size() - 1; k >= 0; k--) {
            State.Play p = u.plays.get(k);
            days.computeIfAbsent(Shapes.day(p.time), d -> new LinkedHashSet<>()).add(p.song);
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<Integer>> e : days.entrySet()) {
            List<Object> songs = new ArrayList<>();
            for (Catalog.Song s : sh.songsById(new ArrayList<>(e.getValue()))) {
                Map<String, Object> m = sh.song(s);
                m.put("date", e.getKey());
                songs.add(m);
            }
            groups.add(obj("date", e.getKey(), "items", songs));
        }
        return c.ok(page(groups, c.i("pi", 1), Math.max(groups.size(), 1)));
    }

    static Ctx.Part playHistoryDel(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.refused(SIGN_IN, obj("code", 1));
        }
        String date = c.s("date", "");
        int id = c.i("id", 0);
        int removed = 0;
        for (Iterator<State.Play> it = u.plays.iterator(); it.hasNext(); ) {
            State.Play p = it.next();
            boolean dayOk = date.isEmpty() || Shapes.day(p.time).equals(date);
            if (dayOk && (id == 0 ? !date.isEmpty() : p.song == id)) {
                it.remove();
                removed++;
            }
        }
        return c.ok(obj("code", removed > 0 ? 0 : 1, "count", removed));
    }

    // ---- songs ----

    static Ctx.Part songGet(Ctx c) {
        Catalog.Song s = c.catalog.song(c.i("id", 0));
        if (s == null) {
            return c.fail("No such song");
        }
        Map<String, Object> m = new Shapes(c).song(s);
        m.put("haslyrics", s.lyrics != null && !s.lyrics.isEmpty());
        m.put("versioncount", c.catalog.versionsOf(s.of != 0 ? s.of : s.id).size());
        m.put("favorcount", c.state.favorCount(2, s.id));
        m.put("date", s.date);
        return c.ok(m);
    }

    static Ctx.Part songRelated(Ctx c) {
        final Catalog.Song s = c.catalog.song(c.i("id", 0));
        if (s == null) {
            return c.fail("No such song");
        }
        List<Catalog.Song> out = new ArrayList<>();
        for (Catalog.Song x : c.catalog.songs) {
            if (x.id != s.id && x.of != s.id && x.id != s.of && related(s, x) > 0) {
                out.add(x);
            }
        }
        out.sort(Comparator.comparing((Catalog.Song x) -> -related(s, x)).thenComparing(x -> -c.state.plays(x)));
        return c.ok(page(new Shapes(c).songs(out), c.i("pi", 1), PAGE));
    }

    static int related(Catalog.Song a, Catalog.Song b) {
        int n = 0;
        for (int id : a.artists) {
            n += b.artists.contains(id) ? 3 : 0;
        }
        for (int st : a.styles) {
            n += b.styles.contains(st) ? 1 : 0;
        }
        return n == 0 ? 0 : n + (a.lang == b.lang ? 1 : 0);
    }

    static Ctx.Part songLyrics(Ctx c) {
        Catalog.Song s = c.catalog.song(c.i("id", 0));
        if (s == null) {
            return c.fail("No such song");
        }
        List<Integer> demands = c.state.lyricDemands.get(s.id);
        Map<String, Object> data = obj("id", s.id, "name", s.name,
                "lyrics", s.lyrics == null ? "" : s.lyrics, "demand", demands == null ? 0 : demands.size());
        return s.lyrics == null || s.lyrics.isEmpty() ? c.refused("No lyrics yet", data) : c.ok(data);
    }

    static Ctx.Part demandLyrics(Ctx c) {
        Catalog.Song s = c.catalog.song(c.i("id", 0));
        if (s == null) {
            return c.fail("No such song");
        }
        List<Integer> who = c.state.lyricDemands.computeIfAbsent(s.id, k -> new ArrayList<>());
        State.User u = c.viewer();
        if (!who.contains(c.viewerId())) {
            who.add(c.viewerId());
            if (u != null) {
                message(c, u, 1, 5, null, "Your request for these lyrics is noted");
                State.Message m = u.messages.get(u.messages.size() - 1);
                Map<String, Object> song = new Shapes(c).song(s);
                Catalog.Artist a = c.catalog.artist(s.artists.isEmpty() ? 0 : s.artists.get(0));
                m.aboutId = s.id;
                m.aboutType = 3;
                m.aboutName = s.name;
                m.aboutCover = (String) song.get("cover");
                m.byId = a == null ? 0 : a.id;
                m.byName = a == null ? "" : a.name;
                m.byAvatar = a == null ? "" : c.img("artist" + a.id);
            }
        }
        return c.ok(obj("code", 0, "msg", "Request noted", "count", who.size()));
    }

    static Ctx.Part shareYoutube(Ctx c) {
        Catalog.Song s = c.catalog.song(c.i("id", 0));
        if (s == null) {
            return c.fail("No such song");
        }
        int n = c.state.shares.getOrDefault(s.id, 0) + 1;
        c.state.shares.put(s.id, n);
        c.event(c.viewer(), "share");
        return c.ok(obj("code", 0, "count", n));
    }

    // ---- radio ----

    /** The groups a private radio is set up from: 1 language, 2 style, 3 version. */
    static List<Catalog.Named> radioGroupItems(Ctx c, int group) {
        if (group == 1) {
            return c.catalog.languages;
        }
        if (group == 2) {
            return c.catalog.styles;
        }
        List<Catalog.Named> out = new ArrayList<>();
        for (int k = 0; k < CatalogActions.VERSIONS.length; k++) {
            Catalog.Named n = new Catalog.Named();
            n.id = k + 1;
            n.name = CatalogActions.VERSIONS[k].substring(0, 1).toUpperCase() + CatalogActions.VERSIONS[k].substring(1);
            out.add(n);
        }
        return out;
    }

    static boolean radioHas(Map<Integer, List<Integer>> setting, int group, boolean test) {
        List<Integer> chosen = setting.get(group);
        return chosen == null || chosen.isEmpty() || test;
    }

    static List<Catalog.Song> radioSongs(Ctx c, State.Radio r) {
        List<Catalog.Song> out = new ArrayList<>();
        for (Catalog.Song s : c.catalog.songs) {
            List<Integer> styles = r.setting.get(2);
            boolean styleOk = false;
            for (int st : s.styles) {
                styleOk |= styles != null && styles.contains(st);
            }
            int version = 1;
            for (int k = 0; k < CatalogActions.VERSIONS.length; k++) {
                version = CatalogActions.versionIs(s, CatalogActions.VERSIONS[k]) ? k + 1 : version;
            }
            List<Integer> langs = r.setting.get(1);
            List<Integer> versions = r.setting.get(3);
            if (radioHas(r.setting, 1, langs != null && langs.contains(s.lang)) && radioHas(r.setting, 2, styleOk)
                    && radioHas(r.setting, 3, versions != null && versions.contains(version))) {
                out.add(s);
            }
        }
        return out;
    }

    static Ctx.Part radioPlay(Ctx c) {
        int id = c.i("id", 0);
        List<Catalog.Song> songs = new ArrayList<>();
        String name;
        if (id >= State.RADIO_BASE) {
            State.Radio r = c.state.radios.get(id);
            if (r == null) {
                return c.fail("No such radio");
            }
            name = r.name;
            songs = radioSongs(c, r);
        } else {
            Catalog.Station st = c.catalog.station(id);
            if (st == null) {
                return c.fail("No such radio");
            }
            name = st.name;
            for (Catalog.Song s : c.catalog.songs) {
                boolean styleOk = false;
                for (int x : s.styles) {
                    styleOk |= st.styles.contains(x);
                }
                if (s.lang == st.lang && styleOk) {
                    songs.add(s);
                }
            }
        }
        songs.sort(Comparator.comparing((Catalog.Song s) -> -c.state.plays(s)));
        return c.titled(name, page(new Shapes(c).songs(songs), c.i("pi", 1), PAGE));
    }

    static Map<String, Object> radioCard(Ctx c, State.Radio r) {
        return obj("id", r.id, "name", r.name, "cover", c.img("myradio"), "logo", c.img("myradio-logo"));
    }

    static Ctx.Part radioList(Ctx c) {
        State.User u = c.viewer();
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            for (State.Radio r : c.state.radiosOf(u.id)) {
                rows.add(radioCard(c, r));
            }
        }
        return c.titled(c.catalog.title("User.Radio.List"), page(rows, c.i("pi", 1), Math.max(rows.size(), 1)));
    }

    static Ctx.Part radioInfo(Ctx c) {
        State.Radio r = c.state.radios.get(c.i("id", 0));
        if (r != null && r.owner != c.viewerId()) {
            r = null;
        }
        List<Object> groups = new ArrayList<>();
        String[] names = {"Language", "Style", "Version"};
        for (int g = 1; g <= 3; g++) {
            List<Object> items = new ArrayList<>();
            for (Catalog.Named n : radioGroupItems(c, g)) {
                List<Integer> chosen = r == null ? null : r.setting.get(g);
                items.add(obj("id", n.id, "name", n.name, "select", chosen != null && chosen.contains(n.id)));
            }
            groups.add(obj("id", g, "name", names[g - 1], "multi", g != 1, "items", items));
        }
        return c.ok(groups);
    }

    static Ctx.Part radioSave(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        int id = c.i("id", 0);
        State.Radio r = c.state.radios.get(id);
        if (id != 0 && (r == null || r.owner != u.id)) {
            return c.fail("Not your radio");
        }
        String name = c.s("name", "").trim();
        if (r == null) {
            r = c.state.newRadio(u.id, name.isEmpty() ? "My radio " + (c.state.radiosOf(u.id).size() + 1) : name);
        } else if (!name.isEmpty()) {
            r.name = name;
        }
        r.setting.clear();
        JsonObject setting = c.object("setting");
        for (Map.Entry<String, JsonElement> e : setting.entrySet()) {
            int group = Ctx.intOf(new com.google.gson.JsonPrimitive(e.getKey()), 0);
            List<Integer> ids = new ArrayList<>();
            if (e.getValue().isJsonArray()) {
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    ids.add(Ctx.intOf(x, 0));
                }
            }
            if (group >= 1 && group <= 3) {
                r.setting.put(group, ids);
            }
        }
        return c.ok(radioCard(c, r));
    }

    static Ctx.Part radioRename(Ctx c) {
        State.Radio r = c.state.radios.get(c.i("id", 0));
        String name = c.s("name", "").trim();
        if (r == null || r.owner != c.viewerId()) {
            return c.result(1, "Not your radio");
        }
        if (name.isEmpty()) {
            return c.result(1, "The name cannot be empty");
        }
        r.name = name;
        return c.result(0, "Renamed");
    }

    static Ctx.Part radioDel(Ctx c) {
        State.Radio r = c.state.radios.get(c.i("id", 0));
        if (r == null || r.owner != c.viewerId()) {
            return c.result(1, "Not your radio");
        }
        c.state.radios.remove(r.id);
        return c.result(0, "Deleted");
    }

    // ---- preferences and feedback ----

    static Ctx.Part preferencesList(Ctx c) {
        State.User u = c.viewer();
        List<Object> out = new ArrayList<>();
        for (Catalog.Named st : c.catalog.styles) {
            out.add(obj("id", st.id, "name", st.name, "cover", c.img("style" + st.id),
                    "state", u != null && u.preferences.contains(st.id) ? 1 : 0));
        }
        return c.ok(out);
    }

    static Ctx.Part preferencesSave(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        u.preferences.clear();
        for (int id : c.ints("tags")) {
            if (!c.catalog.styleName(id).isEmpty() && !u.preferences.contains(id)) {
                u.preferences.add(id);
            }
        }
        return c.ok(obj("code", 0));
    }

    static Ctx.Part feedBack(Ctx c) {
        String content = c.s("content", "").trim();
        if (content.isEmpty()) {
            return c.result(1, "Please write your feedback first");
        }
        State.Feedback f = new State.Feedback();
        f.uid = c.viewerId();
        f.email = c.s("email", "");
        f.content = content;
        f.time = c.now;
        c.state.feedback.add(f);
        c.event(c.viewer(), "feedback");
        if (c.viewer() != null) {
            message(c, c.viewer(), 1, 0, null, "Thanks for your feedback: " + content);
        }
        return c.result(0, "Thanks for your feedback");
    }

    // ---- gold and ad removal ----

    static boolean sameDay(long a, long b) {
        return Shapes.day(a).equals(Shapes.day(b));
    }

    static int done(Ctx c, State.User u, Catalog.Task t, boolean daily) {
        int n = 0;
        for (State.Event e : u.events) {
            n += e.kind.equals(t.event) && (!daily || sameDay(e.time, c.now)) ? 1 : 0;
        }
        return n;
    }

    /** Pays the gold of every task the user has done and not been paid for. */
    static void settle(Ctx c, State.User u) {
        for (int pass = 0; pass < 2; pass++) {
            boolean daily = pass == 0;
            for (Catalog.Task t : daily ? c.catalog.center.daily : c.catalog.center.newbie) {
                String key = daily ? "daily:" + Shapes.day(c.now) + ":" + t.name : "newbie:" + t.name;
                if (done(c, u, t, daily) >= t.n && !u.paidTasks.contains(key)) {
                    u.paidTasks.add(key);
                    u.gold += t.gold;
                    u.goldRecords.add(new State.GoldRecord(t.name, c.now, t.gold));
                }
            }
        }
    }

    static int adDays(Ctx c, State.User u) {
        long left = u.adUntil - c.now;
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    static int adLevel(Ctx c, State.User u) {
        return adDays(c, u) > 0 ? u.adLevel : 0;
    }

    static Ctx.Part centerHome(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        settle(c, u);
        Catalog.AdAway a = c.catalog.center.adaway;
        return c.ok(obj("gold", u.gold, "vip", adLevel(c, u) > 0 ? 1 : 0, "adaway", obj("cost", a.cost, "day", a.days),
                "days", adDays(c, u), "level", adLevel(c, u)));
    }

    static Ctx.Part taskList(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        settle(c, u);
        List<Object> daily = new ArrayList<>();
        for (Catalog.Task t : c.catalog.center.daily) {
            daily.add(obj("name", t.name, "gold", t.gold, "state", done(c, u, t, true) >= t.n));
        }
        List<Object> newbie = new ArrayList<>();
        for (Catalog.Task t : c.catalog.center.newbie) {
            newbie.add(obj("name", t.name, "gold", t.gold, "state", done(c, u, t, false) >= t.n));
        }
        return c.ok(obj("dailytask", daily, "newbietask", newbie));
    }

    static Ctx.Part goldRecord(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        settle(c, u);
        List<Object> rows = new ArrayList<>();
        for (int k = u.goldRecords.size() - 1; k >= 0; k--) {
            State.GoldRecord r = u.goldRecords.get(k);
            rows.add(obj("name", r.name, "time", Shapes.time(r.time), "gold", r.gold));
        }
        return c.ok(page(rows, c.i("pi", 1), PAGE));
    }

    /**
     * Buys ad removal with gold. When the gold does not cover it the reply keeps HasResult true
     * with code 1 and a Message: VIPCenterFragment toasts the Message only in that case.
     */
    static Ctx.Part adAway(Ctx c) {
        State.User u = c.viewer();
        if (u == null) {
            return c.fail(SIGN_IN);
        }
        settle(c, u);
        Catalog.AdAway a = c.catalog.center.adaway;
        if (u.gold < a.cost) {
            return c.part(true, "", obj("code", 1, "data", obj("days", adDays(c, u), "gold", u.gold, "level", adLevel(c, u))),
                    "Not enough gold: removing ads costs " + a.cost + ", you have " + u.gold);
        }
        u.gold -= a.cost;
        u.adUntil = Math.max(u.adUntil, c.now) + a.days * DAY;
        u.adLevel = a.level;
        u.goldRecords.add(new State.GoldRecord("Ads removed for " + a.days + " days", c.now, -a.cost));
        message(c, u, 1, 0, null, "Ads are removed for " + adDays(c, u) + " days");
        return c.ok(obj("code", 0, "data", obj("days", adDays(c, u), "gold", u.gold, "level", adLevel(c, u))));
    }
}
