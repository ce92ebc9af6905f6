/*
 * Robolectric tests of language handling: strings taken from the server's language table under a
 * Chinese locale, the language zip fetched by code, and the restart when the system language
 * changes while the app is in the background. Expected strings and codes come from the server
 * catalogue's language table. toBackgroundAndBack drives the application's activity-lifecycle
 * callbacks through reflection, so the app's background and foreground handling runs without real
 * activity transitions.
 */
package com.welvolor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.welvolor.app.AppRun;
import com.welvolor.app.R;
import com.welvolor.app.base.MyApplication;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.Catalog;

/** The server string table, the language-zip check, the locale and the restart on a language change. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobsTest {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleTakesTheServersChineseStringsForTheAppsTexts() {
        MainActivity main = AppRun.start();
        // Under the zh-rCN qualifier the app must store "zh" as its language and set the
        // application's locale to simplified Chinese.
        assertEquals("zh", SPUtil.getString("language", ""));
        assertEquals(Locale.SIMPLIFIED_CHINESE, main.getApplication().getResources().getConfiguration().locale);
        Catalog.Language table = AppRun.server().catalog().language;
        // The stored language code must equal the table's code.
        assertEquals(table.code, SPUtil.getString("language_code", ""));

        AppRun.tab(main, R.id.rb_mine);
        AppRun.top(main).getView().findViewById(R.id.rl_item6).performClick();
        AppRun.settle(800);
        Fragment settings = AppRun.top(main);
        settings.getView().findViewById(R.id.ll_clear_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both dialog buttons must take their texts from the table's "zh" entries.
        assertEquals(table.items.get("zh").get("confirm"), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(table.items.get("zh").get("cancel"), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // a key the table lacks keeps the app's own text
        assertTrue(AppRun.texts(settings.getView()).contains(main.getString(R.string.clear_cache)));
    }

    @Test
    public void languageZipIsFetchedWhenTheServerHasANewCodeAndNotAgainOnceStored() throws Exception {
        final MainActivity main = AppRun.start();
        final Catalog.Language table = AppRun.server().catalog().language;
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the stored key.langmd5 equals the server's code, and the test
                // treats that as the fetch being done.
                return table.code.equals(SPUtil.getString("key.langmd5", ""));
            }
        });
        File en = new File(main.getExternalFilesDir("lang"), "en.json");
        String json = new String(Files.readAllBytes(en.toPath()), StandardCharsets.UTF_8);
        // The unpacked en.json must contain the table's English loading string.
        assertTrue(json, json.contains(table.items.get("en").get("global_loading")));

        // the next activity asks with the stored code: nothing to fetch
        assertTrue(en.delete());
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle(1500);
        assertFalse(en.exists());
    }

    @Test
    public void aChangedSystemLanguageRestartsTheAppWhenItComesBackAndAnUnchangedOneDoesNot() {
        MainActivity main = AppRun.start();
        Application app = main.getApplication();
        int pid = android.os.Process.myPid();
        // Earlier kills are cleared so wasKilled reflects only this test.
        ShadowProcess.clearKilledProcesses();
        // Storing the current language first makes the first return a no-change case.
        SPUtil.putString("system_language", MyApplication.getLanguage());
        toBackgroundAndBack(app, main);
        AppRun.settle(100);
        assertFalse(ShadowProcess.wasKilled(pid));

        // A new default locale makes the stored and current languages differ on the next return.
        Locale.setDefault(Locale.FRANCE);
        toBackgroundAndBack(app, main);
        AppRun.settle(100);
        assertTrue(ShadowProcess.wasKilled(pid));
        assertEquals("fr,fr", SPUtil.getString("system_language", ""));
        // The restart is checked through the next scheduled alarm, whose pending intent must
        // target SplashActivity.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /** Every started activity stops (the app goes to the background), then the main one starts again. */
    private static void toBackgroundAndBack(Application app, Activity main) {
        // The app's counter field is read by reflection, and one stop is dispatched per count,
        // each with the same main activity.
        int started = ReflectionHelpers.getField(app, "appInServiceOrInActivity");
        for (int i = 0; i < started; i++) {
            ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivityStopped",
                    ReflectionHelpers.ClassParameter.from(Activity.class, main));
        }
        // A single start then brings the app back to the foreground, which is where the tests
        // expect the language check to run.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "dispatchActivityStarted",
                ReflectionHelpers.ClassParameter.from(Activity.class, main));
    }
}
