/*
 * A themed dialog that inflates a layout with a title, a content text and two buttons, and plays a
 * window animation when it appears. The constructor runs init, which caches the four views, so the
 * setters for title, content and buttons work only after construction. A tap on the root view
 * closes the dialog unless setCancelable(false) was called, because the cancelable field mirrors
 * the value handed to the dialog.
 */
package com.welvolor.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvolor.app.R;

/**
 * 自定义带动画的alert
 */
public class MusicAlertView extends Dialog {
    private TextView tv_content;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_title;
    /**
     * Mirrors the dialog's cancelable flag so the root-view click listener can read it; starts
     * true, matching the default Dialog behaviour.
     */
    private boolean cancelable = true;

    public MusicAlertView(Context context) {
        super(context, R.style.loading_dialog);
        init(context);
    }

    private void init(Context context) {
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.alertview, null);
        setContentView(mDialogView);
        // A tap anywhere on the inflated root that no child consumes closes the dialog, giving
        // tap-to-dismiss from inside the layout.
        mDialogView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (cancelable) {
                    MusicAlertView.this.dismiss();
                }
            }
        });
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);

        // Needs the dialog window, so it runs after setContentView.
        getWindow().setWindowAnimations(R.style.DialogInAnimation);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        // Stored before calling super so the root-view tap rule and the back-key rule always
        // agree.
        cancelable = flag;
        super.setCancelable(flag);
    }

    public void setTv_content(String content) {
        tv_content.setText(content);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);

    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through the CharSequence overload, so both
        // overloads write to tv_title and not to the system title.
        setTitle(getContext().getString(titleId));

    }

    public void setBtn_cancel(View.OnClickListener listener, String cancel) {
        // A null listener hides the cancel button, which gives a single-button alert; the button
        // text is left unchanged in that case.
        if (listener != null) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(listener);
            btn_cancel.setText(cancel);
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike the cancel button, ok stays visible here; a null listener only removes its click
     * handler.
     */
    public void setBtn_ok(View.OnClickListener listener, String ok) {
        btn_ok.setOnClickListener(listener);
        btn_ok.setText(ok);

    }

}
