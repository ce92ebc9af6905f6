package com.netease.nim.uikit.business.session.actions;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.business.session.actions.BaseAction):
 * an action of the chat input's "more" panel, with its title and icon. sendMessage is static here
 * because the app calls it from a static method.
 */
public abstract class BaseAction {

    private final int titleId;
    private final int iconResId;

    protected BaseAction(int titleId, int iconResId) {
        this.titleId = titleId;
        this.iconResId = iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    /** The user tapped the action. */
    public abstract void onClick();

    /** Sends message through the IM. */
    public static void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
