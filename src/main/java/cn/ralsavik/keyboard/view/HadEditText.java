/*
 * An EditText that, on each text change, first passes the whole new text to an optional listener
 * and then hands EmoticonHandler the text up to the end of the inserted run, the editable buffer,
 * the change start and a font size from Utils.getFontSize.
 */
package cn.ralsavik.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.ralsavik.keyboard.emoticon.util.EmoticonHandler;
import cn.ralsavik.keyboard.utils.Utils;

public class HadEditText extends EditText {
	private Context mContext;
	public HadEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public HadEditText(Context context) {
		super(context);
		this.mContext = context;
	}

	public HadEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int before, int after) {
		super.onTextChanged(text, start, before, after);
		//刷新显示内容
		if(onTextChangedInterface != null) {
			onTextChangedInterface.onTextChanged(text);
		}
		// For example, inserting 3 characters at offset 5 cuts the text to its first 8 characters,
		// while the listener above has already seen the whole text.
		text = text.subSequence(0, start + after);
		EmoticonHandler.getInstance(mContext).setTextFace(text.toString(), getText(),
				start, Utils.getFontSize(getTextSize()));
	}

	OnTextChangedInterface onTextChangedInterface;

	public void setOnTextChangedInterface(OnTextChangedInterface onTextChangedInterface) {
		this.onTextChangedInterface = onTextChangedInterface;

	}

	public interface OnTextChangedInterface {
		void onTextChanged(CharSequence s);

	}
}
