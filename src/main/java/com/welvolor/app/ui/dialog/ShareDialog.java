package com.welvolor.app.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvolor.app.R;

/**
 * Shares a title and a link as plain text through the system share sheet.
 */
public class ShareDialog {

    private ShareDialog() {
    }

    /**
     * Opens the system chooser with an ACTION_SEND text/plain intent. The subject is the title and
     * the text is the title and the link on separate lines (either may be empty).
     *
     * @return whether a chooser could be started
     */
    public static boolean showShareDialog(Context context, String title, String url) {
        if (context == null) {
            return false;
        }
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
