package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.RecentContact): one
 * conversation in an account's recent list, with its last message and unread count.
 */
public interface RecentContact extends Serializable {

    String getContactId();

    SessionTypeEnum getSessionType();

    /** Sender of the last message. */
    String getFromAccount();

    /** Text of the last message. */
    String getContent();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    long getTime();

    int getUnreadCount();

    String getRecentMessageId();
}
