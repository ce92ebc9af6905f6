package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.LocalMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MessageBuilder): makes messages to
 * send with MsgService.sendMessage.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** A custom message to sessionId carrying attachment, with content as its text. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType,
                                                String content, MsgAttachment attachment) {
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }

    /** A text message to sessionId. */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }
}
