package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum): plain text,
 * or custom with an attachment.
 */
public enum MsgTypeEnum {
    text,
    custom
}
