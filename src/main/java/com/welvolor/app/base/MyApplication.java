/*
 * Bootstraps the app process: it gives secondary processes their own WebView data directory,
 * starts the Facebook, NIM instant-messaging and Umeng SDKs, applies the device locale, and posts
 * one batched request whose language-pack and app-option answers are written back to SPUtil
 * preferences. A lifecycle callback counts started activities, treating the count reaching 1 as a
 * return to the foreground and reaching 0 as a move to the background. Facebook interstitials are
 * preloaded from ad beans cached under keys "1" and "2" and later shown by initAd. init must run
 * before any SPUtil read or write, which is why onCreate calls it ahead of the language, network
 * and ad steps.
 */
package com.welvolor.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.welvolor.app.bean.PostBean;
import com.welvolor.app.bean.request.CustomConfig;
import com.welvolor.app.bean.result.AppOptions;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.SplashActivity;
import com.welvolor.app.ui.dialog.FloatingPermissionDialog;
import com.welvolor.app.ui.messagewidget.im.NimSDKOptionConfig;
import com.welvolor.app.utils.AppUtils;
import com.welvolor.app.utils.BrightnessUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.PublicInit;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.CustomAttachParser;
import com.netease.nim.uikit.api.custom.demo.SessionHelper;
import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nim.uikit.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

public class MyApplication extends Application {
    /**
     * Set in onCreate before any SDK or callback setup, so the lifecycle callbacks and static
     * helpers that reference it see the running instance; getInstance falls back to constructing
     * one only while it is still null.
     */
    public static MyApplication myApplication;
    public static int flag = -1;

    private String fromWhosShare;
    private String content;

    /**
     * Ad beans read from preferences by initFullAD: key "1" is the full-screen slot and key "2" is
     * the back-to-app slot, as the comments in setAD and showAD label them.
     */
    private GlobalAD.DataBean adFullBean;
    private GlobalAD.DataBean backToEnterADBean;

    /**
     * One Facebook interstitial per slot; each is destroyed and replaced whenever its slot is
     * reloaded, and showAD shows it only once it reports isAdLoaded.
     */
    private InterstitialAd interstitialAdFull;
    private InterstitialAd interstitialAdBackToEnter;

    /**
     * 已启动的Activity数量，用于判断应用在前台还是后台
     */
    private int appInServiceOrInActivity;

    /**
     * Invoked when the app returns to the foreground, except when MainActivity reports a switch
     * from the small floating view to the normal one.
     */
    private ActivityLifecycleCallback activityLifecycleCallback;

    /**
     * Only one listener is kept, so a later call replaces the earlier one, and passing null stops
     * the foreground notification.
     */
    public void setActivityLifecycleCallbacks(ActivityLifecycleCallback activityLifecycleCallback) {
        this.activityLifecycleCallback = activityLifecycleCallback;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.getInstance().setAppStatus(2);

        // From API 28, WebView does not allow two processes of one app to share a data directory,
        // so every process except the one whose name equals the literal gets a suffix named after
        // itself; this must happen before that process touches any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Resolved through ActivityManager by matching this process's pid; see getProcessName
            // below.
            String processName = getProcessName(this);
            if (!"com.yc.kabuqinuo".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Assigned before the SDK setup and callback registration so that myApplication is
        // non-null inside the callbacks, which pass it to SPUtil and FloatingPermissionDialog.
        myApplication = this;

        // Both Facebook SDKs are initialised here, before initFullAD later in this method creates
        // InterstitialAd objects.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AudienceNetworkAds.initialize(getApplicationContext());

        // Runs first because it calls SPUtil.initContext, and every later step in onCreate reads
        // or writes SPUtil preferences.
        init();

        // Also stores the short language code under "language", which getCustomConfig later
        // reports as the UI language.
        getPhoneLanguage();//获取系统语言
        // With the channel fixed to "google", getChannel returns 1, and this is the channel string
        // handed to UMConfigure.init below.
        channel = "google";

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // When one activity opens another, Android starts the new activity before it stops
                // the old one, so the count goes 1, 2, 1 and never reaches 0 during in-app
                // navigation.
                appInServiceOrInActivity++;

                // The count reaches exactly 1 only when the first activity starts, whether the
                // process is starting cold or the app is coming back from the background, and this
                // work also needs SuperMainActivity.superMainActivity to be set already.
                if (appInServiceOrInActivity == 1) {
                    if (SuperMainActivity.superMainActivity != null) {
                        SuperMainActivity.superMainActivity.showSystemStatusBarBlack();

                        // When MainActivity reports that it is moving from the small floating view
                        // to the normal one, the app brightness is reset to the system brightness
                        // and the registered listener is not called.
                        if (!MainActivity.instance.fromSmallFloatViewToNormalFloatView()) {
                            if (activityLifecycleCallback != null) {
                                activityLifecycleCallback.activityLifecycleCallback();
                            }
                        } else {
                            BrightnessUtils.changeAppBrightness(MainActivity.instance, BrightnessUtils.getSystemBrightness());
                        }

                        SuperMainActivity.superMainActivity.userActive();

                        //Facebook全局广告
                        GlobalAD.DataBean aDsBeans = SPUtil.getADsBean(myApplication, "" + 2);
                        if (aDsBeans != null) {
                            if (aDsBeans.getId() > 0) {
                                initAd(aDsBeans);
                            }
                        }

                        //系统语言变化时重启应用
                        if (!SPUtil.getString("system_language", "").equals(getLanguage())) {
                            SPUtil.putString("system_language", getLanguage());
                            // Posted through a Handler on the main thread so the restart runs
                            // after this callback returns rather than killing the process in the
                            // middle of it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.this.restartApp();
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appInServiceOrInActivity--;

                // Zero started activities means the app has gone to the background; with the
                // "play_bg" preference on and floating-window permission granted, MainActivity is
                // told the home button was pressed.
                if (appInServiceOrInActivity == 0) {
                    // 应用退至后台
                    if (SPUtil.getBoolean("play_bg", false)) {
                        if (FloatingPermissionDialog.newInstance(myApplication).checkFloatingPermission()) {
                            if (MainActivity.instance != null) {
                                MainActivity.instance.clickHomeButton();
                            }
                        }
                    }
                }

                //第一次打开APP广告次数
                SPUtil.putBoolean("first_app_ad", false);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Sends the language-pack and app-options actions in one request; the results arrive
        // asynchronously and only update preferences.
        loadFirstAllData();

        //获取全局广告：包括全屏和回到自己的应用界面
        if (!SPUtil.getBoolean("first_app_ad", true)) {
            ILog.e("ScreenAD", ":ScreenAD");
            initFullAD();
        }

        //初始化友盟
        //参数1：上下文。不能为空。
        //参数2：App的appKey。不能为空。
        //参数3：渠道信息。不能为空。
        //参数4：设备类型信息。不能为空。
        //参数5：Push推送业务的secret 填充Umeng Message Secret对应信息
        UMConfigure.init(myApplication, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    //Android 读取设备信息(mac和device_id)
    public static String[] getTestDeviceInfo(Context context) {
        // Index 0 holds the device id and index 1 the MAC; both stay null if the context is null
        // or either lookup throws, because the exception is swallowed.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String device_id = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[0] = device_id;
                String mac = DeviceConfig.getMac(context);
                deviceInfo[1] = mac;
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * Scans the running app processes for the entry whose pid equals this process's pid; it
     * returns null for a null context or when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * Shared batch of actions: each load sequence clears it and appends entries in order, and
     * loadGetData posts the whole list.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    /**
     * Builds a batch with action 1 (language pack) and action 2 (app options), then posts it;
     * clearing first keeps actions from an earlier batch from being sent again.
     */
    private void loadFirstAllData() {
        clearActionParam();
        setAppResouceLanguageParam();
        setAppOptionsParam();
        loadGetData();
    }

    private void loadAppResouceLanguageData() {
        clearActionParam();
        setAppResouceLanguageParam();
        loadGetData();
    }

    /**
     * Empties the shared batch so that the next set... calls start from nothing.
     */
    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Sends the "code" last stored under "language_code", which is empty on first launch; the
     * response stores a new code, so later requests carry it.
     */
    private void setAppResouceLanguageParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_APP_RESOUCE_LANGUAGE);
        actionsBean.setName("App.Resouce.Language");
        List<PostBean.ActionsBean.QueryBean> querys = new ArrayList<>();
        querys.add(new PostBean.ActionsBean.QueryBean("code", SPUtil.getString("language_code", "")));
        actionsBean.setQuery(querys);
        actionsBeanList.add(actionsBean);
    }

    /**
     * The options action takes no query parameters, so its query list is left empty but not null.
     */
    private void setAppOptionsParam() {
        PostBean.ActionsBean actionsBean = new PostBean.ActionsBean();
        actionsBean.setId(ACTION_APP_OPTIONS);
        actionsBean.setName("App.Options");
        List<PostBean.ActionsBean.QueryBean> querys = new ArrayList<>();
        actionsBean.setQuery(querys);
        actionsBeanList.add(actionsBean);
    }

    private static final String PAGE_NAME = "MyApplication";

    /**
     * These ids are both sent with the actions and used as the top-level keys of the response,
     * which is how each result is routed back to its handler.
     */
    private static final int ACTION_APP_RESOUCE_LANGUAGE = 1;
    private static final int ACTION_APP_OPTIONS = 2;

    /**
     * The response is one JSON object keyed by action id, for example {"1": {...}, "2": {...}};
     * each key is parsed as an int and handled by its branch, and nothing happens on error.
     */
    private void loadGetData() {
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String jsonStr) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Iterator it = jsonObject.keys();
                    while (it.hasNext()) {
                        String ac_id = it.next().toString();//请求的id

                        //语言包
                        if (ACTION_APP_RESOUCE_LANGUAGE == Integer.valueOf(ac_id)) {
                            // org.json returns the text "null" for a JSON null, which is why the
                            // literal string "null" is checked as well as a Java null.
                            String data = (new JSONObject(jsonObject.get(ac_id).toString())).getString("Data");
                            if (data != null && !"null".equals(data)) {
                                JSONObject jsonObject1 = new JSONObject(data);
                                if (jsonObject1 != null) {
                                    String items = jsonObject1.getString("items");
                                    // The returned code is stored so the next language request
                                    // sends it, and the raw "items" string is kept for other code
                                    // to read.
                                    SPUtil.putString("language_code", jsonObject1.getString("code"));
                                    SPUtil.putString("language_from_service", items);
                                }
                            }
                        }

                        //应用配置
                        if (ACTION_APP_OPTIONS == Integer.valueOf(ac_id)) {
                            // Decoded with Gson into AppOptions, and only acted on when
                            // isHasResult is true and the data list is non-empty.
                            AppOptions appOptions = DecodeGsonUtils.DecodeData(jsonObject.get(ac_id).toString(), AppOptions.class);
                            if (appOptions.isHasResult()) {
                                if (appOptions.getData() != null && appOptions.getData().size() > 0) {
                                    for (int i = 0; i < appOptions.getData().size(); i++) {
                                        // Only the "adsw" and "bplay" keys are stored, as ints;
                                        // other keys are skipped, and a value that is not numeric
                                        // throws and ends parsing.
                                        if ("adsw".equals(appOptions.getData().get(i).getK())) {
                                            SPUtil.putInt("adsw", Integer.valueOf(appOptions.getData().get(i).getV()));
                                        }
                                        if ("bplay".equals(appOptions.getData().get(i).getK())) {
                                            SPUtil.putInt("bplay", Integer.valueOf(appOptions.getData().get(i).getV()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the preferences keep whatever values an earlier successful
            // response wrote.
            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    public static MyApplication getInstance() {
        if (myApplication == null) {
            myApplication = new MyApplication();
        }
        return myApplication;
    }

    /**
     * SPUtil.initContext must come before the first preference read just below.
     */
    private void init() {
        PublicInit.init(this);
        SPUtil.initContext(this);

        //系统语言
        String system_language = SPUtil.getString("system_language", "");
        // Seeds "system_language" only when it is empty, so the first foreground check has a
        // baseline: a first run on en_US stores "en,en" and causes no restart.
        if ("".equals(system_language)) {
            SPUtil.putString("system_language", getLanguage());
        }

        // DemoCache needs its context before loginInfo runs, because loginInfo writes the account
        // into DemoCache.
        DemoCache.setContext(this);
        // 初始化SDK
        NIMClient.init(this, loginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // 判断当前进程为主进程，即UI进程
        if (NIMUtil.isMainProcess(this)) {
            // 注意：以下操作必须在主进程中进行
            // UI初始化
            initUiKit();
        }
    }

    /**
     * Both account and token must be non-empty, otherwise null is returned; the cached account is
     * lowercased, while LoginInfo keeps the stored casing.
     */
    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * ************************************* UIKit *****************************************
     */
    private void initUiKit() {
        // 初始化
        NimUIKit.init(this);
        // Runs after NimUIKit.init and before the custom attachment parser is registered, and only
        // in the main process, as init checks.
        SessionHelper.init();
        // 添加编解码
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    private String language;
    private String country;

    /**
     * Loads both slots from preferences and preloads each one whose id is positive; it also runs
     * after every Facebook interstitial is dismissed, so fresh ads are requested for both slots.
     */
    private void initFullAD() {
        adFullBean = SPUtil.getADsBean(this, "1");
        if (adFullBean != null) {
            if (adFullBean.getId() > 0) {
                setAD(adFullBean);
            }
        }

        backToEnterADBean = SPUtil.getADsBean(this, "2");
        if (backToEnterADBean != null) {
            if (backToEnterADBean.getId() > 0) {
                setAD(backToEnterADBean);
            }
        }

    }

    /**
     * Type 0 does nothing, type 1 routes to the Google loaders and type 2 to the Facebook loaders;
     * within a type, the bean's id must be 1 or 2 to pick a slot, and any other id loads nothing.
     */
    private void setAD(GlobalAD.DataBean adDataBeans) {
        String id = "" + adDataBeans.getId();
        switch (adDataBeans.getType()) {
            case 0:
                break;
            case 1:
                //全屏
                if ("1".equals(id)) {
                    initFullGoogleAD(adDataBeans);
                }
                //回到自己应用界面
                if ("2".equals(id)) {
                    initBackToEnterGoogleAD(adDataBeans);
                }
                break;
            case 2:
                //全屏
                if ("1".equals(id)) {
                    initFaceBookFullAD(adDataBeans);
                }
                //回到自己应用界面
                if ("2".equals(id)) {
                    initFaceBookBackToEnterAD(adDataBeans);
                }

                break;
        }
    }

    /**
     * 应用重启(一秒后重新启动app)
     */
    private void restartApp() {
        // Schedules SplashActivity one second ahead with AlarmManager and then kills the process;
        // request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending restart.
        Intent intent = new Intent(MyApplication.this, SplashActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(myApplication.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) myApplication.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        // The alarm is set before the process is killed, since AlarmManager still delivers the
        // PendingIntent after this process is gone.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Matches serviceName against each running service's full class name and returns false for an
     * empty list or when nothing matches.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (!(runningServices.size() > 0)) {
            return false;
        }
        boolean isRunning = false;
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void getPhoneLanguage() {
        //获取当前手机的语言配置
        setDefaultLanguage(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
    }

    private void setLanguage() {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale locale;
        switch (language) {
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "zh":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zht":
                locale = Locale.TAIWAN;
                break;
            case "ja":
                locale = Locale.JAPAN;
                break;
            case "ko":
                locale = Locale.KOREA;
                break;
            case "it":
                locale = Locale.ITALY;
                break;
            case "de":
                locale = Locale.GERMANY;
                break;
            case "ar":
                locale = new Locale("ar", "EG");
                break;
            case "ru":
                locale = new Locale("ru", "RU");
                break;
            case "pt":
                locale = new Locale("pt", "PT");
                break;
            case "fr":
                locale = Locale.FRANCE;
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            case "hi":
                locale = new Locale("hi", "IN");
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }

        resources.updateConfiguration(config, dm);
    }

    /**
     * Maps the device language to a Locale and stores a short code under "language": "zh" with
     * country CN gives "zh" with Simplified Chinese, any other zh country such as TW gives "zht"
     * with Traditional Chinese, and an unlisted language such as "nl" is stored as-is while the
     * default locale is kept.
     */
    private void setDefaultLanguage(String language, String country) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale locale;
        switch (language) {
            case "en":
                locale = Locale.ENGLISH;
                SPUtil.putString("language", "en");
                break;
            case "zh":
                if ("CN".equals(country)) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                    SPUtil.putString("language", "zh");
                } else {
                    locale = Locale.TRADITIONAL_CHINESE;
                    SPUtil.putString("language", "zht");
                }
                break;
            case "ja":
                locale = Locale.JAPAN;
                SPUtil.putString("language", "ja");
                break;
            case "ko":
                locale = Locale.KOREA;
                SPUtil.putString("language", "ko");
                break;
            case "it":
                locale = Locale.ITALY;
                SPUtil.putString("language", "it");
                break;
            case "de":
                locale = Locale.GERMANY;
                SPUtil.putString("language", "de");
                break;
            case "ar":
                locale = new Locale("ar", "EG");
                SPUtil.putString("language", "ar");
                break;
            case "ru":
                locale = new Locale("ru", "RU");
                SPUtil.putString("language", "ru");
                break;
            case "fr":
                locale = Locale.FRANCE;
                SPUtil.putString("language", "fr");
                break;
            case "pt":
                locale = new Locale("pt", "PT");
                SPUtil.putString("language", "pt");
                break;
            case "es":
                locale = new Locale("es", "ES");
                SPUtil.putString("language", "es");
                break;
            case "hi":
                locale = new Locale("hi", "IN");
                SPUtil.putString("language", "hi");
                break;
            default:
                locale = Locale.getDefault();
                SPUtil.putString("language", language);
                break;
        }

        // On API 24 and above the locale is set through setLocale and setLocales, while older
        // versions assign the public locale field; updateConfiguration then applies the result to
        // this app's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }

        resources.updateConfiguration(config, dm);
    }

    /**
     * Null until onCreate assigns "google".
     */
    private static String channel;

    /**
     * Returns 0 only when the channel is "welvolor" and 1 for anything else, including null before
     * onCreate has run.
     */
    public static int getChannel() {

        if ("welvolor".equals(channel)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Builds the comparison string used for restart detection: for example zh_TW gives "zh-TW,zh",
     * while en_US gives "en,en" because the country is appended only for Chinese.
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        ILog.e("test", language + country);

        if ("zh".equals(language)) {
            return language + "-" + country + "," + language;
        } else {
            return language + "," + language;
        }
    }

    /**
     * Builds a new CustomConfig from preferences on each call, with these defaults: skip prologue
     * false, location -1, UI language empty and play order 1.
     */
    public static CustomConfig getCustomConfig() {
        CustomConfig customConfig = new CustomConfig();
        customConfig.setSkipPrologue(SPUtil.getBoolean("skip_head", false));
        customConfig.setLocationID(SPUtil.getInt("content", -1));
        customConfig.setUILanguage(SPUtil.getString("language", ""));
        customConfig.setPlayMode(SPUtil.getInt("play_order", 1));
        return customConfig;
    }

    /**
     * Gates by the stored "userLevel": level 0 always shows, level 1 shows only when the bean's rm
     * is 0, and level 2 or any other value shows nothing; no ad is loaded here, only one that was
     * already loaded is shown.
     */
    public void initAd(GlobalAD.DataBean adDataBeans) {
        switch (SPUtil.getInt("userLevel", 0)) {
            case 0:
                showAD(adDataBeans);
                break;
            case 1:
                if (adDataBeans.getRm() == 0) {
                    showAD(adDataBeans);
                }
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * For type 2, id 1 shows the full-screen interstitial and id 2 the back-to-app one, each only
     * if it exists and has finished loading; a missing or still-loading ad is skipped without
     * retrying.
     */
    private void showAD(GlobalAD.DataBean adDataBeans) {
        String id = "" + adDataBeans.getId();
        switch (adDataBeans.getType()) {
            case 0:
                break;
            case 1:
                //全屏
                if ("1".equals(id)) {
                }

                //回到自己应用界面
                if ("2".equals(id)) {
                }

                break;
            case 2:
                //全屏
                if ("1".equals(id)) {
                    if (interstitialAdFull != null && interstitialAdFull.isAdLoaded()) {
                        interstitialAdFull.show();
                    }
                }
                //回到自己应用界面
                if ("2".equals(id)) {
                    if (interstitialAdBackToEnter != null && interstitialAdBackToEnter.isAdLoaded()) {
                        interstitialAdBackToEnter.show();
                    }
                }
                break;
        }
    }


    /**
     * The uid from the bean is the Facebook placement id; any previous full-screen ad is destroyed
     * before it is replaced, and loading starts at the end of this method.
     */
    private void initFaceBookFullAD(GlobalAD.DataBean adDataBeans) {
        String uid = adDataBeans.getUid();
        if (interstitialAdFull != null) {
            interstitialAdFull.destroy();
        }
        interstitialAdFull = new InterstitialAd(this, uid);
        interstitialAdFull.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                ILog.e("FaceBookFullAD", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                ILog.e("FaceBookFullAD", "Interstitial ad dismissed.");
                // Dismissal reloads both slots through initFullAD, so the back-to-app interstitial
                // is also destroyed and requested again.
                initFullAD();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ILog.e("FaceBookFullAD", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                ILog.e("FaceBookFullAD", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                ILog.e("FaceBookFullAD", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                ILog.e("FaceBookFullAD", "Interstitial ad impression logged!");
            }
        });

        interstitialAdFull.loadAd();
    }

    /**
     * Same flow as the full-screen loader, but for the back-to-app slot, and it logs through
     * android.util.Log instead of ILog.
     */
    private void initFaceBookBackToEnterAD(GlobalAD.DataBean adDataBeans) {
        String uid = adDataBeans.getUid();
        if (interstitialAdBackToEnter != null) {
            interstitialAdBackToEnter.destroy();
        }
        interstitialAdBackToEnter = new InterstitialAd(this, uid);
        interstitialAdBackToEnter.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("onInterstitialDisplayed", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("onInterstitialDismissed", "Interstitial ad dismissed.");
                // Reloads both slots, which also recreates the full-screen interstitial.
                initFullAD();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("onError", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("onAdLoaded", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("onAdClicked", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("onLoggingImpression", "Interstitial ad impression logged!");
            }
        });

        interstitialAdBackToEnter.loadAd();
    }

    //谷歌插屏广告，全屏播放、回到自己的APP广告
    private void initFullGoogleAD(GlobalAD.DataBean adDataBeans) {

    }

    private void initBackToEnterGoogleAD(GlobalAD.DataBean adDataBeans) {
    }

    /**
     * Destroys both interstitials if present; the fields keep their references afterwards, and the
     * next initFullAD replaces them.
     */
    public void destroyFacebookAD() {
        if (interstitialAdFull != null) {
            interstitialAdFull.destroy();
        }

        if (interstitialAdBackToEnter != null) {
            interstitialAdBackToEnter.destroy();
        }
    }

    /**
     * Activity生命周期回调接口
     */
    public interface ActivityLifecycleCallback {
        /**
         * Called with no arguments when the app returns to the foreground; see the
         * started-activity callback in onCreate for when it is skipped.
         */
        void activityLifecycleCallback();
    }

    /**
     * When installed as an uncaught-exception handler, it restarts the app through restartApp
     * instead of passing the crash on.
     */
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            //程序出现异常时重启应用
            restartApp();
        }
    };
}
