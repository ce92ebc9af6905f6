package com.netease.nim.uikit.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ToastHelper): shows a short
 * toast.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
