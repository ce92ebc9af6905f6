package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

/**
 * Part of the NetEase NIM SDK stand-in: one message as one account holds it. The sender's copy
 * is Out with the receiver as session; the receiver's copy is In with the sender as session.
 */
public final class LocalMessage implements IMMessage {

    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgDirectionEnum direct;
    private final MsgAttachment attachment;
    private String fromAccount;
    private long time;

    private LocalMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                         String content, MsgDirectionEnum direct, MsgAttachment attachment,
                         String fromAccount, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.direct = direct;
        this.attachment = attachment;
        this.fromAccount = fromAccount;
        this.time = time;
    }

    /** A new message to send to sessionId; its sender and time are set when it is sent. */
    public static LocalMessage outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                        String content, MsgAttachment attachment) {
        return new LocalMessage(UUID.randomUUID().toString(), sessionId, sessionType, msgType, content,
                MsgDirectionEnum.Out, attachment, LocalIm.currentAccount(), System.currentTimeMillis());
    }

    /** Stamps the sender and time at sending. */
    void sentBy(String account, long sentTime) {
        fromAccount = account;
        time = sentTime;
    }

    /** The receiver's copy, carrying the attachment as the receiver decoded it. */
    LocalMessage received(MsgAttachment receivedAttachment) {
        return new LocalMessage(uuid, fromAccount, sessionType, msgType, content, MsgDirectionEnum.In,
                receivedAttachment, fromAccount, time);
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }
}
