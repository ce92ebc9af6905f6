/*
 * Fragment form of the about screen: it loads the about-us page into a WebView with JavaScript on,
 * drives a progress bar from load progress and exposes an "Android" bridge that opens a mail
 * composer. initView finds its views through the base fragment's inflated view and then calls
 * initWebView. The back area does not close the fragment itself; it sends a broadcast so that
 * whatever hosts the fragment can react.
 */
package com.welvolor.app.ui.leftmenu.web;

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

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private WebView wv;

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        // Lookups go through the inflated root held in view, so that root must exist before
        // initView runs.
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
        wv.loadUrl("https://site.example/Info/AboutUs");
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 means the load has finished, and GONE also frees the bar's layout
                // space.
                if (newProgress==100){
                    progress_bar.setVisibility(View.GONE);
                }else{
                    // Without braces only the visibility change is conditional, and the progress
                    // value is still set on every update below 100. A bar made GONE at 100 is
                    // shown again on the next load.
                    if (View.VISIBLE != progress_bar.getVisibility())
                        progress_bar.setVisibility(View.VISIBLE);
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Page scripts see this object as window.Android.
        wv.addJavascriptInterface(new AndroidtoJs(), "Android");
    }

    public class AndroidtoJs {
        //  该方法必须要有注解
        @JavascriptInterface
        public void sendEmail(String email) {
            Intent emailintent=new Intent(Intent.ACTION_SENDTO);

            // The page must pass a full URI such as a mailto: link, because the string is used as
            // the intent data unchanged.
            emailintent.setData(Uri.parse(email));
            // The package manager comes from mContext, since a fragment is not itself a Context.
            // When no app can handle the intent, nothing happens.
            if (emailintent.resolveActivity(mContext.getPackageManager())!=null){
                startActivity(emailintent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Back does not pop the fragment here. It only broadcasts this action, and any
                // response is left to receivers registered for it.
                mContext.sendBroadcast(new Intent().setAction("aboutfragment_rem"));
                break;
        }
    }
}
