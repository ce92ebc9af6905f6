/*
 * Builds a settings screen with localized labels, two saved on/off preferences, a cache-size row
 * that can be cleared, a floating-window permission link and an update check. initView calls
 * initFindView to look up the views, then fills the labels, toggles and cache size, and onClick
 * routes row taps. An update check posts one "App.CheckUpdate" action, decodes the reply into
 * UpBean, and then either opens a popup or shows a message, depending on the suggestion code. The
 * popup builder hands its inflated layout back through getChildView, which reads title and
 * versionName, so onSuccess must store them before showCheckVersionPopWindow runs.
 */
package com.welvolor.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.bean.PostBean;
import com.welvolor.app.ui.customview.MusicMorePopupWindow;
import com.welvolor.app.ui.customview.SwitchButton;
import com.welvolor.app.utils.DataCleanUtils;
import com.welvolor.app.utils.DecodeGsonUtils;
import com.welvolor.app.utils.OkHttpUtils;
import com.welvolor.app.utils.T;
import com.google.gson.annotations.SerializedName;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Implements MusicMorePopupWindow.ViewInterface so the popup builder can pass its inflated content
 * back to getChildView, and View.OnClickListener so one onClick method handles the rows registered
 * in initFindView.
 */
public class SettingFragment extends BaseFragment implements MusicMorePopupWindow.ViewInterface, View.OnClickListener {

    /**
     * Suggestion codes that onSuccess compares with the reply's suggestion value: 1 and 2 open the
     * update popup, 3 and 4 show the newest-version message, and any other value shows nothing.
     */
    private static final int PROPOSED_UPDATE = 1;
    private static final int NOT_RECOMMENDED_UPDATE = 2;
    private static final int NOT_UPDATE = 3;
    private static final int LATEST_VERSION = 4;

    private RelativeLayout rlBack;
    private AppTextView tvTitle;
    private RelativeLayout rlTitleBar;
    private SwitchButton switchButtonData;
    private AppTextView atvOpenFloat;
    private SwitchButton switchButtonPlayBg;
    private AppTextView tvCache;
    private LinearLayout llClearCache;
    private AppTextView tvNowVersionSetting;
    private RelativeLayout rlVersion;
    /**
     * Kept after creation so showCheckVersionPopWindow can skip a second popup while one is
     * showing, and so the cancel button can dismiss it.
     */
    private PopupWindow checkVersionPopWindow;
    private RelativeLayout rlall;
    private AppTextView tv_traffic;
    private AppTextView tv_traffic_detail;
    private AppTextView tv_play_desktop;
    private AppTextView tv_clear_cache;
    private AppTextView tv_clear_cache_detail;
    private AppTextView tv_check;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_update;
    private TextView tv_cancel;
    private TextView tv_now_version;
    private TextView tv_new_version;

    /**
     * Copied from the update reply in onSuccess and read later by initCheckVersionPopWindow when
     * the popup is built.
     */
    private String title;
    private String url;
    private String versionName;
    /**
     * Set to "google" in initView and checked by the popup's update button to choose which market
     * package the intent targets.
     */
    private String channel;
    private LinearLayout ll_traffic_alerts;
    private AppTextView tvBill;
    /**
     * Text from DataCleanUtils.getTotalCacheSize. If that call throws during initView, the field
     * keeps its earlier value, which is null on first load, and tvCache is given that value.
     */
    private String cacheSize;

    private static final String PAGE_NAME = "Setting";

    @Override
    protected void initData() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    /**
     * initFindView has to run first, because every later line uses the fields it fills.
     */
    @Override
    public void initView() {
        initFindView();
        channel = "google";
        // Each label passes a language key to VIDEOLang.getString and passes the text of the
        // matching string resource, looked up through GetLangUtils, as the second argument.
        tvTitle.setText(VIDEOLang.getString("setting", GetLangUtils.getLang(R.string.setting)));
        tv_traffic.setText(VIDEOLang.getString("traffic_reminding", GetLangUtils.getLang(R.string.traffic_reminding)));
        tv_traffic_detail.setText(VIDEOLang.getString("traffic_reminding_content", GetLangUtils.getLang(R.string.traffic_reminding_content)));
        tv_play_desktop.setText(VIDEOLang.getString("play_on_desktop", GetLangUtils.getLang(R.string.play_on_desktop)));
        atvOpenFloat.setText(VIDEOLang.getString("open_float_window", GetLangUtils.getLang(R.string.open_float_window)));
        tv_clear_cache.setText(VIDEOLang.getString("clear_cache", GetLangUtils.getLang(R.string.clear_cache)));
        tv_clear_cache_detail.setText(VIDEOLang.getString("clear_cache_text", GetLangUtils.getLang(R.string.clear_cache_text)));
        tv_check.setText(VIDEOLang.getString("version_check",GetLangUtils.getLang(R.string.version_check)));
        showOrHideFloat();
        // Background play defaults to off and the data reminder defaults to on. Each listener
        // writes the new state to SPUtil as soon as the switch changes, so nothing needs to be
        // saved when the screen closes.
        switchButtonPlayBg.setChecked(SPUtil.getBoolean("play_bg", false));
        switchButtonPlayBg.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SPUtil.putBoolean("play_bg", true);
                } else {
                    SPUtil.putBoolean("play_bg", false);
                }
            }
        });
        switchButtonData.setChecked(SPUtil.getBoolean("remind_flow", true));
        switchButtonData.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SPUtil.putBoolean("remind_flow", true);
                } else {
                    SPUtil.putBoolean("remind_flow", false);
                }
            }

        });
        // A failed size read is caught and printed, so the rest of the screen still loads.
        try {
            cacheSize = DataCleanUtils.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCache.setText(cacheSize);
        // The same "1.3.5" literal is written into the popup's current-version field, and
        // checkVersion sends 135 as the query id.
        tvNowVersionSetting.setText("1.3.5");
    }

    /**
     * Looks up every view in the fragment's root view and registers this fragment as the click
     * listener on five of them; onClick then switches on the clicked view's id.
     */
    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        tvTitle = (AppTextView) view.findViewById(R.id.tv_title);
        tvBill = (AppTextView) view.findViewById(R.id.tv_bill);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        switchButtonData = (SwitchButton) view.findViewById(R.id.switch_button_data);
        atvOpenFloat = (AppTextView) view.findViewById(R.id.atv_open_float);
        switchButtonPlayBg = (SwitchButton) view.findViewById(R.id.switch_button_play_bg);
        tvCache = (AppTextView) view.findViewById(R.id.tv_cache);
        llClearCache = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
        tvNowVersionSetting = (AppTextView) view.findViewById(R.id.tv_now_version_setting);
        rlVersion = (RelativeLayout) view.findViewById(R.id.rl_version);
        rlall = (RelativeLayout) view.findViewById(R.id.rlall);
        ll_traffic_alerts = (LinearLayout) view.findViewById(R.id.ll_traffic_alerts);
        tv_traffic = (AppTextView) view.findViewById(R.id.tv_traffic);
        tv_traffic_detail = (AppTextView) view.findViewById(R.id.tv_traffic_detail);
        tv_play_desktop = (AppTextView) view.findViewById(R.id.tv_play_desktop);
        tv_clear_cache = (AppTextView) view.findViewById(R.id.tv_clear_cache);
        tv_clear_cache_detail = (AppTextView) view.findViewById(R.id.tv_clear_cache_detail);
        tv_check = (AppTextView) view.findViewById(R.id.tv_check);

        atvOpenFloat.setOnClickListener(this);
        ll_traffic_alerts.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
    }

    /**
     * Shows netDialog, builds one action with id 1, name "App.CheckUpdate" and the query pair
     * id=135, and posts it asynchronously. Both the success and the error callback dismiss the
     * dialog, so the spinner does not stay up on either path.
     */
    private void checkVersion() {
        netDialog.show();
        List<PostBean.ActionsBean> actions = new ArrayList<>();
        actions.clear();
        PostBean.ActionsBean actionsBean1 = new PostBean.ActionsBean();
        actionsBean1.setId(1);
        actionsBean1.setName("App.CheckUpdate");
        List<PostBean.ActionsBean.QueryBean> query = new ArrayList<>();
        query.add(new PostBean.ActionsBean.QueryBean("id", Integer.valueOf(135)));
        actionsBean1.setQuery(query);
        actions.add(actionsBean1);
        OkHttpUtils.getInstance().asyncPost(true, 1
                , actions, PAGE_NAME, new OkHttpUtils.HttpCallBack() {
                    @Override
                    public void onSuccess(Request request, String str) {
                        if (netDialog.isShowing()) {
                            netDialog.dismiss();
                        }
                        // When HasResult is false, the reply's Message is shown after + "" turns
                        // it into a string; a null Message therefore appears as the text "null".
                        SettingFragment.UpBean bean = DecodeGsonUtils.DecodeData(str, SettingFragment.UpBean.class);
                        if (bean.isHasResult()) {
                            int suggestion = bean.getData().getSuggestion();
                            bean.getData().getForceupdate();
                            // Both the ASCII ";" and the full-width "；" become line breaks. For
                            // example, "Fix A;Fix B；Fix C" is shown as three lines in the popup
                            // content.
                            title = bean.getData().getTips().replace(";", "\n").replace("；", "\n");
                            url = bean.getData().getUrl();
                            versionName = bean.getData().getBuildno();
                            // Codes 1 and 2 lead to the same popup, and codes 3 and 4 lead to the
                            // same message. Because the two checks are separate ifs over disjoint
                            // values, at most one of them fires.
                            if (suggestion == PROPOSED_UPDATE || suggestion == NOT_RECOMMENDED_UPDATE) {
                                showCheckVersionPopWindow();
                            }

                            if (suggestion == NOT_UPDATE || suggestion == LATEST_VERSION) {
                                T.showToast(VIDEOLang.getString("newest_version", GetLangUtils.getLang(R.string.newest_version)));
                            }
                        } else {
                            T.showToast(bean.getMessage() + "");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        if (netDialog.isShowing()) {
                            netDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Returns early while a popup is already showing, so repeated taps do not stack windows. The
     * builder gets this fragment as its view callback, which is how getChildView fills the
     * content. The popup fills the screen, is built with background level 0.5f and outside touches
     * enabled, and is shown centered on rlall.
     */
    private void showCheckVersionPopWindow() {
        if (checkVersionPopWindow != null && checkVersionPopWindow.isShowing()) {
            return;
        }
        checkVersionPopWindow = new MusicMorePopupWindow.Builder(mContext)
                .setView(R.layout.pop_check_version)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        checkVersionPopWindow.showAtLocation(rlall, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs each time a popup is created and replaces these fields with views from the new layout.
     * The tv_title field here refers to the popup's own title view, not tvTitle from the screen
     * layout.
     */
    private void initCheckVersionPopWindow(View contentView) {
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_update = (TextView) contentView.findViewById(R.id.tv_update);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_now_version = (TextView) contentView.findViewById(R.id.tv_now_version);
        tv_new_version = (TextView) contentView.findViewById(R.id.tv_new_version);
        tv_new_version.setText(versionName);
        tv_now_version.setText("1.3.5");
        tv_content.setText(title);

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "welvolor" channel opens no store page
                if ("google".equals(channel)) {
                    // Passing com.android.vending limits the details intent to that market
                    // package.
                    launchAppDetail("com.welvolor", "com.android.vending");
                } else if (!"welvolor".equals(channel)) {
                    // An empty market package leaves the intent without a target package, so the
                    // system chooses or offers a handler for the market URI.
                    launchAppDetail("com.welvolor", "");
                }
            }
        });
        // Only dismisses the window. checkVersionPopWindow stays non-null, and the isShowing check
        // lets a later check build a fresh popup.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCheckVersionPopWindow();
            }
        });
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
            // Starts the market screen in its own task rather than stacking it on this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeCheckVersionPopWindow() {
        if (checkVersionPopWindow != null) {
            checkVersionPopWindow.dismiss();
        }
    }

    /**
     * The link is hidden while FloatingPermissionCompat reports that the permission is held, and
     * it is visible otherwise, so the onClick case that requests the permission can only be
     * reached when the permission is missing.
     */
    private void showOrHideFloat() {  // 浮窗控制显示逻辑
        if (atvOpenFloat != null) {
            if (FloatingPermissionCompat.get().check(mContext)) {
                atvOpenFloat.setVisibility(View.GONE);
            } else {
                atvOpenFloat.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // The back row does not pop anything itself; it only broadcasts the action
                // "settingfrgament_rem", spelled exactly as written, so any receiver must use that
                // same string.
                mContext.sendBroadcast(new Intent().setAction("settingfrgament_rem"));
                break;
            case R.id.ll_clear_cache:
                clearCacheDialog();
                break;
            case R.id.rl_version:
                checkVersion();
                break;
            case R.id.atv_open_float:
                FloatingPermissionCompat.get().apply(mContext);
                break;
        }
    }

    /**
     * Confirming clears the cache and then reads the size again, so the row shows what is left
     * after clearing. If that read throws, the row keeps its old text. Cancel only dismisses the
     * dialog.
     */
    private void clearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(VIDEOLang.getString("prompt", GetLangUtils.getLang(R.string.prompt)));
        builder.setMessage(VIDEOLang.getString("confirm_clear_cache", GetLangUtils.getLang(R.string.confirm_clear_cache)));
        builder.setPositiveButton(VIDEOLang.getString("confirm", GetLangUtils.getLang(R.string.confirm)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCleanUtils.clearAllCache(mContext);
                try {
                    cacheSize = DataCleanUtils.getTotalCacheSize(mContext);
                    tvCache.setText(cacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Called back by the popup builder with the inflated content view and its layout id. Only
     * pop_check_version is wired; other layouts are ignored.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_check_version:
                initCheckVersionPopWindow(view);
                break;

            default:
                break;
        }
    }

    /**
     * Gson model of the update reply. The SerializedName annotations map the capitalized JSON keys
     * onto these fields. Message is typed as Object, so any JSON value can land there, and
     * onSuccess only turns it into a string.
     */
    class UpBean {

        @SerializedName("HasResult")
        private boolean HasResult;
        @SerializedName("Title")
        private String Title;
        @SerializedName("Data")
        private UpBean.DataBean Data;
        @SerializedName("Ads")
        private Object Ads;
        @SerializedName("Message")
        private Object Message;

        public boolean isHasResult() {
            return HasResult;
        }

        public void setHasResult(boolean hasResult) {
            HasResult = hasResult;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public UpBean.DataBean getData() {
            return Data;
        }

        public void setData(UpBean.DataBean data) {
            Data = data;
        }

        public Object getAds() {
            return Ads;
        }

        public void setAds(Object ads) {
            Ads = ads;
        }

        public Object getMessage() {
            return Message;
        }

        public void setMessage(Object message) {
            Message = message;
        }

        /**
         * Inner payload of the reply: suggestion selects the branch in onSuccess, tips becomes the
         * popup text after the separator replacement, and buildno is shown as the new version.
         */
        public class DataBean {

            @SerializedName("forceupdate")
            private int forceupdate;
            @SerializedName("tips")
            private String tips;
            @SerializedName("url")
            private String url;
            @SerializedName("suggestion")
            private int suggestion;
            @SerializedName("buildno")
            private String buildno;

            public int getForceupdate() {
                return forceupdate;
            }

            public void setForceupdate(int forceupdate) {
                this.forceupdate = forceupdate;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getSuggestion() {
                return suggestion;
            }

            public void setSuggestion(int suggestion) {
                this.suggestion = suggestion;
            }

            public String getBuildno() {
                return buildno;
            }

            public void setBuildno(String buildno) {
                this.buildno = buildno;
            }

        }
    }
}
