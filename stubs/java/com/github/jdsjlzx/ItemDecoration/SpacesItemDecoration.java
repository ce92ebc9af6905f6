package com.github.jdsjlzx.ItemDecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): spacing between the rows of a grid
 * or list shown through an {@link LRecyclerViewAdapter}. Cells of one row share the horizontal gap
 * evenly, rows are separated by the vertical gap, and the gaps are filled with the given colour.
 * Header and footer rows get no spacing.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;
    private final Paint paint = new Paint();

    private SpacesItemDecoration(int horizontalSpace, int verticalSpace, int spanCount, int color) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.spanCount = Math.max(1, spanCount);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public static SpacesItemDecoration newInstance(int horizontalSpace, int verticalSpace, int spanCount, int color) {
        return new SpacesItemDecoration(horizontalSpace, verticalSpace, spanCount, color);
    }

    /** Index of the view's row among the caller's rows, or -1 for a header or footer row. */
    private int innerPosition(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            return ((LRecyclerViewAdapter) adapter).toInnerPosition(position);
        }
        return position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int inner = innerPosition(view, parent);
        if (inner < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanIndex = inner % spanCount;
        int spanSize = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanIndex() >= 0) {
                spanIndex = lp.getSpanIndex();
                spanSize = Math.max(1, lp.getSpanSize());
            }
        }
        // Inner cells get part of the gap on each side, so every cell ends up the same width.
        outRect.left = horizontalSpace * spanIndex / spanCount;
        outRect.right = horizontalSpace - horizontalSpace * (spanIndex + spanSize) / spanCount;
        outRect.top = 0;
        outRect.bottom = verticalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (innerPosition(child, parent) < 0 || lm == null) {
                continue;
            }
            int left = lm.getDecoratedLeft(child);
            int top = lm.getDecoratedTop(child);
            int right = lm.getDecoratedRight(child);
            int bottom = lm.getDecoratedBottom(child);
            bounds.set(left, top, right, child.getTop());
            c.drawRect(bounds, paint);
            bounds.set(left, child.getBottom(), right, bottom);
            c.drawRect(bounds, paint);
            bounds.set(left, child.getTop(), child.getLeft(), child.getBottom());
            c.drawRect(bounds, paint);
            bounds.set(child.getRight(), child.getTop(), right, child.getBottom());
            c.drawRect(bounds, paint);
        }
    }
}
