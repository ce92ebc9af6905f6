/*
 * Contract for views whose text is set by resource id, literal or array entry and resolved again
 * when the language changes.
 */
package com.netease.nim.uikit.api.custom.demo.language;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

public interface LanguageViewInterface {
	String ANDROIDXML = "http://schemas.android.com/apk/res/android";

	void reLoadLanguage();

	void setTextById(@StringRes int textId);

	void setTextWithString(String text);

	void setTextByArrayAndIndex(@ArrayRes int arrayResId, @StringRes int resId);
}
