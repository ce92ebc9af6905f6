/*
 * Opens a Facebook share page for a link stored under SHARE_URL and watches navigation for the
 * dialog's close URL, which it takes as a finished share. When that URL appears, it shows a toast
 * and broadcasts its removal action. A progress bar follows loading. When MainActivity.instance is
 * set, the WebView gets a bottom margin computed from the screen width. initView must read the
 * width and the stored link before initWebView, because that method uses both.
 */
package com.welvolor.app.ui.leftmenu.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.ui.MainActivity;
import com.welvolor.app.utils.ToastUtil;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

public class ShareWebViewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * shareUrl is appended encoded after "u=", so its own query string stays in the one parameter.
     */
    private static final String FACEBOOK_SHARE_URL="https://www.facebook.com/share.php?u=";
    /**
     * Any navigation URL containing this string is treated as the share dialog closing after a
     * share.
     */
    private static final String CLOSE_FACE_BOOK_SHARE = "https://m.facebook.com/dialog/close_window";
    private int screenWidth;
    private boolean keyboardShowOnlyOnce;
    private boolean keyboardHideOnlyOnce;
    private LinearLayout.LayoutParams commentParams;
    /**
     * Key under which the link to share is read from stored preferences.
     */
    public static final String SHARE_URL = "share_url";
    private String shareUrl;

    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private TextView tv_title;
    private WebView wv;
    private boolean lineFloatViewHide;

    @Override
    public int bindLayout() {
        return R.layout.activity_share_web_view;
    }

    @Override
    public void initView() {
        // The screen width is read first because initWebView uses it to compute the bottom margin.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The default is "", so with no stored link the share page receives an empty u parameter.
        shareUrl = SPUtil.getString(SHARE_URL,"");
        rl_back = (RelativeLayout)view.findViewById(R.id.rl_back);
        progress_bar = (ProgressBar)view.findViewById(R.id.progress_bar);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        wv = (WebView)view.findViewById(R.id.wv);
        // The title is fixed text, not looked up by language.
        tv_title.setText("share");
        wv.getSettings().setDefaultTextEncodingName("utf-8");//设置编码
        wv.getSettings().setJavaScriptEnabled(true);//设置支持js
        initWebView();
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        // Uri.encode turns "?" into %3F and "&" into %26. For example, "a.example/p?id=5&x=1"
        // stays whole in the u value.
        wv.loadUrl(FACEBOOK_SHARE_URL + Uri.encode(shareUrl));
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A match shows a toast and broadcasts the removal action, the same action that
                // back sends.
                if (url.contains(CLOSE_FACE_BOOK_SHARE)){
                    ToastUtil.show(mContext,"分享成功");
                    mContext.sendBroadcast(new Intent().setAction("sharewebviewfragment_rem"));
                }
                // The super call returns false, so the WebView still loads the URL itself,
                // including the close URL.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress==100){
                    progress_bar.setVisibility(View.GONE);
                }else{
                    if (View.VISIBLE != progress_bar.getVisibility()) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The cast needs the WebView's parent in this layout to be a LinearLayout. Changing the
        // parent type would throw a ClassCastException. The params are kept so that
        // setCommentContainMargin can change them later.
        commentParams = (LinearLayout.LayoutParams) wv.getLayoutParams();
        // 全屏页面下的 wv margins
        if (MainActivity.instance != null) {
                if (!lineFloatViewHide) {
                    // The arithmetic is integer and runs left to right. For a width of 1080:
                    // 1080/4 = 270, 270*9 = 2430, and 2430/16 = 151 pixels of bottom margin.
                    commentParams.setMargins(0, 0, 0, screenWidth / 4 * 9 / 16);
                    wv.setLayoutParams(commentParams);
                } else {
                    commentParams.setMargins(0, 0, 0, 0);
                    wv.setLayoutParams(commentParams);
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Back sends the same action as a detected share close, so both paths end in the
                // same way.
                mContext.sendBroadcast(new Intent().setAction("sharewebviewfragment_rem"));
                break;
        }
    }

    /**
     * 全屏页面 wv margin 调整
     *
     * @param show
     */
    private void setCommentContainMargin(boolean show) {
        // commentParams is set only by initWebView, so calling this earlier does nothing.
        if (commentParams != null) {
            // With show true the margin follows lineFloatViewHide, just as in initWebView. With
            // show false it is always zero.
            if (show) {
                if (!lineFloatViewHide) {
                    commentParams.setMargins(0, 0, 0, screenWidth / 4 * 9 / 16);
                } else {
                    commentParams.setMargins(0, 0, 0, 0);
                }
            } else {
                commentParams.setMargins(0, 0, 0, 0);
            }
            wv.setLayoutParams(commentParams);
        }
    }
}
