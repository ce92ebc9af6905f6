/*
 * Base class for the app's activities. If MyApplication.flag is -1, onCreate runs only protectApp.
 * Otherwise it locks portrait, inflates the subclass layout, calls initView and then initData, and
 * asks a server whether a newer language pack exists; when one does, it unzips the pack into the
 * app's external lang folder and saves the pack code for the next check. A loading dialog is built
 * in both cases. EventBus language events re-translate the content view and call
 * setValueWithLanguage, and the static baseActivity follows the most recently created or restarted
 * instance.
 */
package com.welvolor.app.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.welvolor.app.R;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.ui.SplashActivity;
import com.welvolor.app.ui.customview.LoadingDialog;
import com.welvolor.app.utils.ILog;
import com.welvolor.app.utils.Iutils;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.ClassEvent;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.ViewUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Set in onCreate and onRestart. onDestroy clears it only while it still points at the
     * instance being destroyed.
     */
    public static BaseActivity baseActivity;
    public static final String LOG_TAG = "YouTubePlayerWindowUtils";
    protected LoadingDialog netDialog;
    /**
     * Static and shared by every instance: each onCreate replaces it and every onDestroy sets it
     * to null, while each activity keeps its own netDialog.
     */
    private static LoadingDialog.Builder loadBuilder;
    public int screenWidth;
    public int screenHeight;
    protected View rootView;
    private View view;
    private LocationManager locationManager;
    private String provider;
    private LocationListener listener;
    private String netIp;
    public BaseActivity() {
    }

    /**
     * Runs on the main thread for each ClassEvent posted to the default EventBus, which this
     * activity joins in onCreate and leaves in onDestroy. The content tree is re-translated before
     * the subclass refreshes the values it sets in code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {

        ViewUtils.updateViewLanguage(findViewById(android.R.id.content));

        setValueWithLanguage();
    }

    protected abstract void setValueWithLanguage();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Iutils.fullScreen(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SPUtil.getString("fcm_token_id", "");
        mContext = BaseActivity.this;
        baseActivity = BaseActivity.this;
        // When the flag is -1, the layout, both init calls and the language check are skipped;
        // only protectApp and the loading dialog setup run.
        if (MyApplication.flag == -1) {
            protectApp();
        } else {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            int layoutResId = getLayoutResId();
            // A zero or negative id skips inflation and leaves rootView null.
            if (layoutResId > 0) {
                rootView = LayoutInflater.from(mContext).inflate(layoutResId, null);
                setContentView(rootView);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            view = getWindow().getDecorView();
            String game_id = "google";
            boolean Google = game_id.equals("google");
            if (Google) {
                initView();
                initData();
            } else {
                showNormalDialog();
            }
            initLang();//多语言
        }
        loadBuilder = new LoadingDialog.Builder(BaseActivity.this)
                .setShowMessage(false)
                .setCancelable(true)
                .setCancelOutside(false);
        netDialog = loadBuilder.create();
    }

    /**
     * The dialog cannot be cancelled, and both of its buttons end the process with System.exit(0).
     * The positive button first opens this app's store page in the com.android.vending package.
     * All texts come from VIDEOLang, with string resources as fallbacks.
     */
    private void showNormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setIcon(R.mipmap.appicon);
        builder.setTitle(VIDEOLang.getString("prompt", GetLangUtils.getLang(R.string.prompt)));
        builder.setMessage(VIDEOLang.getString("need_google_store", GetLangUtils.getLang(R.string.need_google_store)));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchAppDetail(getPackageName(),"com.android.vending");
                System.exit(0);
            }
        });
        builder.setNegativeButton(VIDEOLang.getString("exit_log_off", GetLangUtils.getLang(R.string.exit_log_off)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        // 显示
        builder.setCancelable(false);
        builder.show();
    }

        /*
     * 包名   应用市场包名(这个可以不加)
     */
    public void launchAppDetail(String packageName, String marketPackage) {
        try {
            if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackage))
                intent.setPackage(marketPackage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //多语言
    private void initLang() {
        // Sends the code saved after the last successful download as the code parameter. The base
        // address can be replaced through the welvolor.lang.url system property.
        String langMd5 = SPUtil.getString("key.langmd5", "");
        String urlString = System.getProperty("welvolor.lang.url", "https://app.example/AppResouceCheck") + "?code=" + langMd5;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlString).get().build();
        // The call is asynchronous and onResponse runs on an OkHttp worker thread, so the blocking
        // download and file writes in downloadZip stay off the main thread. A failed request is
        // ignored, and the current pack stays in place.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean and getString throw JSONException when a key is missing; the
                    // exception is printed and no download starts.
                    boolean updateable = jsonObject.getBoolean("updateable");
                    String code = jsonObject.getString("code");
                    if (updateable) {
                        JSONArray pathes = jsonObject.getJSONArray("pathes");
                        // Only the last entry of pathes is downloaded. An empty array makes the
                        // index -1, which throws JSONException and is caught below.
                        JSONObject jsonObject1 = pathes.getJSONObject(pathes.length() - 1);
                        String zipUrl = jsonObject1.getString("url");

                        // The 200 is in seconds: downloadZip multiplies it by 1000, so the connect
                        // and read timeouts are each 200000 ms.
                        downloadZip(zipUrl, 200, code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 解压zip的核心方法
     *
     * @param zipUrl            后台给的zip压缩包的下载路径
     * @param connectionTimeout 超时时间限制
     * @param serverCode        后台返回的语言包code
     */
    private void downloadZip(String zipUrl, int connectionTimeout, String serverCode) {

        // Every entry is copied through this one 1024-byte buffer, which is reused from file to
        // file.
        byte[] buffer = new byte[1024];
        ZipInputStream zis = null;
        try {
            URL url = new URL(zipUrl);
            URLConnection urlConnectionl = url.openConnection();
            urlConnectionl.setConnectTimeout(connectionTimeout * 1000);
            urlConnectionl.setReadTimeout(connectionTimeout * 1000);
            zis = new ZipInputStream(urlConnectionl.getInputStream());
            // getExternalFilesDir returns null when external storage is unavailable; the resulting
            // exception is caught below like any other failure.
            File fileFolder = new File(getExternalFilesDir("lang").toString());
            ILog.e("下载路径  :  ", "" + fileFolder);
            if (!fileFolder.exists()) {
                fileFolder.mkdir();
            }

            //load文件流
            while (true) {
                ZipEntry zipEntry = zis.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                String fileName = zipEntry.getName();
                //跳过解压后会落在目标文件夹之外的条目
                File target = new File(fileFolder, fileName);
                // Canonical paths resolve segments such as "..". An entry named ../x resolves next
                // to the folder instead of inside it, fails the prefix test and is skipped. The
                // trailing separator keeps a sibling folder such as lang2 from matching the
                // prefix.
                if (!target.getCanonicalPath().startsWith(fileFolder.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }
                if (!zipEntry.isDirectory()) {
                    //压缩文件流输出到本地
                    String path = fileFolder + File.separator + zipEntry.getName();//文件路径
                    File file = new File(path);
                    // Parent folders are created first, because an entry such as a/b/c can arrive
                    // before any directory entry for a/b, or with none at all.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        int len;
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive, so this loop copies exactly one file.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                } else {
                    //如果是文件夹,在本地创建一个与该文件夹名对应的文件夹
                    //本地的文件夹名称最后一个文件带"/"的文件,故要删除
                    String folderName = fileName.substring(0, fileName.length() - 1);
                    File folder = new File(fileFolder + File.separator + folderName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                }
                zis.closeEntry();
            }
            // The new code is saved only after every entry has been written. Any exception jumps
            // to the catch, keeps the old code so the next launch asks again, and calls
            // updateLang(false).
            zis.close();
            //更新sp中的md5
            SPUtil.putString("key.langmd5", serverCode);
            //刷新lang
            updateLang(true);
        } catch (Exception e) {
            e.printStackTrace();
            updateLang(false);
        } finally {
            // This close matters on the failure paths. After success the stream is already closed,
            // and closing a ZipInputStream a second time has no effect.
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void updateLang(boolean update) {
        VIDEOLang.getString("server_client_id", GetLangUtils.getLang(R.string.app_name));
    }

    private int getStatusBarHeight(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int statusBarHeight = (int) Math.ceil(density * 25);
        return statusBarHeight;
    }

    /**
     * Does nothing here and runs in place of the normal setup when MyApplication.flag is -1;
     * subclasses override it.
     */
    protected void protectApp() {

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutResId();

    @Override
    protected void onRestart() {
        super.onRestart();
        // Points the shared reference back at this activity when it returns to the foreground
        // without a new onCreate.
        baseActivity = BaseActivity.this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // In landscape, MainActivity's instance enters full screen; in any other orientation
            // it leaves full screen. Nothing happens when there is no instance, and only
            // IllegalArgumentException is caught.
            super.onConfigurationChanged(newConfig);
            if (MainActivity.instance != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    MainActivity.instance.intoFullScreen();
                } else {
                    MainActivity.instance.outOfFullScreen();
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void settingScreenOrientation() {
        // Swaps portrait and landscape. Any other requested orientation, such as unspecified, is
        // left unchanged.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The toolbar with id vid must exist in the current layout. It is made the support action bar
     * before toobarAsBackButton runs, because that method calls getSupportActionBar.
     */
    protected void setUpCommonBackTooblBar(int vid, String title) {
        Toolbar toolbar = findViewById(vid);
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        toobarAsBackButton(toolbar);
    }

    protected void setUpCommonBackTooblBar(int vid, int id) {
        setUpCommonBackTooblBar(vid, getString(id));
    }

    public int getActionBarSize() {
        TypedValue tv = new TypedValue();
        // Converts the theme's actionBarSize to pixels; a theme without that attribute returns 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            return actionBarHeight;
        }
        return 0;
    }

    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    public void toobarAsBackButton(Toolbar toolbar) {
        // Shows the up arrow and makes a tap on it behave like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The identity check keeps the destruction of an older activity from clearing the
        // reference to a newer one.
        if (baseActivity == this) {
            baseActivity = null;
        }
        // Clears the shared builder on every destroy, even while another instance is still alive.
        loadBuilder = null;
    }

    /**
     * 重新启动app
     */
    protected void restartApp() {
        Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent that matches this one. The RTC
        // alarm fires one second later by wall-clock time, and the process is killed right away,
        // so SplashActivity starts in a new process.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
