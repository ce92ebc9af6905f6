package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum): sent
 * (Out) or received (In), as seen by the account that holds the message.
 */
public enum MsgDirectionEnum {
    Out,
    In
}
