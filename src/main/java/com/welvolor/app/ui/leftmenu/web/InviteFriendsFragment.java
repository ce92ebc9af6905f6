/*
 * Shows an invite page in a WebView whose address carries the stored UI language and user id. It
 * adds a progress bar that follows loading and an "Android" bridge through which the page hands
 * over text to share. initView finds the views, turns on JavaScript and calls initWebView, which
 * builds the URL, loads it and wires the clients. Back is reported by broadcast.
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
import com.welvolor.app.ui.dialog.ShareDialog;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

public class InviteFriendsFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_back;
    private ProgressBar progress_bar;
    private WebView wv;

    @Override
    public int bindLayout() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initView() {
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
        // The query comes from stored values, with "" as the default language and 0 as the default
        // user id. For example, language "en" and id 42 give ...invite?uilang=en&userid=42. The
        // values are joined as they are.
        wv.loadUrl("https://site.example/invite?uilang="+SPUtil.getString("language","") +"&userid="+ SPUtil.getInt("userid",0));
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load has completed and the bar is set to GONE.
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
        wv.addJavascriptInterface(new AndroidtoJs(), "Android");
    }

      /**
       * Registered under "Android", so a page script calls Android.shareToFriends(text).
       */
      public class AndroidtoJs {
        @JavascriptInterface
        public void shareToFriends(String content) {
            // The dialog title is looked up by the key "invite_friends", with the localized string
            // resource passed as the second argument. The page's content string is passed through
            // unchanged as the text to share.
            ShareDialog.showShareDialog(mContext, VIDEOLang.getString("invite_friends", GetLangUtils.getLang(R.string.invite_friends)),content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Back only broadcasts this action, and closing the screen is left to its
                // receiver.
                mContext.sendBroadcast(new Intent().setAction("invitefriendsfragment_rem"));
                break;
        }
    }
}
