package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgServiceObserve): events for the
 * account logged in on this client. Messages sent to an account while it is not logged in are
 * handed to the observers when it logs in.
 */
public interface MsgServiceObserve {

    /** Adds (register true) or removes an observer of received messages. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** Adds (register true) or removes an observer of changed recent contacts. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
