/*
 * Shows an animated splash screen, refreshes the stored ad data from the server and then opens
 * MainActivity. onCreate sets up a full-screen window, drops a duplicate launcher start, then
 * calls initView and initData in that order. initData resets "fm_id", shows the version and calls
 * loadGlobalAD, which rebuilds a single "AD.List" action and posts it. The response handler first
 * blanks the stored ad slots, then saves any ads returned. Whichever comes first, the animation
 * end or a successful response, opens MainActivity; the isFinishing checks stop the other from
 * opening it a second time.
 */
package com.welvolor.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.MyApplication;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.StartActivityUtils;
import com.netease.nim.uikit.api.custom.demo.bean.GlobalAD;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private ImageView scaleImageView;
    private TextView tv_version;
    private TextView tv_version_colon;
    private String versionName;
    private GlobalAD.DataBean adsBean;
    /**
     * Action id sent with the ad request. The response is keyed by this id as a string, "1".
     */
    private static final int ACTION_AD = 1;
    private static final String PAGE_NAME = "Splash";
    /**
     * Cleared and rebuilt on each loadGlobalAD, so repeated loads do not stack up actions.
     */
    private List<PostBean.ActionsBean> actionsBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MyApplication.flag = 0;
        //每次开启一个app，栈里面都会有一个任务，该app的任务都会被放到一个task中，做一个判断，如果已经再这个task中，就是有这个任务在栈面置前台，此时重用这个任务，按一下可以跳到这个栈中置前了，就不需要栈顶置一个新的app了，所以finish掉这个app,就重用栈中之前的那个app。
        if (!isTaskRoot()) {
            // Only a launcher MAIN intent arriving in a non-root activity is dropped; any other
            // intent goes on to set up the screen.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // initView must run before initData, because initData writes to tv_version, which initView
        // binds.
        initView();
        initData();
    }

    protected void initView() {
        scaleImageView = (ImageView) findViewById(R.id.img_splash);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
        // fillAfter keeps the last frame of the animation visible until the screen closes.
        animation.setFillAfter(true);
        scaleImageView.startAnimation(animation);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version_colon = (TextView) findViewById(R.id.tv_version_colon);
        tv_version_colon.setText(VIDEOLang.getString("version", GetLangUtils.getLang(R.string.version)));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The response handler may already have opened MainActivity and called finish.
                // This check stops a second start.
                if (isFinishing()) return;
                StartActivityUtils.startGo(SplashActivity.this, MainActivity.class);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected void initData() {
        //重置fm_id
        SPUtil.putInt("fm_id", 0);
        versionName = "1.3.5";
        tv_version.setText(versionName);
        loadGlobalAD();
    }

    private void clearActionParam() {
        if (actionsBeanList != null) {
            actionsBeanList.clear();
        }
    }

    /**
     * Builds one action, id 1 named "AD.List", with a single query "at" set to 0.
     */
    private void setBannerParams() {
        PostBean.ActionsBean actionsBean1 = new PostBean.ActionsBean();
        actionsBean1.setId(ACTION_AD);
        actionsBean1.setName("AD.List");
        List<PostBean.ActionsBean.QueryBean> queryBeanList = new ArrayList<>();
        PostBean.ActionsBean.QueryBean queryBean1 = new PostBean.ActionsBean.QueryBean("at", 0);
        queryBeanList.add(queryBean1);
        actionsBean1.setQuery(queryBeanList);
        actionsBeanList.add(actionsBean1);
    }

    private void loadGlobalAD() {
        clearActionParam();
        setBannerParams();
        loadGetData();
    }

    private void loadGetData() {
        // The response is a JSON object whose keys are action ids. Only key 1 is parsed as a
        // GlobalAD.
        OkHttpUtils.getInstance().asyncPost(actionsBeanList, "Splash", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                try {
                    // Blanking the known slots first means that a slot missing from this response,
                    // or a response that fails to parse, leaves that slot empty.
                    clearAD();
                    JSONObject jsonObject = new JSONObject(result);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        // A non-numeric key throws NumberFormatException. The catch below absorbs
                        // it, and navigation still follows.
                        int keyNum = Integer.valueOf(key);
                        if (ACTION_AD == keyNum&&"google".equals("google")) {
                            String jsonResult = jsonObject.get(key).toString();
                            GlobalAD globalAD = DecodeGsonUtils.DecodeData(jsonResult, GlobalAD.class);
                            boolean hasResult = globalAD.isHasResult();
                            if (hasResult) {
                                // The raw ad JSON is kept under "global_ad". Each ad is also
                                // stored under its id as a string, so an ad with id 6 goes under
                                // "6", replacing the blank written by clearAD.
                                SPUtil.putString("global_ad", jsonResult);
                                if (globalAD.getData() != null && globalAD.getData().size() > 0) {
                                    for (int i = 0; i < globalAD.getData().size(); i++) {
                                        SPUtil.setADsBean(SplashActivity.this, globalAD.getData().get(i).getId() + "", globalAD.getData().get(i));
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a parse failure, unless the animation end
                // has opened MainActivity already. onError does not navigate, which leaves that to
                // the animation end.
                if (isFinishing()) return;
                StartActivityUtils.startGo(SplashActivity.this, MainActivity.class);
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Non-cancelable prompt. Its confirm button opens this app's detail page in the store package,
     * then ends the whole process with System.exit(0).
     */
    private void showNormalDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setIcon(R.mipmap.appicon);
        builder.setTitle(VIDEOLang.getString("prompt", GetLangUtils.getLang(R.string.prompt)));
        builder.setMessage(VIDEOLang.getString("need_google_store", GetLangUtils.getLang(R.string.need_google_store)));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchAppDetail(getPackageName(), "com.android.vending");
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，某些应用商店可能会失败
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK starts the store in its own task. If no matching store app exists,
            // startActivity throws, and the catch below handles it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores an empty DataBean under each of thirteen fixed ad ids, ranging from "1" to "41".
     */
    private void clearAD() {
        adsBean = new GlobalAD.DataBean();
        SPUtil.setADsBean(SplashActivity.this, 10 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 1 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 6 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 2 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 35 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 11 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 7 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 8 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 9 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 13 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 14 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 41 + "", adsBean);
        SPUtil.setADsBean(SplashActivity.this, 36 + "", adsBean);
    }

    protected void setValueWithLanguage() {}
}
