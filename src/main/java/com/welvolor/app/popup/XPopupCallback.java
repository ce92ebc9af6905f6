/*
 * Listener told when a popup is shown and when it is dismissed.
 */
package com.welvolor.app.popup;

public interface XPopupCallback {
    void onShow();
    void onDismiss();
}
