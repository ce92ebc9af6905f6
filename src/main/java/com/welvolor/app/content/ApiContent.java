package com.welvolor.app.content;

/**
 * Action names of the music API that are kept as constants rather than written at the call site.
 */
public class ApiContent {

    /**
     * Tells the server the guest's IM account and token after the IM login succeeded (Nim.ServiceSave);
     * sent without a query, the reply is only logged.
     */
    public static final String APP_IM_GUEST_SAVE = "App.IM.Guest.Save";

    /**
     * Registers the IM account and token of a login reply whose im.reg is true (MyOkHttpClient);
     * query acc, token; Data {code: 200 registered, 414 "already register", desc}.
     */
    public static final String APP_IM_REGISTER = "App.IM.Register";

    /**
     * The Message tab's rows (MessageFragment), no query; Data [{id, title, message, cover, date,
     * count}]: ids 1 system, 2 subscriptions, 3 comments (the list types of USER_MESSAGE_LIST),
     * 8 the customer-service chat, whose message is that service's IM account.
     */
    public static final String USER_MESSAGE_HOME = "User.Message.Home";

    /**
     * One message list, newest first (MessageDesFragment); query type (1, 2, 3), pi; Data {items,
     * next, has_more}; reading it clears that list's unread count.
     */
    public static final String USER_MESSAGE_LIST = "User.Message.List";
}
