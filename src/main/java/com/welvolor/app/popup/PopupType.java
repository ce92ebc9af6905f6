/*
 * Kinds of popup: centered, bottom, attached to a view, image viewer.
 */
package com.welvolor.app.popup;

public enum  PopupType {
    Center, Bottom, AttachView, ImageViewer
}
