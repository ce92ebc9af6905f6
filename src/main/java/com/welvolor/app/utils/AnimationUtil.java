package com.welvolor.app.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Slide and fade animations for bars and buttons (distances are relative to the view's own size).
 */
public class AnimationUtil {

    /** Short slides: the callers hide the view 200 ms later. */
    private static final long SHORT = 200;
    private static final long FADE = 300;

    /** Slides the view down out of its place. */
    public static Animation moveToViewBottom() {
        return translate(0f, 0f, 0f, 1f, SHORT);
    }

    /** Slides the view up from below into its place. */
    public static Animation moveToViewLocation() {
        return translate(0f, 0f, 1f, 0f, SHORT);
    }

    /** Slides the view up from below into its place over the system's medium animation time. */
    public static Animation moveViewFromBottomToLocation(Context context) {
        return translate(0f, 0f, 1f, 0f, mediumTime(context));
    }

    /** Slides the view down out of its place over the system's medium animation time. */
    public static Animation moveViewFromLocationToBottom(Context context) {
        Animation animation = translate(0f, 0f, 0f, 1f, mediumTime(context));
        animation.setFillAfter(true);
        return animation;
    }

    /** Slides the view in from the right into its place. */
    public static Animation moveViewFromLRightToLocation() {
        return translate(1f, 0f, 0f, 0f, FADE);
    }

    /** Slides the view out of its place to the right. */
    public static Animation moveViewFromLocationToRight() {
        return translate(0f, 1f, 0f, 0f, FADE);
    }

    /** Makes the view visible, fading and growing in. */
    public static void showView(TextView view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(FADE);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(set);
    }

    /** Fades and shrinks the view out, then hides it (GONE). */
    public static void hideView(final TextView view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.addAnimation(new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(FADE);
        view.startAnimation(set);
        view.setVisibility(View.GONE);
    }

    private static Animation translate(float fromX, float toX, float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }

    private static long mediumTime(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }
}
