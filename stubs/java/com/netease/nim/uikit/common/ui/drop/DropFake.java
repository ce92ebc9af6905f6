/*
 * This badge has no touch or drag handling, unlike the UIKit's DropFake, whose unread badge can be
 * dragged off to clear it.
 */
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.drop.DropFake): a red badge
 * showing an unread count in white.
 */
public class DropFake extends TextView {

    public DropFake(Context context) {
        super(context);
        init();
    }

    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropFake(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#F43530"));
        badge.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9,
                getResources().getDisplayMetrics()));
        setBackground(badge);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                getResources().getDisplayMetrics());
        setMinWidth(minSize);
        setMinHeight(minSize);
        int padding = minSize / 4;
        setPadding(padding, 0, padding, 0);
        setSingleLine(true);
    }
}
