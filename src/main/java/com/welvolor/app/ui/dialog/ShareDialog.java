package com.welvolor.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvolor.app.R;
import com.welvolor.app.ui.leftmenu.web.ShareWebViewFragment;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

/**
 * Shares a title and a link: on Facebook (the share web page) or through the system share sheet.
 */
public class ShareDialog {

    private ShareDialog() {
    }

    /**
     * In an activity it offers two choices: Facebook stores the link under
     * ShareWebViewFragment.SHARE_URL and opens that page, other apps open the system chooser. Any
     * other context goes straight to the chooser.
     *
     * @return whether the dialog or a chooser could be started
     */
    public static boolean showShareDialog(final Context context, final String title, final String url) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return showChooser(context, title, url);
        }
        // Page scripts call this on the WebView bridge thread; the dialog is built on the UI thread.
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
                final Dialog dialog = new Dialog(context, R.style.style_dialog);
                dialog.setContentView(view);
                TextView facebook = (TextView) view.findViewById(R.id.tv_share_facebook);
                TextView otherApps = (TextView) view.findViewById(R.id.tv_share_other_apps);
                facebook.setText(VIDEOLang.getString("share_facebook", GetLangUtils.getLang(R.string.share_facebook)));
                otherApps.setText(VIDEOLang.getString("share_other_apps", GetLangUtils.getLang(R.string.share_other_apps)));
                facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SPUtil.putString(ShareWebViewFragment.SHARE_URL, url);
                        context.sendBroadcast(new Intent().setAction("sharewebviewfragment_add"));
                    }
                });
                otherApps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showChooser(context, title, url);
                    }
                });
                dialog.show();
            }
        });
        return true;
    }

    /**
     * Opens the system chooser with an ACTION_SEND text/plain intent. The subject is the title and
     * the text is the title and the link on separate lines (either may be empty).
     */
    private static boolean showChooser(Context context, String title, String url) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_chooser_title));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
