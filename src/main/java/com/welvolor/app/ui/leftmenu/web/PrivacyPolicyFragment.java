/*
 * Shows the privacy-policy page in a WebView, with a progress bar that follows loading and a back
 * area that sends a broadcast. initView finds the views, sets the encoding and JavaScript, and
 * calls initWebView, which loads the page and attaches the progress client. Unlike the other info
 * screens, it registers no JavaScript bridge.
 */
package com.welvolor.app.ui.leftmenu.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;

public class PrivacyPolicyFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private WebView wv;

    @Override
    public int bindLayout() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initView() {
        rl_back = (RelativeLayout)view.findViewById(R.id.rl_back);
        progress_bar = (ProgressBar)view.findViewById(R.id.progress_bar);
        wv = (WebView)view.findViewById(R.id.wv);
        wv.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        // JavaScript is on, but no bridge object is registered, so page scripts run without any
        // app method to call.
        wv.getSettings().setJavaScriptEnabled(true);//设置支持js
        initWebView();
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        // The page is loaded before the clients are attached, all within this same call.
        wv.loadUrl("https://site.example/info/Privacy");
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once the load reaches 100 the bar is made GONE and stops taking up layout space.
                if (newProgress==100){
                    progress_bar.setVisibility(View.GONE);
                }else{
                    if (View.VISIBLE != progress_bar.getVisibility()) {
                        // A hidden bar (INVISIBLE or GONE after an earlier load) is shown again.
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // The screen does not close itself. It broadcasts this action for whatever hosts
                // it to handle.
                mContext.sendBroadcast(new Intent().setAction("privacypolicyfrgament_rem"));
                break;
        }
    }
}
