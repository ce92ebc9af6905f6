package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum): the kind
 * of conversation; this in-process IM has person-to-person ones.
 */
public enum SessionTypeEnum {
    P2P
}
