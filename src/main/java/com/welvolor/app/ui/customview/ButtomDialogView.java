package com.welvolor.app.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welvolor.app.R;

/**
 * Dialog that shows a given content view as a full-width sheet at the bottom of the screen,
 * sliding up when it opens.
 */
public class ButtomDialogView extends Dialog {

    /**
     * @param isCancelable     whether the back key closes the sheet
     * @param isBackCancelable whether a touch on the dimmed area above the sheet closes it (only
     *                         when isCancelable)
     */
    public ButtomDialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable) {
        super(context, R.style.bottom_dialog_view);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable && isBackCancelable);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
