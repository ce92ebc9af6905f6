package com.netease.nim.uikit.api.custom.demo;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.custom.CustomImgHolder;
import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

/**
 * The app's chat set-up on the IM UIKit: shared cards are drawn by CustomImgHolder, and a
 * person-to-person chat is the page opened by "nimmessagefragment_add" for SPUtil "account".
 */
public class SessionHelper {

    public static void init() {
        NimUIKit.registerMsgItemViewHolder(LinkAttachment.class, CustomImgHolder.class);
    }

    /**
     * Opens the chat with account; the chat page reads it back from SPUtil "account".
     */
    public static void startP2PSession(Context context, String account) {
        SPUtil.putString("account", account);
        context.sendBroadcast(new Intent().setAction("nimmessagefragment_add"));
    }
}
