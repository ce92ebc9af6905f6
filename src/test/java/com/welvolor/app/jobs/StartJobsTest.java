/*
 * Robolectric tests for start-up: the application storing the server's language table and numeric
 * options, system locale mapping, the splash screen's ad slots and its hand-off to MainActivity,
 * guest login, tab switching, the left-menu share, and back-key handling. Most tests start through
 * AppRun and compare stored preferences with the stub server's Catalog and State. The splash tests
 * instead build SplashActivity directly with a launcher intent. One test overwrites the static
 * MyApplication.flag and MainActivity.instance and restores both in a finally block, so later
 * tests see them unchanged.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.base.MyApplication;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.SplashActivity;
import com.welvolor.app.ui.fragment.SingerFragment;
import com.welvolor.app.ui.fragment.main.CollectionFragment;
import com.welvolor.app.ui.fragment.main.FindFragment;
import com.welvolor.app.ui.fragment.main.HomeFragment;
import com.welvolor.app.ui.fragment.main.MessageFragment;
import com.welvolor.app.ui.fragment.main.MineFragment;
import com.welvolor.app.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Catalog;
import stubserver.State;

/** Application init, the splash, the main shell (tabs, guest login, back key). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void appStartStoresTheServersLanguageTableAndOptions() {
        AppRun.start();
        AppRun.settle(500);
        Catalog catalog = AppRun.server().catalog();
        assertEquals("en", SPUtil.getString("language", ""));
        assertEquals(catalog.language.code, SPUtil.getString("language_code", ""));
        // Lookups resolve against the "en" table the server sent. "none" would come back only if
        // the key were missing.
        assertEquals(catalog.language.items.get("en").get("confirm"), VIDEOLang.getString("confirm", "none"));
        for (Catalog.Option option : catalog.options) {
            // Each option is stored as an int parsed from its string value. Its key labels the
            // failure message.
            assertEquals(option.k, Integer.parseInt(option.v), SPUtil.getInt(option.k, -1));
        }
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void systemLocaleOutsideMainlandChinaMapsToTraditionalChinese() {
        // The Config qualifier sets a Taiwan Chinese system locale, and the test never calls
        // AppRun.start, so these values come from application start-up alone.
        assertEquals("zht", SPUtil.getString("language", ""));
        assertEquals("zh-TW,zh", SPUtil.getString("system_language", ""));
    }

    @Test
    public void splashStoresTheAdSlotsAndOpensMain() {
        // A stored slot 7 that the server no longer lists must be emptied by the splash.
        GlobalAD.DataBean stale = new com.google.gson.Gson().fromJson("{\"id\":7,\"type\":2,\"uid\":\"old\"}", GlobalAD.DataBean.class);
        SPUtil.setADsBean(RuntimeEnvironment.getApplication(), "7", stale);
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertEquals("1.3.5", ((TextView) splash.get().findViewById(R.id.tv_version)).getText().toString());
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the animation's end may open MainActivity before the AD reply has been stored
                return shadowOf(splash.get()).peekNextStartedActivity() != null
                        && !SPUtil.getString("global_ad", "").isEmpty();
            }
        });
        // Consumes only the first started activity. The null check further down proves that no
        // second start followed.
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Waits long enough for both the ad reply and the animation's end to have run.
        AppRun.settle(1700);
        assertNull("the reply and the animation's end open MainActivity once", shadowOf(splash.get()).getNextStartedActivity());
        for (Catalog.Slot slot : AppRun.server().catalog().adSlots) {
            assertEquals(slot.uid, SPUtil.getADsBean(splash.get(), "" + slot.id).getUid());
        }
        // An emptied slot reads back with id 0.
        assertEquals("a slot the server no longer serves is emptied", 0, SPUtil.getADsBean(splash.get(), "7").getId());
        assertTrue(SPUtil.getString("global_ad", "").contains("\"HasResult\":true"));
    }

    @Test
    public void secondLauncherIntentIntoARunningTaskOnlyFinishes() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The task-root flag is set before setup so it already holds when the splash is created. A
        // splash that is not the task root finishes without opening anything.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        AppRun.settle(500);
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void guestLoginStoresTheUserIdTheServerGave() {
        AppRun.start();
        // Guest login is asynchronous, and a stored user id of 0 means none has been saved yet.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtil.getInt("userid", 0) != 0;
            }
        });
        State state = AppRun.server().state();
        // The server indexes guests by device id, so the id the app computes for this device finds
        // the guest the server made.
        Integer guest = state.guestByDevice.get(DeviceUtils.getUniqueId(RuntimeEnvironment.getApplication()));
        assertNotNull("the server made a guest for this device", guest);
        assertEquals(guest.intValue(), SPUtil.getInt("userid", 0));
        assertEquals(state.user(guest).name, SPUtil.getString("userName", ""));
        assertTrue(state.user(guest).lastSeen > 0);
    }

    @Test
    public void tabsSwitchThePageShown() {
        MainActivity main = AppRun.start();
        // Each pair is a radio button id and the tab fragment class it must show. Home comes last,
        // so the loop also covers switching back to the first tab.
        Object[][] tabs = {{R.id.rb_collection, CollectionFragment.class}, {R.id.rb_find, FindFragment.class},
                {R.id.rb_message, MessageFragment.class}, {R.id.rb_mine, MineFragment.class}, {R.id.rb_home, HomeFragment.class}};
        for (Object[] tab : tabs) {
            AppRun.tab(main, (Integer) tab[0]);
            assertEquals(tab[1], shownTab(main).getClass());
        }
    }

    @Test
    public void leftMenuShareImageSharesTheDownloadLinkInTheAppLanguage() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.img_bottom).performClick();
        SocialJobsTest.chooseShare(main, R.id.tv_share_other_apps);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the download link carrying the app's language, "en" here.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://download.example/appdownload?lang=en"));
    }

    @Test
    public void backKeyClosesThePageThenAsksBeforeExiting() {
        MainActivity main = AppRun.start();
        assertTrue(AppRun.open(main, "singerfragment_add") instanceof SingerFragment);
        // The first back press closes the pushed singer page and leaves the home tab shown.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.settle(1600);
        assertFalse(AppRun.top(main) instanceof SingerFragment);
        assertTrue(shownTab(main) instanceof HomeFragment);
        // With no page open the first press only warns (a second one within 1.5 s would exit).
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppRun.settle(100);
        assertEquals(main.getString(R.string.exit_click_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainStartedWithoutTheSplashGoesBackToIt() {
        // Starts only the stub server. Flag -1 makes MainActivity act as if started without the
        // splash, so it opens the splash and finishes.
        AppRun.server();
        int flag = MyApplication.flag;
        MainActivity running = MainActivity.instance;
        MyApplication.flag = -1;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        } finally {
            MyApplication.flag = flag;
            MainActivity.instance = running;
        }
    }

    /** The tab fragment shown in the tab container (pages pushed over it are not tabs). */
    private static Fragment shownTab(MainActivity main) {
        // Fails if more than one tab fragment is visible at once, and returns null if none is.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            boolean tab = f instanceof HomeFragment || f instanceof CollectionFragment || f instanceof FindFragment
                    || f instanceof MessageFragment || f instanceof MineFragment;
            if (tab && f.isAdded() && !f.isHidden()) {
                assertNull("only one tab is shown", shown);
                shown = f;
            }
        }
        return shown;
    }
}
