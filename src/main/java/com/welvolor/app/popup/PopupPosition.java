/*
 * Four sides used to position a popup: left, right, top, bottom.
 */
package com.welvolor.app.popup;

public enum  PopupPosition {
  Left, Right, Top, Bottom
}
