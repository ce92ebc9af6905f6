package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.preference.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.NimUIKit): set-up, log-in and
 * log-out of the chat UI on top of the IM, and the view holder of each custom attachment type.
 */
public final class NimUIKit {

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new HashMap<>();

    private NimUIKit() {
    }

    public static void init(Context context) {
        DemoCache.setContext(context);
        ScreenUtil.init(context);
    }

    /** Logs in to the IM; on success the account becomes DemoCache's account, then callback runs. */
    public static void login(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DemoCache.setAccount(param.getAccount());
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.setAccount(null);
    }

    /** Shows messages carrying attachmentClass with viewHolderClass. */
    public static synchronized void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachmentClass,
                                                              Class<? extends MsgViewHolderBase> viewHolderClass) {
        viewHolders.put(attachmentClass, viewHolderClass);
    }

    /** The view holder registered for attachmentClass, or null. */
    public static synchronized Class<? extends MsgViewHolderBase> getMsgItemViewHolder(
            Class<? extends MsgAttachment> attachmentClass) {
        return viewHolders.get(attachmentClass);
    }
}
