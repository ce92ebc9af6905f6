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
}
