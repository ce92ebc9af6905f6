/*
 * Shows the help page in a WebView with JavaScript on and a progress bar that follows loading.
 * initView finds the views and calls initWebView, which loads the page, attaches the progress
 * client and registers an "Android" bridge. Here the bridge has no mail method: a page script can
 * ask to open feedback, which the fragment passes on as a broadcast. Back also works by broadcast.
 */
package com.welvolor.app.ui.leftmenu.web;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;

public class HelpFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private WebView wv;

    @Override
    public int bindLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        // All lookups use the base fragment's inflated view, so initView needs that view to be
        // set.
        rl_back = (RelativeLayout)view.findViewById(R.id.rl_back);
        progress_bar = (ProgressBar)view.findViewById(R.id.progress_bar);
        wv = (WebView)view.findViewById(R.id.wv);
        wv.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        wv.getSettings().setJavaScriptEnabled(true);//设置支持js
        initWebView();
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        // The WebView loads the help page; apart from the bridge's method, the setup matches the
        // other info screens.
        wv.loadUrl("https://site.example/info/help");
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 ends the load, and the bar is removed from layout with GONE.
                if (newProgress==100){
                    progress_bar.setVisibility(View.GONE);
                }else{
                    if (View.VISIBLE != progress_bar.getVisibility()) {
                        // Progress values below 100 show the bar again if it is INVISIBLE or GONE,
                        // so every later load is indicated.
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Page scripts call Android.submitFeedback() through this registration.
        wv.addJavascriptInterface(new AndroidtoJs(), "Android");
    }

    public class AndroidtoJs {
        //  该方法必须要有注解
        @JavascriptInterface
        public void submitFeedback() {
            // The method takes no arguments and only broadcasts an action, so opening the feedback
            // screen depends on a receiver registered for that string.
            mContext.sendBroadcast(new Intent().setAction("feedbackfrgament_add"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Back sends its own action string, separate from the feedback one, so receivers
                // can tell the two apart.
                mContext.sendBroadcast(new Intent().setAction("helpfragment_rem"));
                break;
        }
    }
}
