/*
 * Button that keeps the resource ids behind its text and hint, so a language change can resolve
 * them again. The ids come from the XML text and hint attributes at construction or from the
 * setters, and reLoadLanguage later reapplies whichever source was set last against the current
 * resources.
 */
package com.netease.nim.uikit.api.custom.demo.language;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.Button;

public class AppButton extends Button implements LanguageViewInterface{

	/**
	 * Zero means no resource is recorded; reLoadLanguage only acts on values above zero.
	 */
	private int textId;
	private int hintId;
	private int arrResId, arrResIndex;

	public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public AppButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppButton(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		if(attrs != null){
			String resId;
			resId = attrs.getAttributeValue(ANDROIDXML, "text");
			if(resId != null && resId.length() >= 2){
				resId = resId.substring(1, resId.length());
				textId = StringUtils.string2int(resId);
			}
			resId = attrs.getAttributeValue(ANDROIDXML, "hint");
			if(resId != null && resId.length() >= 2){
				resId = resId.substring(1, resId.length());
				hintId = StringUtils.string2int(resId);
			}
		}
	}


	/**
     * 设置Text内容
     * @param resId
     */
    public void setTextById(@StringRes int resId) {
    	textId = resId;
    	super.setText(resId);
    }

    /**
     * 设置Text内容
     * @param text
     */
    public void setTextWithString(String text){
    	// Clearing textId and arrResId keeps reLoadLanguage from overwriting this literal text with an
    	// earlier resource.
    	textId = 0;
    	arrResId = 0;
    	super.setText(text);
    }
    
    /**
     * resIndex is used as a position in the array, so an index out of range throws here.
     */
    public void setTextByArrayAndIndex(@ArrayRes int arrayResId, @StringRes int resIndex) {
    	textId = 0;
    	arrResId = arrayResId;
    	arrResIndex = resIndex;
    	super.setText(getContext().getResources().getStringArray(arrayResId)[resIndex]);
    }

	@Override
	public void reLoadLanguage() {
        try {
            // A recorded text id wins over an array entry, and a failed lookup is only logged.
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
