/*
 * Base for popup animations: holds the target view and an optional PopupAnimation, takes its
 * duration from XPopup's shared setting, and leaves setup, show and dismiss to subclasses.
 */
package com.welvolor.app.popup;

import android.view.View;

public abstract class PopupAnimator {
    public PopupAnimation popupAnimation;
    public View targetView;
    public PopupAnimator(){};
    public PopupAnimator(View target){
        this(target,null);
    }
    public PopupAnimator(View target, PopupAnimation popupAnimation) {
        targetView = target;
        this.popupAnimation = popupAnimation;
    }

    public int getDuration() {
        return XPopup.getAnimationDuration();
    }

    public abstract void initAnimator();

    public abstract void animateDismiss();

    public abstract void animateShow();

}
