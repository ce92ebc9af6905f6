/*
 * Drives the Message tab against the app's local server and IM session, checking the list rows, a
 * message list page, a customer-service chat and the BBS page. Each test starts MainActivity
 * through AppRun and reads the server's State directly to build the texts it expects. The row,
 * text and find helpers locate views by title, id or type. The follow helper posts a raw action to
 * the server as another account, and login and recent switch the IM account and read its recent
 * contacts. AppRun.settle and AppRun.layout calls sit between clicks and asserts so that delayed
 * work and RecyclerView layout are finished before anything is read.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralsavik.keyboard.ChatKeyboardLayout;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.preference.Preferences;
import com.netease.nimlib.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.fragment.main.MessageFragment;
import com.welvolor.app.ui.mainfragment.mine.UserOrSystemBBSFragment;
import com.welvolor.app.ui.messagewidget.MessageDesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** The Message tab, a message list, the chat through the IM stand-in, and the BBS placeholder. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void messageTabShowsEachListWithItsLastMessageAndUnreadCount() {
        // startSignedIn returns only once the IM account and a stored user id both exist; the next
        // line looks the server user up by that id.
        MainActivity main = startSignedIn();
        State.User me = AppRun.server().state().user(SPUtil.getInt("userid", 0));
        Catalog.Person fan = AppRun.server().catalog().users.get(0);
        // Unfollowing first puts the fan in a not-following state whatever the server held before,
        // so the Add that follows is a real new follow rather than a duplicate.
        follow(fan.id, me.id, "User.Favor.Del");
        follow(fan.id, me.id, "User.Favor.Add");
        int unread = 0;
        // Counts the unread messages in list 2, which the Subscriptions badge is expected to show;
        // for example, three list-2 messages with one read give "2".
        for (State.Message m : me.messages) unread += m.list == 2 && !m.read ? 1 : 0;
        AppRun.tab(main, R.id.rb_message);
        assertTrue(AppRun.top(main) instanceof MessageFragment);
        View subscriptions = row(main, "Subscriptions");
        // The row's description is the follow notice, built from the fan's current name on the
        // server.
        assertEquals(AppRun.server().state().user(fan.id).name + " started following you", text(subscriptions, R.id.tv_des));
        assertEquals(String.valueOf(unread), text(subscriptions, R.id.unread_number_tip));
        // The System row shows the text of the first entry in the user's messages.
        assertEquals(me.messages.get(0).text, text(row(main, "System"), R.id.tv_des));
        // A list with no unread messages hides its badge instead of showing "0".
        assertEquals(View.GONE, row(main, "Comments").findViewById(R.id.unread_number_tip).getVisibility());
        // The Customer service row shows a fixed intro string resource rather than a message.
        assertEquals(main.getString(R.string.customerservice_intro), text(row(main, "Customer service"), R.id.tv_des));
    }

    @Test
    public void messageListShowsTheListsMessagesMarksThemReadAndSaysWhenEmpty() {
        MainActivity main = startSignedIn();
        AppRun.tab(main, R.id.rb_message);
        State.User me = AppRun.server().state().user(SPUtil.getInt("userid", 0));
        row(main, "System").performClick();
        // Gives the page transition and the list's load time to finish before the top fragment is
        // read.
        AppRun.settle(800);
        Fragment list = AppRun.top(main);
        assertTrue(list instanceof MessageDesFragment);
        List<String> shown = AppRun.texts(list.getView());
        assertTrue(shown.toString(), shown.contains("System") && shown.contains(me.messages.get(0).text));
        // Opening the list is expected to mark its messages read in the server state itself, not
        // only on screen.
        assertTrue(me.messages.get(0).read);
        // row() lays the activity out again, so the tab's badge already reflects the read state
        // while the list page is on top.
        assertEquals(View.GONE, row(main, "System").findViewById(R.id.unread_number_tip).getVisibility());

        // Going back first is needed because the next row click must reach the tab's list, not the
        // list page.
        list.getView().findViewById(R.id.rl_back).performClick();
        AppRun.settle(800);
        row(main, "Comments").performClick();
        AppRun.settle(800);
        Fragment empty = AppRun.top(main);
        // The second list must be a new page instance, so the empty state cannot come from the
        // first page.
        assertTrue(empty instanceof MessageDesFragment && empty != list);
        assertEquals(main.getString(R.string.no_message), text(empty.getView(), R.id.tv_state));
    }

    @Test
    public void chatSendsToTheOtherAccountAndItsReplyShowsInTheMessageTab() {
        MainActivity main = startSignedIn();
        // The current IM account is the user's own; the service account must later see it as the
        // contact id.
        String me = LocalIm.currentAccount();
        AppRun.tab(main, R.id.rb_message);
        row(main, "Customer service").performClick();
        AppRun.settle(800);
        Fragment chat = AppRun.top(main);
        EditText input = chat.getView().findViewById(R.id.et_message);
        RecyclerView lines = chat.getView().findViewById(R.id.rv_chat);
        // A blank-only text is sent first; the item count of 1 below shows that it added no chat
        // line.
        input.setText("   ");
        chat.getView().findViewById(R.id.tv_send).performClick();
        input.setText("Where is my song?");
        chat.getView().findViewById(R.id.tv_send).performClick();
        AppRun.settle(200);
        // Forces a layout pass so the RecyclerView's adapter count and child texts are current.
        AppRun.layout(main);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertTrue(AppRun.texts(lines).contains("Where is my song?"));
        // A successful send clears the input field.
        assertEquals("", input.getText().toString());
        chat.getView().findViewById(R.id.rl_back).performClick();
        AppRun.settle(800);

        // the service account sees it unread, and answers
        login("service", "service-token");
        // The first recent contact is expected to be the user's conversation, carrying the last
        // text and one unread message.
        RecentContact got = recent().get(0);
        assertEquals(me, got.getContactId());
        assertEquals("Where is my song?", got.getContent());
        assertEquals(1, got.getUnreadCount());
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTextMessage(me, SessionTypeEnum.P2P, "Try the search [大笑]"), false);
        // Logs back in with the account and token the app stored, so the app's own session
        // receives the reply.
        login(Preferences.getUserAccount(), Preferences.getUserToken());
        AppRun.settle(300);
        AppRun.layout(main);
        View service = row(main, "Customer service");
        assertEquals("Try the search [Emoji]", text(service, R.id.tv_des));
        assertEquals("1", text(service, R.id.unread_number_tip));
    }

    @Test
    public void bbsPlaceholderShowsTheUserAndItsRowsAndEchoesTheTypedText() {
        // No sign-in wait is needed here; the BBS page reads the name and id only from the SPUtil
        // values set next.
        MainActivity main = AppRun.start();
        SPUtil.putString(UserOrSystemBBSFragment.USER_NAME, "Ann");
        SPUtil.putInt(UserOrSystemBBSFragment.USER_ID, 5);
        AppRun.open(main, "userorsystembbsfragent_add");
        Fragment bbs = AppRun.top(main);
        assertTrue(bbs instanceof UserOrSystemBBSFragment);
        List<String> shown = AppRun.texts(bbs.getView());
        // Besides the stored name, the page shows fixed rows, two of which are checked by their
        // exact text.
        assertTrue(shown.toString(), shown.contains("Ann") && shown.contains("自己留言19") && shown.contains("他人留言18"));
        ChatKeyboardLayout keyboard = bbs.getView().findViewById(R.id.kv_bar);
        EditText input = find(keyboard, EditText.class);
        input.setText("hello forum");
        // The Send button shows the typed text back as a toast; the assert checks the toast's text
        // only.
        AppRun.findText(keyboard, "Send").performClick();
        assertEquals("hello forum", ShadowToast.getTextOfLatestToast());

        // without a stored name the title says so
        bbs.getView().findViewById(R.id.rl_back).performClick();
        AppRun.settle(800);
        // An empty stored name makes the page show a fixed title text in place of a name.
        SPUtil.putString(UserOrSystemBBSFragment.USER_NAME, "");
        AppRun.open(main, "userorsystembbsfragent_add");
        assertTrue(AppRun.texts(AppRun.top(main).getView()).contains("此用户未设置昵称"));
    }

    /**
     * Depth-first search that returns the root itself when it matches, otherwise the first match
     * in child order, or null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Starts the app, then waits for both the IM account and a positive stored user id, since the
     * signed-in tests read the server user by that id.
     */
    private static MainActivity startSignedIn() {
        MainActivity main = AppRun.start();
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LocalIm.currentAccount() != null && SPUtil.getInt("userid", 0) > 0;
            }
        });
        return main;
    }

    /** The row of the Message tab's list whose title is title. */
    private static View row(MainActivity main, String title) {
        // Lays out first so the RecyclerView has attached its rows; only attached rows are
        // scanned, so a row scrolled out of view is not found.
        AppRun.layout(main);
        RecyclerView list = main.findViewById(R.id.rv_message);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.tv_title))) return row;
        }
        // The error lists every text in the list so a misspelt or missing title can be seen at
        // once.
        throw new AssertionError("no row " + title + " in " + AppRun.texts(list));
    }

    /** Another account of the stand-in follows (or unfollows) the user. */
    private static void follow(int fan, int user, String action) {
        // Posts a request as the fan's account with one action whose query names the followed
        // user; for example, fan 3 and user 1 give uid 3 and an id value of 1. The action name
        // chooses follow or unfollow.
        AppRun.server().answer("{\"uid\":" + fan + ",\"dev_id\":\"fan-device\",\"actions\":[{\"id\":1,\"name\":\"" + action
                + "\",\"query\":[{\"key\":\"ft\",\"value\":6},{\"key\":\"id\",\"value\":" + user + "}]}]}");
    }

    private static String text(View root, int id) {
        // Throws if the id is missing under root or if the view found is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void login(String account, String token) {
        // Starts the login and returns; callers settle afterwards before relying on the new
        // session.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
    }

    private static List<RecentContact> recent() {
        // The callback adds the contacts to this list; it is final so the anonymous callback can
        // reach it.
        final List<RecentContact> out = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> contacts) {
                out.addAll(contacts);
            }

            @Override
            public void onFailed(int code) {
                // Failure codes and exceptions become assertion errors, so a failing query fails
                // the test instead of leaving the list empty.
                throw new AssertionError("recent contacts failed " + code);
            }

            @Override
            public void onException(Throwable exception) {
                throw new AssertionError(exception);
            }
        });
        // Gives the query's callback time to run before the list is read.
        AppRun.settle(50);
        // At least one recent contact is required, so callers can safely read the first entry.
        assertFalse(out.isEmpty());
        return out;
    }
}
