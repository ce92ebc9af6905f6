package com.welvolor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.bean.BaseUrlBean;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.MusicApiServer;

/**
 * Runs the program under Robolectric against the music-API stand-in: the start from SplashActivity,
 * waiting for replies, and reading what the screen shows.
 */
public final class AppRun {

    private static MusicApiServer server;

    private AppRun() {
    }

    /** The stand-in, started once per test class loader, with the app's hosts pointed at it. */
    public static synchronized MusicApiServer server() {
        if (server == null) {
            server = MusicApiServer.start();
            server.useAsHosts();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                tick();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main looper's clock moves on with real time, so delayed posts run as they would. */
    private static void tick() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Through the debug base-URL switch (grade 10), points the requests at a closed port ("no network"), or back. */
    public static void networkDown(boolean down) {
        BaseUrlBean closed = new BaseUrlBean();
        closed.setUrl("http://127.0.0.1:1/api/v2");
        SPUtil.saveObj("base_url", new ArrayList<>(Collections.singletonList(closed)));
        SPUtil.putInt("userGrade", down ? 10 : 0);
    }

    /** Lets replies in flight arrive for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
        }
    }

    /** Starts the program from its launcher through to MainActivity, as the splash opens it. */
    public static MainActivity start() {
        server();
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash.get()).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("splash opened " + next.getComponent());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(300);
        return main;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Lays the activity's views out again so that lists bind the rows they now show. */
    public static void layout(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a page the way its callers do: the argument saved first (by the caller), then the broadcast. */
    public static Fragment open(MainActivity main, String action) {
        main.sendBroadcast(new Intent().setAction(action));
        settle(800);
        layout(main);
        return top(main);
    }

    /** The page on top: the last shown fragment with a view (Glide adds one without) in the main activity. */
    public static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) return fragment;
        }
        return null;
    }

    /** Clicks a bottom tab (R.id.rb_home ... R.id.rb_mine) and lets its page load. */
    public static Fragment tab(MainActivity main, int radioButtonId) {
        main.findViewById(radioButtonId).performClick();
        settle(800);
        layout(main);
        return top(main);
    }

    /** The first shown view under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the condition holds on the laid-out screen (laid out again every half second, as layouts are slow). */
    public static void waitShown(final MainActivity main, final Callable<Boolean> shown) {
        final long[] laidOut = {0};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (System.currentTimeMillis() - laidOut[0] < 500) return false;
                layout(main);
                laidOut[0] = System.currentTimeMillis();
                return shown.call();
            }
        });
    }

    /** The back key, as the main screen handles it (onKeyDown, not onBackPressed). */
    public static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(600);
        layout(main);
    }
}
