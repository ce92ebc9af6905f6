/*
 * Draws a column of letters in equal-height cells and maps touch y positions to cell indexes.
 * selectedIndex marks the highlighted letter and is set either by the caller or by touch.
 * touchIndex is non-negative only while a finger is down and also tints the background. Down and
 * move update the highlight and dialog text when the cell changes. Up hides the dialog and reports
 * the letter under the finger, while cancel only hides it.
 */
package com.welvolor.app.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvolor.app.R;

/**
 * Vertical letter index ("#", A–Z unless other letters are set). Touching it highlights the
 * letter under the finger and shows it in the dialog TextView; lifting the finger reports that
 * letter through {@link LetterCallBack}.
 */
public class LetterIndexView extends View {

    private static final String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String[] letters = DEFAULT_LETTERS;
    /**
     * Index of the highlighted letter, or -1. It stays set after the finger lifts.
     */
    private int selectedIndex = -1;
    /**
     * Cell under the finger during a touch, otherwise -1; onDraw paints the touch background while
     * it is set.
     */
    private int touchIndex = -1;
    private LetterCallBack letterCallBack;
    private TextView textViewDialog;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;
    private final int touchBackground;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = context.getResources().getColor(R.color.views_letter_normal);
        selectedColor = context.getResources().getColor(R.color.views_letter_selected);
        touchBackground = context.getResources().getColor(R.color.views_letter_touch_bg);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 sp to pixels through scaledDensity, so the letters follow the user's font
        // scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void initLetterCallBack(LetterCallBack letterCallBack) {
        this.letterCallBack = letterCallBack;
    }

    /**
     * TextView that shows the touched letter large while the finger is down; hidden otherwise.
     */
    public void setTextViewDialog(TextView textViewDialog) {
        this.textViewDialog = textViewDialog;
        if (textViewDialog != null) {
            textViewDialog.setVisibility(GONE);
        }
    }

    /**
     * Replaces the letters shown; an empty or null array restores "#" and A–Z.
     */
    public void setLetters(String[] letters) {
        this.letters = letters == null || letters.length == 0 ? DEFAULT_LETTERS : letters;
        // Stops the highlight from pointing past the end of a shorter array.
        if (selectedIndex >= this.letters.length) {
            selectedIndex = -1;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the letter at index (-1 or out of range: none).
     */
    public void updateLetterIndexView(int index) {
        selectedIndex = index >= 0 && index < letters.length ? index : -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width asks for twice the text size plus horizontal padding. Height takes the size the
        // parent offers under EXACTLY or AT_MOST, and the minimum height when unspecified.
        int wanted = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchIndex >= 0) {
            canvas.drawColor(touchBackground);
        }
        float cellHeight = cellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text vertically in its cell. Ascent is negative, so this puts the baseline
        // below the cell centre; for example, cell 20, ascent -11 and descent 3 give an offset of
        // 10 + 4 = 14.
        float baselineOffset = cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < letters.length; i++) {
            boolean selected = i == selectedIndex;
            paint.setColor(selected ? selectedColor : normalColor);
            // The paint is shared across letters, so bold has to be reset for every letter, not
            // only set for the selected one.
            paint.setFakeBoldText(selected);
            canvas.drawText(letters[i], x, getPaddingTop() + cellHeight * i + baselineOffset, paint);
        }
    }

    private float cellHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Splits the padded height evenly; for example, 540 px for 27 letters gives 20 px cells.
        return letters.length == 0 ? 0 : height / (float) letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cellHeight = cellHeight();
        // Height is 0 before layout or when padding takes all of it. Returning false leaves the
        // touch unhandled.
        if (cellHeight <= 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
        // Touches above or below the letters clamp to the first or last one. For example, y = -25
        // with 20 px cells gives -1, which becomes 0.
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The dialog and redraw are updated only when the finger enters a new cell.
                if (touchIndex != index) {
                    touchIndex = index;
                    selectedIndex = index;
                    if (textViewDialog != null) {
                        textViewDialog.setText(letters[index]);
                        textViewDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                touchIndex = -1;
                if (textViewDialog != null) {
                    textViewDialog.setVisibility(GONE);
                }
                invalidate();
                if (letterCallBack != null) {
                    // The letter comes from this event's own y, clamped as above.
                    letterCallBack.getLetter(letters[index]);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // No letter is reported on cancel, and selectedIndex keeps the last touched cell.
                touchIndex = -1;
                if (textViewDialog != null) {
                    textViewDialog.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Receives the letter the user picked.
     */
    public interface LetterCallBack {
        void getLetter(String letter);
    }
}
