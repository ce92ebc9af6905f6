/*
 * Shows a web page whose address and title come from a WebBean stored in SPUtil under saveobj,
 * with JavaScript on and a bridge object exposed to the page as Android. initView binds the views,
 * sets UTF-8 text encoding and JavaScript, then initWebView loads the page, drives the progress
 * bar from load progress and registers AndroidtoJs. Through that bridge the page can open a share
 * dialog, broadcast for the feedback screen or start a mailto intent, while the back button
 * broadcasts startwebfragment_rem.
 */
package com.welvolor.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.ui.dialog.ShareDialog;
import com.welvolor.app.utils.Iutils;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.AppTextView;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

import java.io.Serializable;

/**
 * WEBVIEW
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String PAGE_NAME = "InviteFriends";
    private WebView wv;
    private RelativeLayout rlBack;
    private ProgressBar progressBar;
    private RelativeLayout rlTitleBar;
    private AppTextView tvName;
    private RelativeLayout rlRoot;
    @Override
    public void initView() {
        initFindView();
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript must be enabled for page scripts to reach the AndroidtoJs methods registered
        // in initWebView.
        wv.getSettings().setJavaScriptEnabled(true);
        initWebView();

    }

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(),false);
    }

    private void initFindView() {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        wv = (WebView) view.findViewById(R.id.wv);
        tvName = (AppTextView) view.findViewById(R.id.tv_name);
        rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        rlBack.setOnClickListener(this);
    }

    private void initWebView() {
        // The cast and the getUrl call need a WebBean to have been stored under saveobj before
        // this fragment is shown.
        WebBean obj = (WebBean) SPUtil.getObj("saveobj");
        String url = obj.getUrl();
        String titlename = obj.getTitlename();
        tvName.setText(titlename);
        wv.loadUrl(url);
        // Setting a WebViewClient whose method returns the default result keeps link navigation
        // inside this WebView.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set GONE. Below 100 the progress is updated, and the bar is
                // made visible if it was hidden.
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    if (View.VISIBLE != progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Exposes AndroidtoJs to page scripts as window.Android, so a page calls for example
        // Android.shareToFriends(text).
        wv.addJavascriptInterface(new AndroidtoJs(),"Android");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Back only broadcasts startwebfragment_rem; this fragment does not close itself.
                mContext.sendBroadcast(new Intent().setAction("startwebfragment_rem"));
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_invitefriends;
    }

    @Override
    protected void initData() {

    }

    /**
     * Serializable so it can be kept through SPUtil and read back in initWebView, where url is
     * loaded and titlename becomes the title text.
     */
    public static class WebBean implements Serializable {
        String url;
        String titlename;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitlename() {
            return titlename;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void shareToFriends(String content){
            ShareDialog.showShareDialog(mContext, VIDEOLang.getString("invite_friends",GetLangUtils.getLang(R.string.invite_friends)),content);
        }

        /**
         * 这个方法是：webview
         * 嵌入反馈提交按钮
         */
        @JavascriptInterface
        public void submitFeedback(){
            mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_add"));
        }

        /**
         * webview中点击发送邮件
         */
        @JavascriptInterface
        public void sendEmail(String mailTo){
            // Accepts only a mailto URI: null returns early, any other scheme is rejected after
            // parsing, and the scheme check ignores case, so MAILTO:x passes like mailto:x.
            if (mailTo == null) {
                return;
            }
            Uri uri = Uri.parse(mailTo);
            if (!"mailto".equalsIgnoreCase(uri.getScheme())) {
                return;
            }
            Intent data=new Intent(Intent.ACTION_SENDTO);
            data.setData(uri);
            // resolveActivity checks that some app handles ACTION_SENDTO for this URI; without
            // one, startActivity would throw ActivityNotFoundException, so nothing happens
            // instead.
            if (data.resolveActivity(mContext.getPackageManager()) != null){
                startActivity(data);
            }
        }
    }
}
