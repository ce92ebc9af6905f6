package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.attachment.MsgAttachment): the
 * payload of a custom message, sent as the JSON text toJson gives.
 */
public interface MsgAttachment extends Serializable {

    /** The attachment as JSON; send is true when encoding it for sending. */
    String toJson(boolean send);
}
