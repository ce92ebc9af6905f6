/*
 * Shows the about-us web page in a WebView inside an activity, with a progress bar that follows
 * page loading and a back area that closes the screen. onCreate calls initView, which finds the
 * views, sets up the WebView and hands off to initWebView. initWebView loads the page, attaches
 * the progress client and exposes AndroidtoJs to page scripts under the name "Android", so a
 * script can ask the app to open a mail composer.
 */
package com.welvolor.app.ui.leftmenu.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up with findViewById, so it is called only after super.onCreate.
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        progress_bar = (ProgressBar)findViewById(R.id.progress_bar);
        wv = (WebView)findViewById(R.id.wv);
        wv.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        wv.getSettings().setJavaScriptEnabled(true);//设置支持js
        // JavaScript is turned on before initWebView loads the page, so the page's scripts run and
        // can reach the bridge object.
        initWebView();
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setValueWithLanguage() {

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
                // 100 marks a finished load, and GONE also hands the bar's space back to the
                // layout.
                if (newProgress==100){
                    progress_bar.setVisibility(View.GONE);
                }else{
                    // Any hidden state is switched back to VISIBLE, so after the bar is GONE at 100,
                    // later page loads show it again.
                    if (View.VISIBLE != progress_bar.getVisibility()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wv.addJavascriptInterface(new AndroidtoJs(), "Android");
    }

    public class AndroidtoJs {
        //  该方法必须要有注解
        @JavascriptInterface
        public void sendEmail(String email) {
            Intent emailintent=new Intent(Intent.ACTION_SENDTO);
            // The string becomes the intent data unchanged, so the page must pass a complete URI
            // such as a mailto: link.
            emailintent.setData(Uri.parse(email));
            // The intent is started only when some activity can handle it, so a device without a
            // matching app gets no ActivityNotFoundException and the call does nothing.
            if (emailintent.resolveActivity(getPackageManager())!=null){
                startActivity(emailintent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Here the back action closes the activity, whereas the fragment screens send a
                // broadcast instead.
                finish();
                break;
        }
    }
}
