/*
 * Sends action lists through the program's OkHttpUtils to the server AppRun starts and reads the
 * decrypted replies. Each test builds ActionsBean entries with an id, a name and optional
 * key/value queries. It posts them and blocks in Reply.await, which runs the main looper until
 * onSuccess or onError has fired. The reply is a JSON object keyed by action id, and each value
 * decodes on its own through DecodeGsonUtils into the page beans. The filtered overload hands the
 * callback only one action's value. A reply that is not DES-encrypted JSON ends in onError.
 */
package com.welvolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.nim.uikit.api.custom.demo.bean.SongBean;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.result.SheetRecommend;
import com.welvolor.app.bean.result.SongRecommend;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Request;
import stubserver.Catalog;

/** The action protocol through the program's own OkHttpUtils against the music-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    @Test
    public void repliesComeBackDecryptedKeyedByActionIdAndDecodeIntoTheBeans() throws Exception {
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        // Ids need not be consecutive: 1, 3 and 4 go out, and the two song actions differ only in
        // the value of query pi.
        actions.add(action(1, "Home.Recommend.Sheet"));
        actions.add(action(3, "Home.Recommend.Song", new PostBean.ActionsBean.QueryBean("pi", 1)));
        actions.add(action(4, "Home.Recommend.Song", new PostBean.ActionsBean.QueryBean("pi", 2)));
        Reply reply = new Reply();
        OkHttpUtils.getInstance().asyncPost(actions, "Home", reply);
        JSONObject json = new JSONObject(reply.await());

        Set<String> keys = new HashSet<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) keys.add(it.next());
        // The reply holds exactly one key per action id sent, written as a string.
        assertEquals(new HashSet<>(java.util.Arrays.asList("1", "3", "4")), keys);

        SheetRecommend sheets = DecodeGsonUtils.DecodeData(json.get("1").toString(), SheetRecommend.class);
        assertTrue(sheets.isHasResult());
        Set<String> catalogSheets = new HashSet<>();
        for (Catalog.Sheet sheet : AppRun.server().catalog().sheets) catalogSheets.add(sheet.name);
        assertFalse(sheets.getData().isEmpty());
        // Each recommended sheet name must come from the catalogue, and the list must not be
        // empty.
        for (SheetRecommend.DataBean sheet : sheets.getData()) assertTrue(catalogSheets.contains(sheet.getName()));

        // the query's key and value reach the server: pi=1 and pi=2 are different pages
        SongRecommend first = DecodeGsonUtils.DecodeData(json.get("3").toString(), SongRecommend.class);
        SongRecommend second = DecodeGsonUtils.DecodeData(json.get("4").toString(), SongRecommend.class);
        assertTrue(first.getData().isHasMore());
        // Page 1 reports more items with next page 2, and no song id appears on both pages. So pi
        // reached the server with its value.
        assertEquals(2, first.getData().getNext());
        Set<Integer> firstIds = ids(first);
        assertFalse(firstIds.isEmpty());
        assertTrue(Collections.disjoint(firstIds, ids(second)));
    }

    @Test
    public void filteredPostHandsOnlyThatActionsPartToTheCallback() throws Exception {
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.add(action(5, "AD.List", new PostBean.ActionsBean.QueryBean("at", 1)));
        actions.add(action(1, "Home.Recommend.Sheet"));
        Reply reply = new Reply();
        // The filtered call asks for the part of action 1 only; action 5 is sent alongside it.
        OkHttpUtils.getInstance().asyncPost(true, 1, actions, "Home", reply);
        // a plain post on the shared client while the filtered one is in flight
        Reply plain = new Reply();
        OkHttpUtils.getInstance().asyncPost(actions, "Home", plain);
        String part = reply.await();
        // The plain call made at the same time still gets the full reply, including action 5. So
        // the filter applies to one call only and not to the shared client.
        assertTrue(new JSONObject(plain.await()).has("5"));

        JSONObject json = new JSONObject(part);
        assertFalse(json.has("5"));
        // The part is action 1's value itself and not a wrapper keyed by id, so it decodes
        // directly as SheetRecommend.
        assertFalse(json.has("1"));
        SheetRecommend sheets = DecodeGsonUtils.DecodeData(part, SheetRecommend.class);
        assertTrue(sheets.isHasResult());
        assertFalse(sheets.getData().isEmpty());
    }

    @Test
    public void aReplyThatIsNotDesJsonEndsInOnError() {
        // the statistics host answers plain "{}", which is not a DES-encrypted reply
        Reply reply = new Reply();
        OkHttpUtils.getInstance().asyncPostStatistics(Collections.singletonMap("act", "search"), reply);
        reply.await();
        // After onError, result stays null and await returns null.
        assertNull(reply.result);
        assertTrue(reply.error != null);
    }

    /**
     * With no queries, the action carries an empty list rather than null.
     */
    private static PostBean.ActionsBean action(int id, String name, PostBean.ActionsBean.QueryBean... query) {
        PostBean.ActionsBean action = new PostBean.ActionsBean();
        action.setId(id);
        action.setName(name);
        List<PostBean.ActionsBean.QueryBean> list = new ArrayList<>();
        Collections.addAll(list, query);
        action.setQuery(list);
        return action;
    }

    private static Set<Integer> ids(SongRecommend page) {
        Set<Integer> ids = new HashSet<>();
        // A set is used, so repeated ids on one page count once in the disjointness check.
        for (SongBean song : page.getData().getItems()) ids.add(song.getId());
        return ids;
    }

    /** Records the callback the program's OkHttpUtils makes. */
    private static class Reply implements OkHttpUtils.HttpCallBack {
        String result;
        Exception error;

        @Override
        public void onError(Request request, Exception e) {
            error = e;
        }

        @Override
        public void onSuccess(Request request, String result) {
            this.result = result;
        }

        String await() {
            AppRun.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The wait ends on either callback; await returns result, which is null when
                    // onError fired.
                    return result != null || error != null;
                }
            });
            return result;
        }
    }
}
