package com.welvolor.app.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvolor.app.R;

/**
 * Small modal progress dialog shown while a request runs: a spinner and, when asked for, a
 * "Loading" line under it. Built with {@link Builder}.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the options; each create() builds a new dialog with them.
     */
    public static class Builder {
        private final Context context;
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Whether the "Loading" text is shown under the spinner.
         */
        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        /**
         * Whether the back key closes the dialog.
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * Whether a touch outside the dialog closes it (only when it is cancelable at all).
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
            TextView message = (TextView) view.findViewById(R.id.tv_loading_message);
            message.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
            LoadingDialog dialog = new LoadingDialog(context, R.style.loading_dialog);
            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable && isCancelOutside);
            return dialog;
        }
    }
}
