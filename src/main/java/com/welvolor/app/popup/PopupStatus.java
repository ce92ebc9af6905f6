/*
 * Popup lifecycle states: shown, showing, dismissed and dismissing.
 */
package com.welvolor.app.popup;

public enum  PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
