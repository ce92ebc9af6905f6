package com.netease.nim.uikit.api.custom;

import com.netease.nim.uikit.api.custom.demo.LinkAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Rebuilds a received custom message's attachment from its JSON: the app's one kind, the
 * LinkAttachment share card (registered with MsgService in MyApplication).
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final long serialVersionUID = 1L;

    @Override
    public MsgAttachment parse(String attach) {
        return LinkAttachment.fromJson(attach);
    }
}
