package com.netease.nim.uikit.api.custom.demo.language;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that follows the app language: it remembers the string resources of its android:text and
 * android:hint (or the last setTextById / setTextByArrayAndIndex) and sets them again in
 * reLoadLanguage().
 */
public class AppTextView extends TextView implements LanguageViewInterface {

    private int textId;
    private int hintId;
    private int arrResId, arrResIndex;

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            String resId;
            resId = attrs.getAttributeValue(ANDROIDXML, "text");
            // Compiled layouts store a resource reference as "@" plus its decimal id, so "@123"
            // gives textId 123; literal text does not parse and leaves textId at 0.
            if (resId != null && resId.length() >= 2) {
                resId = resId.substring(1, resId.length());
                textId = StringUtils.string2int(resId);
            }
            resId = attrs.getAttributeValue(ANDROIDXML, "hint");
            if (resId != null && resId.length() >= 2) {
                resId = resId.substring(1, resId.length());
                hintId = StringUtils.string2int(resId);
            }
        }
    }

    /**
     * Sets the text from a string resource and remembers it for reLoadLanguage.
     */
    public void setTextById(@StringRes int resId) {
        textId = resId;
        super.setText(resId);
    }

    /**
     * Sets literal text; clearing textId and arrResId keeps reLoadLanguage from overwriting it with
     * an earlier resource.
     */
    public void setTextWithString(String text) {
        textId = 0;
        arrResId = 0;
        super.setText(text);
    }

    public void setTextByArrayAndIndex(@ArrayRes int arrayResId, @StringRes int resIndex) {
        textId = 0;
        arrResId = arrayResId;
        arrResIndex = resIndex;
        // An index outside the array throws here.
        super.setText(getContext().getResources().getStringArray(arrayResId)[resIndex]);
    }

    @Override
    public void reLoadLanguage() {
        try {
            // A resource id takes precedence over an array entry; zero means none is set.
            if (textId > 0) {
                setTextById(textId);
            } else if (arrResId > 0) {
                setTextByArrayAndIndex(arrResId, arrResIndex);
            }
            if (hintId > 0) {
                setHint(hintId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
