/*
 * getItemOffsets reserves groupHeight above the first row of each named group and divideHeight
 * above the other rows of that group. Rows whose group name is null get no space, no divider and
 * no header. onDrawOver draws the top visible row's header, either pinned at the top padding or
 * pushed up by the next group's row, and then a header above every other visible row that starts a
 * group. It records each header's bounds in drawnHeaders for hit testing. headerView sizes each
 * header view to the list width by groupHeight, and keeps it per group name only while caching is
 * on. Whenever onDrawOver draws on a RecyclerView other than the last one, it adds a touch
 * listener there. That listener counts a click only when the finger goes down and comes up on the
 * same drawn header without moving past the touch slop, and idAt then finds the id of the tapped
 * child view.
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the StickyDecoration library (com.gavin.com.library): an ItemDecoration for a
 * vertical list that leaves room above the first row of each group and draws the group's header
 * view there; the header of the group at the top stays pinned until the next group's header
 * pushes it up. Rows inside a group are separated by a divider. Taps on a header go to the
 * click listener with the id of the tapped child view.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener groupListener;
    private int groupHeight = 120;
    private int divideHeight;
    private boolean cacheEnable;
    private OnGroupClickListener onGroupClickListener;
    private final Paint groupPaint = new Paint();
    private final Paint dividePaint = new Paint();

    /** Header views by group name, kept while the cache is enabled. */
    private final Map<String, View> headerCache = new HashMap<>();
    /** Headers drawn by the last onDrawOver, in drawing order, for hit testing. */
    private final List<DrawnHeader> drawnHeaders = new ArrayList<>();
    private RecyclerView attachedTo;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        this.groupListener = groupListener;
        groupPaint.setColor(0xFFFFFFFF);
        dividePaint.setColor(0x00000000);
    }

    /** Forgets the cached header views, so they are asked for again (after the data changed). */
    public void clearCache() {
        headerCache.clear();
    }

    private String groupName(int position) {
        return position >= 0 ? groupListener.getGroupName(position) : null;
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !name.equals(groupName(position - 1));
    }

    private boolean isLastInGroup(RecyclerView parent, int position) {
        String name = groupName(position);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (name == null || adapter == null || position + 1 >= adapter.getItemCount()) {
            return true;
        }
        return !name.equals(groupName(position + 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        } else if (groupName(position) != null) {
            outRect.top = divideHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divideHeight <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && !isFirstInGroup(position) && groupName(position) != null) {
                c.drawRect(left, child.getTop() - divideHeight, right, child.getTop(), dividePaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        attachTouch(parent);
        drawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int stickyTop = parent.getPaddingTop();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || groupName(position) == null) {
                continue;
            }
            int bottom;
            if (drawnHeaders.isEmpty()) {
                // The top row's group: its header is pinned to the top, or sits above the row
                // when the row starts a group lower down, and is pushed up by the next group.
                bottom = Math.max(stickyTop + groupHeight, child.getTop());
                if (!isFirstInGroup(position) || child.getTop() - groupHeight < stickyTop) {
                    bottom = stickyTop + groupHeight;
                    if (isLastInGroup(parent, position) && child.getBottom() < bottom) {
                        bottom = child.getBottom();
                    }
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            drawHeader(c, position, left, right, bottom - groupHeight);
        }
    }

    private void drawHeader(Canvas c, int position, int left, int right, int top) {
        int width = right - left;
        View header = headerView(position, width);
        c.save();
        c.translate(left, top);
        c.clipRect(0, 0, width, groupHeight);
        c.drawRect(0, 0, width, groupHeight, groupPaint);
        if (header != null) {
            header.draw(c);
        }
        c.restore();
        drawnHeaders.add(new DrawnHeader(position, header, new Rect(left, top, right, top + groupHeight)));
    }

    private View headerView(int position, int width) {
        String name = groupName(position);
        View header = cacheEnable ? headerCache.get(name) : null;
        if (header == null) {
            header = groupListener.getGroupView(position);
            if (header == null) {
                return null;
            }
            if (cacheEnable) {
                headerCache.put(name, header);
            }
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(width, groupHeight));
        }
        if (header.getWidth() != width || header.getHeight() != groupHeight || header.isLayoutRequested()) {
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, width, groupHeight);
        }
        return header;
    }

    private void attachTouch(RecyclerView parent) {
        if (attachedTo == parent) {
            return;
        }
        attachedTo = parent;
        final int touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private DrawnHeader pressed;
            private float downX;
            private float downY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        pressed = headerAt(e.getX(), e.getY());
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(e.getX() - downX) > touchSlop || Math.abs(e.getY() - downY) > touchSlop) {
                            pressed = null;
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                        DrawnHeader hit = headerAt(e.getX(), e.getY());
                        boolean click = pressed != null && hit != null && hit.position == pressed.position;
                        pressed = null;
                        if (click && onGroupClickListener != null) {
                            int id = hit.view == null ? View.NO_ID
                                    : idAt(hit.view, e.getX() - hit.bounds.left, e.getY() - hit.bounds.top);
                            onGroupClickListener.onClick(hit.position, id);
                            return true;
                        }
                        return false;
                    default:
                        pressed = null;
                        return false;
                }
            }
        });
    }

    private DrawnHeader headerAt(float x, float y) {
        // Later headers are drawn over earlier ones, so they are hit first.
        for (int i = drawnHeaders.size() - 1; i >= 0; i--) {
            DrawnHeader header = drawnHeaders.get(i);
            if (header.bounds.contains((int) x, (int) y)) {
                return header;
            }
        }
        return null;
    }

    /** The id of the outermost visible child with an id under the point, else the view's own id. */
    private static int idAt(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    if (child.getId() != View.NO_ID) {
                        return child.getId();
                    }
                    int inner = idAt(child, x - child.getLeft(), y - child.getTop());
                    if (inner != View.NO_ID) {
                        return inner;
                    }
                }
            }
        }
        return view.getId();
    }

    private static class DrawnHeader {
        final int position;
        final View view;
        final Rect bounds;

        DrawnHeader(int position, View view, Rect bounds) {
            this.position = position;
            this.view = view;
            this.bounds = bounds;
        }
    }

    /** Builds a {@link PowerfulStickyDecoration}. */
    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /** Colour drawn behind each header view. */
        public Builder setGroupBackground(int color) {
            decoration.groupPaint.setColor(color);
            return this;
        }

        /** Height of a header in pixels. */
        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        /** Height in pixels of the divider between rows of one group. */
        public Builder setDivideHeight(int divideHeight) {
            decoration.divideHeight = divideHeight;
            return this;
        }

        public Builder setDivideColor(int color) {
            decoration.dividePaint.setColor(color);
            return this;
        }

        /** true: each group's header view is made once and reused until clearCache(). */
        public Builder setCacheEnable(boolean cacheEnable) {
            decoration.cacheEnable = cacheEnable;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            decoration.onGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
