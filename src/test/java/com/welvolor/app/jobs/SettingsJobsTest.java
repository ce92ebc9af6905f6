/*
 * Drives the whole app under Robolectric through AppRun to check the settings page, the version
 * check, and the web pages opened from the mine tab, the left menu and a Facebook share. Expected
 * values come from the stub server's catalogue, which every test shares, so the one test that
 * changes the served version code puts it back in a finally block. openSettings reaches the
 * settings page through the mine tab. writeFile seeds the cache directory before that page opens,
 * so the cache size it shows includes the seeded bytes.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.customview.SwitchButton;
import com.welvolor.app.ui.fragment.FeedBackFragment;
import com.welvolor.app.ui.fragment.SettingFragment;
import com.welvolor.app.ui.fragment.WebViewFragment;
import com.welvolor.app.ui.leftmenu.web.AboutFragment;
import com.welvolor.app.ui.leftmenu.web.CopyRightFragment;
import com.welvolor.app.ui.leftmenu.web.HelpFragment;
import com.welvolor.app.ui.leftmenu.web.PrivacyPolicyFragment;
import com.welvolor.app.ui.leftmenu.web.ShareWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** Settings (switches, float window, cache, update check) and the in-app, left-menu and Facebook web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void settingsStoreSwitchesClearTheCacheAskForTheFloatWindowAndOfferTheUpdate() throws IOException {
        // Each test starts a fresh MainActivity, so stored switches and started intents begin
        // empty.
        MainActivity main = AppRun.start();
        // 1536 bytes is 1.5 × 1024, which the page should format as "1.50KB"; the covers
        // subdirectory also checks that sizes are summed recursively.
        writeFile(new File(main.getCacheDir(), "covers/a.bin"), 1536);
        Fragment settings = openSettings(main);
        View page = settings.getView();
        List<String> shown = AppRun.texts(page);
        // The message lists every shown text, so a failure shows what the page printed instead.
        assertTrue(shown.toString(), shown.contains("1.3.5") && shown.contains("1.50KB"));

        ((SwitchButton) page.findViewById(R.id.switch_button_play_bg)).performClick();
        ((SwitchButton) page.findViewById(R.id.switch_button_data)).performClick();
        // Each default is the opposite of the expected value, so the assertion fails unless the
        // click really stored the value.
        assertTrue(SPUtil.getBoolean("play_bg", false));
        assertFalse(SPUtil.getBoolean("remind_flow", true));

        page.findViewById(R.id.atv_open_float).performClick();
        // Without overlay permission the float row starts the system overlay-permission screen;
        // the shadow records the intent instead of launching it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());

        page.findViewById(R.id.ll_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short settle lets the deletion and the size label update finish before they are
        // checked.
        AppRun.settle(100);
        assertEquals("0K", ((TextView) page.findViewById(R.id.tv_cache)).getText().toString());
        assertFalse(new File(main.getCacheDir(), "covers/a.bin").exists());

        // Read before the click so the popup is compared with what the server actually serves.
        Catalog.Update update = AppRun.server().catalog().update;
        page.findViewById(R.id.rl_version).performClick();
        // The popup appears only after the server replies, so the test polls until it is showing.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow pop = shadowOf(main.getApplication()).getLatestPopupWindow();
                return pop != null && pop.isShowing();
            }
        });
        View pop = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppRun.texts(pop).contains(update.buildno));
        // Tips separated by semicolons are shown one per line, e.g. "a;b" becomes "a\nb".
        assertEquals(update.tips.replace(";", "\n"), ((TextView) pop.findViewById(R.id.tv_content)).getText().toString());
        // The update button opens the Play Store details link, pinned to the store package.
        pop.findViewById(R.id.tv_update).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.welvolor", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // with the permission granted the row is gone; the switches keep what was stored
        ShadowSettings.setCanDrawOverlays(true);
        // Closes settings and reopens it, so the checks below read a freshly built view rather
        // than the closed page.
        page.findViewById(R.id.rl_back).performClick();
        AppRun.settle(800);
        page = openSettings(main).getView();
        assertEquals(View.GONE, page.findViewById(R.id.atv_open_float).getVisibility());
        assertTrue(((SwitchButton) page.findViewById(R.id.switch_button_play_bg)).isChecked());
        assertFalse(((SwitchButton) page.findViewById(R.id.switch_button_data)).isChecked());
    }

    @Test
    public void versionCheckOnTheNewestVersionOnlyToastsAndTheCancelledCacheDialogKeepsTheCache() throws IOException {
        // The served version code is saved and restored because the catalogue object is shared
        // with the other tests.
        Catalog.Update update = AppRun.server().catalog().update;
        int served = update.versioncode;
        try {
            // Serving version code 135 makes the check find no newer build, so only a toast is
            // expected.
            update.versioncode = 135;
            MainActivity main = AppRun.start();
            // 3 × 1024 × 1024 bytes should display as "3.00MB".
            writeFile(new File(main.getCacheDir(), "b.bin"), 3 * 1024 * 1024);
            View page = openSettings(main).getView();
            page.findViewById(R.id.ll_clear_cache).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertEquals("3.00MB", ((TextView) page.findViewById(R.id.tv_cache)).getText().toString());
            assertTrue(new File(main.getCacheDir(), "b.bin").exists());

            page.findViewById(R.id.rl_version).performClick();
            // The check is asynchronous, so the test waits for any toast before comparing its
            // text.
            AppRun.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
            assertEquals(main.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
            // No update popup may appear when the served version is not newer.
            assertNull(shadowOf(main.getApplication()).getLatestPopupWindow());
        } finally {
            update.versioncode = served;
        }
    }

    @Test
    public void minePagesOpenInTheWebPageWhoseBridgeSharesOpensFeedbackAndSendsOnlyMail() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, R.id.rb_mine);
        Fragment mine = AppRun.top(main);
        // The invite row opens a WebViewFragment whose URL carries the stored user id; with none
        // stored the id is 0.
        mine.getView().findViewById(R.id.rl_item4).performClick();
        AppRun.settle(800);
        Fragment web = AppRun.top(main);
        assertTrue(web instanceof WebViewFragment);
        WebView wv = web.getView().findViewById(R.id.wv);
        assertEquals("https://appsite.example/invite?uilang=en&userid=" + SPUtil.getInt("userid", 0),
                shadowOf(wv).getLastLoadedUrl());
        assertEquals(main.getString(R.string.invite_friends), ((TextView) web.getView().findViewById(R.id.tv_name)).getText().toString());

        // The bridge is registered under the name "Android"; calling its methods directly stands
        // in for page script calling them.
        WebViewFragment.AndroidtoJs bridge = (WebViewFragment.AndroidtoJs) shadowOf(wv).getJavascriptInterface("Android");
        bridge.shareToFriends("https://appsite.example/invite/42");
        // Choosing the other-apps share row starts a chooser whose EXTRA_INTENT holds the actual
        // send intent.
        SocialJobsTest.chooseShare(main, R.id.tv_share_other_apps);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://appsite.example/invite/42"));
        // Neither a non-mail URL nor null may start a mail intent; the loop drains every started
        // activity and checks that none is ACTION_SENDTO.
        bridge.sendEmail("https://appsite.example/not-mail");
        bridge.sendEmail(null);
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_SENDTO.equals(next.getAction()));
        }
        bridge.submitFeedback();
        AppRun.settle(800);
        assertTrue(AppRun.top(main) instanceof FeedBackFragment);

        // back twice: feedback, then the web page; then the help row opens its own URL
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        AppRun.settle(100);
        web.getView().findViewById(R.id.rl_back).performClick();
        AppRun.settle(800);
        // The help row builds a new WebViewFragment with its own URL rather than reusing the
        // invite page.
        mine.getView().findViewById(R.id.rl_item7).performClick();
        AppRun.settle(800);
        Fragment help = AppRun.top(main);
        assertTrue(help instanceof WebViewFragment && help != web);
        assertEquals("https://appsite.example/info/help",
                shadowOf((WebView) help.getView().findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void leftMenuRowsOpenAboutHelpPrivacyAndCopyrightAndTheirBackClosesThem() {
        MainActivity main = AppRun.start();
        // The row ids, page classes and URLs are parallel arrays that are read by the same index
        // i.
        int[] rows = {R.id.tv_menu_about, R.id.tv_menu_help, R.id.tv_menu_privacy_policy, R.id.tv_menu_copyright};
        Class<?>[] pages = {AboutFragment.class, HelpFragment.class, PrivacyPolicyFragment.class, CopyRightFragment.class};
        String[] urls = {"https://site.example/Info/AboutUs", "https://site.example/info/help",
                "https://site.example/info/Privacy", "https://site.example/Info/Copyright"};
        Fragment home = AppRun.top(main);
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            AppRun.settle(800);
            Fragment page = AppRun.top(main);
            assertEquals(pages[i], page.getClass());
            assertEquals(urls[i], shadowOf((WebView) page.getView().findViewById(R.id.wv)).getLastLoadedUrl());
            page.getView().findViewById(R.id.rl_back).performClick();
            AppRun.settle(800);
            // Back must return to the same home fragment instance, not a rebuilt one.
            assertEquals(home, AppRun.top(main));
        }
    }

    @Test
    public void facebookSharePageLoadsTheShareLinkAndClosesWhenFacebookCloses() {
        MainActivity main = AppRun.start();
        Fragment home = AppRun.top(main);
        // The share link is read from SPUtil when the page opens, so it has to be stored first.
        SPUtil.putString(ShareWebViewFragment.SHARE_URL, "https://appsite.example/s/7");
        AppRun.open(main, "sharewebviewfragment_add");
        Fragment page = AppRun.top(main);
        assertTrue(page instanceof ShareWebViewFragment);
        WebView wv = page.getView().findViewById(R.id.wv);
        // The link is URL-encoded into the u parameter, e.g. ":" becomes %3A and "/" becomes %2F.
        assertEquals("https://www.facebook.com/share.php?u=https%3A%2F%2Fappsite.example%2Fs%2F7", shadowOf(wv).getLastLoadedUrl());
        // another page of the dialog keeps it open; the close page ends it
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.facebook.com/sharer/dialog");
        AppRun.settle(800);
        assertEquals(page, AppRun.top(main));
        // Reaching the close_window page shows the success toast and closes the share page.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.facebook.com/dialog/close_window?x=1");
        AppRun.settle(800);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(home, AppRun.top(main));
    }

    /**
     * Goes through the mine tab's settings row, then lays the activity out so views have sizes
     * before they are read.
     */
    private static Fragment openSettings(MainActivity main) {
        AppRun.tab(main, R.id.rb_mine);
        Fragment mine = AppRun.top(main);
        mine.getView().findViewById(R.id.rl_item6).performClick();
        AppRun.settle(800);
        AppRun.layout(main);
        Fragment settings = AppRun.top(main);
        // The fragment's string form is the failure message, so a wrong page is named.
        assertTrue(String.valueOf(settings), settings instanceof SettingFragment);
        return settings;
    }


    private static void writeFile(File file, int size) throws IOException {
        // Creates missing parent directories such as covers before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes; try-with-resources closes the stream even if the write
            // fails.
            out.write(new byte[size]);
        }
        assertNotNull(file);
    }
}
