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

public class CopyRightFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private WebView wv;

    @Override
    public int bindLayout() {
        return R.layout.activity_copy_right;
    }

    @Override
    public void initView() {
        // view is the base fragment's inflated root, and every lookup here depends on it.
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
        // This address differs from the about screen's. The rest of the WebView setup is shared
        // with the other screens.
        wv.loadUrl("https://site.example/Info/Copyright");
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Completion hides the bar with GONE, so it takes up no space once the page is
                // shown.
                if (newProgress==100){
                    progress_bar.setVisibility(View.GONE);
                }else{
                    // A bar that was set to GONE at 100 is made visible again when a later load
                    // reports progress.
                    if (View.VISIBLE != progress_bar.getVisibility()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The bridge is reachable from page scripts under the name "Android".
        wv.addJavascriptInterface(new AndroidtoJs(), "Android");
    }

    public class AndroidtoJs {
        //  该方法必须要有注解
        @JavascriptInterface
        public void sendEmail(String email) {
            Intent emailintent=new Intent(Intent.ACTION_SENDTO);
            // The argument must be a complete URI, e.g. a mailto: link, because it is used
            // directly as the intent data.
            emailintent.setData(Uri.parse(email));
            // Starting only a resolvable intent means a device with no mail handler ignores the
            // request and does not throw.
            if (emailintent.resolveActivity(mContext.getPackageManager())!=null){
                startActivity(emailintent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // The broadcast action is the only effect of back. Whatever closes the screen must
                // be listening for this exact string.
                mContext.sendBroadcast(new Intent().setAction("COPYRIGHTFRAGMENT_rem"));
                break;
        }
    }
}
