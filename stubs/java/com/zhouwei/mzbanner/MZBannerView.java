package com.zhouwei.mzbanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MZBannerView library (com.zhouwei.mzbanner): a banner that pages its items in a
 * ViewPager (endlessly when there are two or more), moves to the next page every delayed time
 * once started (not while touched or off screen), draws an optional dot indicator and reports
 * taps on a page with the item's position.
 */
public class MZBannerView<T> extends RelativeLayout {

    /** Times the items are repeated in the pager so that it can be swiped endlessly. */
    private static final int LOOP_COUNT = 500;

    private final ViewPager viewPager;
    /** The pager's scroller, replaced so that the automatic moves take the set duration; null if that failed. */
    private final DurationScroller scroller;
    private final LinearLayout indicator;
    private final List<T> items = new ArrayList<>();
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private MZHolderCreator holderCreator;
    private BannerPageClickListener bannerPageClickListener;
    private int delayedTime = 3000;
    private int duration = 800;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (started && items.size() > 1) {
                showNextPage();
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's XML attributes, such as canLoop and open_mz_mode, are not read here. Pages
     * always fill the whole banner, without the library's scaled side pages, and the pager loops
     * whenever there are two or more items. The indicator dots are plain white circles rather than
     * the library's indicator drawables.
     */
    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        scroller = installScroller(context, viewPager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(realPosition(position));
                for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageSelected(realPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : new ArrayList<>(pageChangeListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private static DurationScroller installScroller(Context context, ViewPager pager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            DurationScroller scroller = new DurationScroller(context);
            field.set(pager, scroller);
            return scroller;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private int realPosition(int pagerPosition) {
        return items.isEmpty() ? 0 : pagerPosition % items.size();
    }

    /** Time in ms each page stays before the banner moves on. */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /** Time in ms the move to the next page takes. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        bannerPageClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
    }

    /** Shows these items, each page made by a holder from the creator, starting with the first. */
    public void setPages(List<T> data, MZHolderCreator creator) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        holderCreator = creator;
        viewPager.setAdapter(new BannerAdapter());
        int count = items.size();
        // Start in the middle of the repeated range, on a copy of the first item.
        viewPager.setCurrentItem(count > 1 ? count * (LOOP_COUNT / 2) : 0, false);
        buildIndicator();
    }

    /** Starts moving to the next page every delayed time. */
    public void start() {
        started = true;
        restartTimer();
    }

    private void restartTimer() {
        handler.removeCallbacks(nextPage);
        if (started && delayedTime > 0 && items.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(nextPage, delayedTime);
        }
    }

    private void showNextPage() {
        int next = viewPager.getCurrentItem() + 1;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || next >= adapter.getCount()) {
            viewPager.setCurrentItem(items.size() * (LOOP_COUNT / 2), false);
            return;
        }
        // Only this move takes the set duration; swipes keep the pager's own timing.
        if (scroller != null) {
            scroller.fixedDuration = duration;
        }
        viewPager.setCurrentItem(next, true);
        if (scroller != null) {
            scroller.fixedDuration = 0;
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        updateIndicator(realPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    /** The Activity the view lives in, as holders bind with it; the view's context otherwise. */
    private Context holderContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return getContext();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(nextPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restartTimer();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /** Called when a banner page is tapped, with the position of its item. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /** A Scroller that, while fixedDuration is set, runs every scroll for that many ms. */
    private static class DurationScroller extends Scroller {
        int fixedDuration;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            startScroll(startX, startY, dx, dy, 250);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixedDuration > 0 ? fixedDuration : duration);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size() > 1 ? items.size() * LOOP_COUNT : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            Context context = holderContext();
            MZViewHolder holder = holderCreator.createViewHolder();
            View page = holder.createView(context);
            holder.onBind(context, real, items.get(real));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerPageClickListener != null) {
                        bannerPageClickListener.onPageClick(v, real);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
