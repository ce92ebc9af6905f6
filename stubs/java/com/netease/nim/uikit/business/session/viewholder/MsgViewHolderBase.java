package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase NIM UIKit
 * (com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase): shows one message's
 * content. bind inflates getContentResId once (then inflateContentView), sets the bubble
 * background by direction and calls bindContentView for each message.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The inflated content layout. */
    protected View view;
    /** The message being shown. */
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /** The layout of the message content. */
    protected abstract int getContentResId();

    /** Looks up the content's views in view. */
    protected abstract void inflateContentView();

    /** Fills the content's views from message. */
    protected abstract void bindContentView();

    /** Bubble background of a received message; 0 for none. */
    protected int leftBackground() {
        return 0;
    }

    /** Bubble background of a sent message; 0 for none. */
    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /** Shows message, inflating the content under parent the first time; returns the content view. */
    public View bind(ViewGroup parent, IMMessage message) {
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            inflateContentView();
        }
        this.message = message;
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
        return view;
    }
}
