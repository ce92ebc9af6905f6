/*
 * Callback reporting that a list item was dragged from one position to another.
 */
package com.welvolor.app.interfaces;

/**
 * 列表项拖动移动事件回调
 */
public interface CallbackItemTouch {

    void itemTouchOnMove(int oldPosition, int newPosition);
}
