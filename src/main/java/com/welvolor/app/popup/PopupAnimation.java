package com.welvolor.app.popup;

public enum PopupAnimation {
    /**
     * How a popup's content enters: the bottom popup slides its content up from the bottom edge.
     */
    TranslateFromBottom
}
