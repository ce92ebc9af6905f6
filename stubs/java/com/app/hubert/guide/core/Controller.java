package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide): shows a guide's pages one after
 * another as a dimmed overlay on the activity's content, leaving each page's highlighted views
 * uncovered, and records in SharedPreferences that the guide's label has been shown.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";
    private static final int DIM_COLOR = 0xB0000000;

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private GuideLayout current;
    private int pageIndex = -1;

    Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
    }

    void show() {
        if (activity == null || activity.isFinishing() || pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = label != null ? label : "";
        if (!alwaysShow && prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Posted so that the highlighted views have been laid out when the overlay measures them.
        content.post(new Runnable() {
            @Override
            public void run() {
                showPage(content, 0);
            }
        });
    }

    private void showPage(ViewGroup content, int index) {
        if (current != null) {
            content.removeView(current);
            current = null;
        }
        pageIndex = index;
        if (index >= pages.size() || activity.isFinishing()) {
            return;
        }
        GuidePage page = pages.get(index);
        GuideLayout layout = new GuideLayout(activity, page, content);
        if (page.getLayoutRes() != 0) {
            View pageView = LayoutInflater.from(activity).inflate(page.getLayoutRes(), layout, false);
            layout.addView(pageView);
            for (int id : page.getClickToDismissIds()) {
                View dismiss = pageView.findViewById(id);
                if (dismiss != null) {
                    dismiss.setOnClickListener(new NextPage(content));
                }
            }
            OnLayoutInflatedListener listener = page.getOnLayoutInflatedListener();
            if (listener != null) {
                listener.onLayoutInflated(pageView, this);
            }
        }
        if (page.isEverywhereCancelable()) {
            layout.setOnClickListener(new NextPage(content));
        }
        current = layout;
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class NextPage implements View.OnClickListener {
        private final ViewGroup content;

        NextPage(ViewGroup content) {
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            showPage(content, pageIndex + 1);
        }
    }

    /** The dimmed overlay of one page: dims everything but the page's highlighted views. */
    @SuppressLint("ViewConstructor")
    private static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final View content;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        private final int[] location = new int[2];
        private final int[] origin = new int[2];

        GuideLayout(Context context, GuidePage page, View content) {
            super(context);
            this.page = page;
            this.content = content;
            setWillNotDraw(false);
            // The overlay takes every touch, so the screen below cannot be used while it shows.
            setClickable(true);
            paint.setColor(DIM_COLOR);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            content.getLocationInWindow(origin);
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            for (View view : page.getHighLights()) {
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    continue;
                }
                view.getLocationInWindow(location);
                rect.set(location[0] - origin[0] - pad, location[1] - origin[1] - pad,
                        location[0] - origin[0] + view.getWidth() + pad,
                        location[1] - origin[1] + view.getHeight() + pad);
                path.addRect(rect, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }
    }
}
