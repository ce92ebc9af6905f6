package cn.ralsavik.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import cn.ralsavik.keyboard.emoticon.util.EmoticonHandler;
import cn.ralsavik.keyboard.view.HadEditText;

/**
 * Stand-in for the chat keyboard library (cn.ralsavik.keyboard): the input bar of a chat screen,
 * built in code. A row holds the voice/text switch (left icon), the text field, the emoticon switch
 * (right icon) and the send button; below it the emoticon panel (emoticons that go into the text,
 * and stickers that are reported as they are). Typing, sending, the icons, the
 * hold-to-talk button and the soft keyboard's height are reported to the
 * {@link OnChatKeyBoardListener}. A listener returning true from an icon callback keeps that icon's
 * own action from running.
 */
public class ChatKeyboardLayout extends LinearLayout {

    private static final int EMOTICONS_PER_ROW = 8;
    /** The panel's own stickers (name, content): sent as they are instead of going into the text. */
    private static final String[][] USER_DEF_EMOTICONS = {
            {"Hello", "\uD83D\uDC4B"},
            {"Thanks", "\uD83D\uDE4F"},
            {"Cheers", "\uD83C\uDF7B"},
            {"Good night", "\uD83C\uDF19"},
    };

    private final TextView leftIcon;
    private final HadEditText input;
    private final Button holdToTalk;
    private final TextView rightIcon;
    private final Button sendButton;
    private final LinearLayout emoticonPanel;
    private OnChatKeyBoardListener listener;
    private int keyboardHeight = -1;
    private boolean voiceMode;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int height = Math.max(0, getRootView().getHeight() - visible.bottom);
            // Less than 100dp is the navigation bar, not a keyboard.
            if (height < dp(100)) {
                height = 0;
            }
            if (height != keyboardHeight) {
                keyboardHeight = height;
                if (listener != null) {
                    listener.onKeyboardHeightChanged(height);
                }
            }
        }
    };

    public ChatKeyboardLayout(Context context) {
        this(context, null);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(6), dp(4), dp(6), dp(4));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        leftIcon = icon(context, "\uD83C\uDFA4");
        bar.addView(leftIcon);

        input = new HadEditText(context);
        input.setMaxLines(4);
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        holdToTalk = new Button(context);
        holdToTalk.setText("Hold to talk");
        holdToTalk.setVisibility(GONE);
        bar.addView(holdToTalk, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        rightIcon = icon(context, "\u263A");
        bar.addView(rightIcon);

        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setEnabled(false);
        bar.addView(sendButton);

        emoticonPanel = new LinearLayout(context);
        emoticonPanel.setOrientation(VERTICAL);
        emoticonPanel.setVisibility(GONE);
        addView(emoticonPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buildEmoticonPanel(context);

        input.setOnTextChangedInterface(new HadEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence s) {
                sendButton.setEnabled(s != null && s.toString().trim().length() > 0);
                if (listener != null) {
                    listener.onInputTextChanged(s != null ? s.toString() : "");
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                if (listener != null) {
                    listener.onSendButtonClicked(text);
                }
                input.setText("");
            }
        });
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onLeftIconClicked(v)) {
                    setVoiceMode(!voiceMode);
                }
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onRightIconClicked(v)) {
                    boolean show = emoticonPanel.getVisibility() != VISIBLE;
                    if (show) {
                        setVoiceMode(false);
                        hideSoftKeyboard();
                    }
                    emoticonPanel.setVisibility(show ? VISIBLE : GONE);
                }
            }
        });
        holdToTalk.setOnTouchListener(new RecordTouch());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView icon(Context context, String glyph) {
        TextView icon = new TextView(context);
        icon.setText(glyph);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        icon.setGravity(Gravity.CENTER);
        icon.setPadding(dp(6), dp(6), dp(6), dp(6));
        return icon;
    }

    private void buildEmoticonPanel(Context context) {
        LinearLayout row = null;
        for (final Map.Entry<String, String> emoticon : EmoticonHandler.getInstance(context).getEmoticons().entrySet()) {
            if (row == null || row.getChildCount() == EMOTICONS_PER_ROW) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                emoticonPanel.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView cell = icon(context, emoticon.getValue());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code goes into the text at the cursor; the text field shows it as the emoticon.
                    Editable text = input.getText();
                    int start = Math.max(0, input.getSelectionStart());
                    int end = Math.max(start, input.getSelectionEnd());
                    text.replace(start, end, emoticon.getKey());
                }
            });
            row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        LinearLayout stickers = new LinearLayout(context);
        stickers.setOrientation(HORIZONTAL);
        emoticonPanel.addView(stickers, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (final String[] sticker : USER_DEF_EMOTICONS) {
            TextView cell = icon(context, sticker[1] + " " + sticker[0]);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserDefEmoticonClicked(sticker[0], sticker[1]);
                    }
                }
            });
            stickers.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void setVoiceMode(boolean voice) {
        voiceMode = voice;
        input.setVisibility(voice ? GONE : VISIBLE);
        holdToTalk.setVisibility(voice ? VISIBLE : GONE);
        leftIcon.setText(voice ? "\u2328" : "\uD83C\uDFA4");
        if (voice) {
            emoticonPanel.setVisibility(GONE);
            hideSoftKeyboard();
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public void setOnChatKeyBoardListener(OnChatKeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        super.onDetachedFromWindow();
    }

    /** Reports the hold-to-talk gestures: press, slide up to cancel, slide back, release. */
    private class RecordTouch implements OnTouchListener {
        private boolean outside;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean out = event.getY() < -dp(50);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    outside = false;
                    holdToTalk.setText("Release to send");
                    report(RecordingAction.START);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (out != outside) {
                        outside = out;
                        holdToTalk.setText(out ? "Release to cancel" : "Release to send");
                        report(out ? RecordingAction.READY_CANCEL : RecordingAction.RESTORE);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    holdToTalk.setText("Hold to talk");
                    report(out ? RecordingAction.CANCELED : RecordingAction.COMPLETE);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    holdToTalk.setText("Hold to talk");
                    report(RecordingAction.CANCELED);
                    return true;
                default:
                    return false;
            }
        }

        private void report(RecordingAction action) {
            if (listener != null) {
                listener.onRecordingAction(action);
            }
        }
    }

    /** Stages of a hold-to-talk gesture. */
    public enum RecordingAction {
        /** The button was pressed: start recording. */
        START,
        /** The finger slid up away from the button: releasing now cancels. */
        READY_CANCEL,
        /** The finger came back: releasing now sends. */
        RESTORE,
        /** Released away from the button, or the gesture was taken away: discard the recording. */
        CANCELED,
        /** Released on the button: send the recording. */
        COMPLETE
    }

    /** What the keyboard reports to the chat screen. */
    public interface OnChatKeyBoardListener {
        void onSendButtonClicked(String text);

        void onInputTextChanged(String text);

        /** Return true to keep the left icon's own action (switching to voice) from running. */
        boolean onLeftIconClicked(View view);

        /** Return true to keep the right icon's own action (the emoticon panel) from running. */
        boolean onRightIconClicked(View view);

        void onRecordingAction(RecordingAction action);

        void onKeyboardHeightChanged(int height);

        void onUserDefEmoticonClicked(String emotionName, String emotionContent);
    }
}
