/*
 * Applies language changes to views. One path walks a view tree and asks each
 * interface-implementing view to reload its resources. The other path picks text from a JSON
 * object keyed by the saved language code, which defaults to "EN".
 */
package com.netease.nim.uikit.api.custom.demo.language;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nim.uikit.api.custom.demo.bean.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUtils {

	/**
	 * Only non-group views are checked for the interface, so a ViewGroup that implemented it would
	 * have just its children reloaded.
	 */
	public static void updateViewLanguage(View view) {
		if(view instanceof ViewGroup){
			ViewGroup viewList = (ViewGroup)view;
			int c = viewList.getChildCount();
			for(int i = 0; i < c; i++){
				updateViewLanguage(viewList.getChildAt(i));
			}
		}else if(view instanceof LanguageViewInterface){
			LanguageViewInterface tv = (LanguageViewInterface)view; 
			tv.reLoadLanguage();
		}
	}

	/**
	 * With data {"EN":{"ok":"OK"}} and key "ok" the text becomes "OK"; a missing key gives "", and
	 * a missing language object or bad JSON throws JSONException, which also gives "".
	 */
	public static void updateViewLanguage(Context context, TextView tv, String data, String string) {
        try {
			String language = SPUtil.getString("key.language", "EN");
			JSONObject jsonData = new JSONObject(data);
			JSONObject jsonDataEn = jsonData.getJSONObject(language);
			if (jsonDataEn.has(string)) {
				tv.setText(jsonDataEn.getString(string));
			} else {
				tv.setText("");
			}
		} catch (JSONException e) {
			tv.setText("");
		}
	}

	/**
	 * Applies the same language-keyed lookup and empty-text fallbacks to a Button.
	 */
	public static void updateViewLanguage(Context context, Button tv, String data, String string) {
		try {
			String language = SPUtil.getString("key.language", "EN");
			JSONObject jsonData = new JSONObject(data);
			JSONObject jsonDataEn = jsonData.getJSONObject(language);
			if (jsonDataEn.has(string)) {
				tv.setText(jsonDataEn.getString(string));
			} else {
				tv.setText("");
			}
		} catch (JSONException e) {
			tv.setText("");
		}
	}

}
