/*
 * Inflates the app's toast layout, puts the given text in its TextView, and shows it at the bottom
 * centre. setText later writes into that same TextView.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.app.R;

/**
 * Toast with the app's own look: white text on a dark rounded box near the bottom.
 */
public class CustomToast extends Toast {

    /**
     * Held so setText can change the text of the inflated view after construction.
     */
    private final TextView textView;

    public CustomToast(Context context, CharSequence text, int duration) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        textView = (TextView) view.findViewById(R.id.tv_toast_text);
        textView.setText(text);
        setView(view);
        setDuration(duration);
        // The y offset is 64 dp converted to pixels; for example, density 2 gives 128 px, and the
        // cast drops any fraction.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                (int) (64 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }
}
