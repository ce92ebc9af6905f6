/*
 * RecyclerView decoration that reserves a fixed strip under every row and paints a drawable into
 * it. getItemOffsets makes room by giving each row a bottom inset of height. onDraw then fills
 * that room for each attached child, so both must use the same height.
 */
package com.welvolor.app.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal divider of the given height (px) with the given drawable below each row of a vertical list.
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Drawable divider;

    public HorizontalDecoration(int height, Drawable divider) {
        this.height = height;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, getItemOffsets still reserves the gap; it is just left unpainted.
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Follows the row's bottom edge, margin and translation, so the divider moves with
            // animated rows; e.g. bottom 200, margin 4, translationY -10.4 gives top 194.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
