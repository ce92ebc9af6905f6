package jsc.kit.wheel.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Stand-in for the WheelView library (jsc.kit.wheel): a vertical wheel of texts, five rows high,
 * whose middle row is the selection. It is dragged or flung and always comes to rest on an item;
 * tapping a row above or below the middle turns the wheel to it. The listener is told the index
 * each time the wheel comes to rest and each time the selection is set from code.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private WheelItem[] items = new WheelItem[0];
    private int selectedIndex;
    private OnSelectedListener onSelectedListener;

    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /** Distance scrolled from item 0 being in the middle row, in pixels. */
    private int offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    /** True while the scroller moves the wheel and it must report where it comes to rest. */
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * Row height (40dp), text size (16sp), colours and the five visible rows are fixed here, and
     * attrs is passed on without being read. The library lets these be set from XML.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    void setItems(WheelItem[] items) {
        this.items = items != null ? items : new WheelItem[0];
        scroller.forceFinished(true);
        settling = false;
        selectedIndex = clamp(selectedIndex);
        offset = selectedIndex * itemHeight;
        invalidate();
    }

    void setSelectedIndex(int index, boolean smooth) {
        index = clamp(index);
        scroller.forceFinished(true);
        if (smooth && getHeight() > 0) {
            settling = true;
            scroller.startScroll(0, offset, 0, index * itemHeight - offset);
            postInvalidateOnAnimation();
        } else {
            settling = false;
            offset = index * itemHeight;
            invalidate();
            select(index);
        }
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.length - 1));
    }

    private int maxOffset() {
        return Math.max(0, (items.length - 1) * itemHeight);
    }

    private void select(int index) {
        selectedIndex = index;
        if (onSelectedListener != null && items.length > 0) {
            onSelectedListener.onSelected(getContext(), index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, (offset - (int) centerY) / itemHeight - 1);
        int last = Math.min(items.length - 1, (offset + (int) centerY) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ROWS / 2f)));
            boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(middle ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            String text = items[i] != null && items[i].getShowText() != null ? items[i].getShowText() : "";
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = downY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), offset - (int) (y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                        settling = true;
                        postInvalidateOnAnimation();
                    } else {
                        settleOnNearest();
                    }
                } else {
                    // A tap turns the wheel to the row that was tapped.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    setSelectedIndex(clamp(Math.round(offset / (float) itemHeight) + rows), true);
                    performClick();
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settleOnNearest();
                releaseTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void releaseTracker() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleOnNearest() {
        int target = clamp(Math.round(offset / (float) itemHeight)) * itemHeight;
        settling = true;
        if (target == offset) {
            computeScroll();
            return;
        }
        scroller.startScroll(0, offset, 0, target - offset);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
            return;
        }
        if (!settling) {
            return;
        }
        int index = clamp(Math.round(offset / (float) itemHeight));
        if (offset != index * itemHeight) {
            // A fling ended between two items: turn on to the nearest one.
            scroller.startScroll(0, offset, 0, index * itemHeight - offset);
            postInvalidateOnAnimation();
            return;
        }
        settling = false;
        invalidate();
        select(index);
    }

    /** Told the selected index when the wheel comes to rest or the selection is set. */
    public interface OnSelectedListener {
        void onSelected(Context context, int selectedIndex);
    }
}
