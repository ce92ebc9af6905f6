package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgService): sending and reading
 * the current account's messages and recent contacts.
 */
public interface MsgService {

    /** Sends message from the current account; fails with 403 when nobody is logged in. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The parser that rebuilds received custom attachments from their JSON. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** The current account's conversations, newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /**
     * Up to limit messages of the conversation with account, oldest first, leaving out the
     * offset newest ones.
     */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType,
                                                       long offset, int limit);

    /** Marks the conversation with account as read. */
    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** Unread messages of the current account over all conversations. */
    int getTotalUnreadCount();
}
