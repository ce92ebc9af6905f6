package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.IMMessage): one chat message
 * as one account holds it.
 */
public interface IMMessage extends Serializable {

    String getUuid();

    /** The other party of the conversation. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getContent();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    /** The custom payload, or null for a text message. */
    MsgAttachment getAttachment();

    long getTime();
}
