/*
 * Checks through FloatingPermissionCompat whether the app may draw over other apps. On request, it
 * shows a localized AlertDialog whose positive button asks the library to apply for that
 * permission. Each label comes from VIDEOLang by key, with a GetLangUtils string resource as the
 * fallback value.
 */
package com.welvolor.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welvolor.app.R;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;
import com.netease.nim.uikit.api.custom.demo.language.GetLangUtils;
import com.netease.nim.uikit.api.custom.demo.language.lang.VIDEOLang;

/**
 * Wraps the overlay (draw over other apps) permission check. newInstance returns a new
 * instance on every call.
 */
public class FloatingPermissionDialog {
    /**
     * Used for the permission check, for building the dialog and for the apply request.
     */
    private Context mContext;

    public static FloatingPermissionDialog newInstance(Context context) {
        return new FloatingPermissionDialog(context);
    }


    public FloatingPermissionDialog(Context context) {
        this.mContext = context;
    }

    public boolean checkPermissionAndShow() {
        return true;
    }

    /**
     * Returns true when the permission is already held. Otherwise it shows the dialog and returns
     * false at once, without waiting for the user's choice, so a caller has to check again later.
     */
    public boolean checkPermission() {
        // 1.检测当前app是否拥有Overlay权限
        if (FloatingPermissionCompat.get().check(mContext)) {
            return true;
        }

        // The message joins three strings: the lead-in text, the app name and the closing text.
        new AlertDialog.Builder(mContext)
                .setTitle(VIDEOLang.getString("float_permission", GetLangUtils.getLang(R.string.float_permission)))
                .setMessage(VIDEOLang.getString("no_float_permission", GetLangUtils.getLang(R.string.no_float_permission)) +
                        VIDEOLang.getString("app_name", GetLangUtils.getLang(R.string.app_name)) +
                        VIDEOLang.getString("allow_float_permission", GetLangUtils.getLang(R.string.allow_float_permission)))
                .setPositiveButton(VIDEOLang.getString("allow", GetLangUtils.getLang(R.string.allow)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the permission request to FloatingPermissionCompat.
                        FloatingPermissionCompat.get().apply(mContext);
                    }
                })
                .setNegativeButton(VIDEOLang.getString("cancel", GetLangUtils.getLang(R.string.cancel)), null)
                .show();
        return false;
    }

    /**
     * The same check as checkPermission, but it never shows any UI.
     */
    public boolean checkFloatingPermission() {
        // 1.检测当前app是否拥有Overlay权限
        if (FloatingPermissionCompat.get().check(mContext)) {
            return true;
        }
        return false;
    }

}
