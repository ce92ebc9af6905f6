/*
 * Four states of an expandable layout: open, closed, opening and closing.
 */
package com.welvolor.app.popup;

public enum LayoutStatus {
  Open, Close, Opening, Closing
}
