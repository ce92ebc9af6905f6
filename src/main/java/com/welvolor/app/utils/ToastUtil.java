/*
 * Shows short toasts through one shared Toast that is created on first use and then given new
 * text, so a new message replaces the one on screen rather than queuing behind it. The show and
 * showFloat pairs behave the same; the int overloads resolve a string resource first.
 */
package com.welvolor.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.welvolor.app.ui.customview.CustomToast;

/**
 * toast显示类
 */
public class ToastUtil {

	private static CustomToast toast;
	private static Toast normalToast;


	public static void showFloat(Context context, int msg) {
		// The toast keeps the context from the first call; later calls with another context only
		// change its text.
		if(normalToast==null) {
			normalToast = Toast.makeText(context, context.getResources().getString(msg), Toast.LENGTH_SHORT);
		}
		else {
			normalToast.setText(context.getResources().getString(msg));
		}
		normalToast.show();
	}
	
	public static void showFloat(Context context, String message) {
		if(normalToast==null) {
			normalToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}else {
			normalToast.setText(message);
		}
		normalToast.show();
	}

	public static void show(Context context, int msg) {
		if(normalToast==null) {
			normalToast = Toast.makeText(context, context.getResources().getString(msg), Toast.LENGTH_SHORT);
		}
		else {
			normalToast.setText(context.getResources().getString(msg));
		}
		normalToast.show();
	}

	public static void show(Context context, String message) {
		if(normalToast==null) {
			normalToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}else {
			normalToast.setText(message);
		}
		normalToast.show();
	}
}
