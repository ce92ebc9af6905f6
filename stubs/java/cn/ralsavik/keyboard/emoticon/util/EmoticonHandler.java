package cn.ralsavik.keyboard.emoticon.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the chat keyboard library (cn.ralsavik.keyboard): the keyboard's emoticons. Text
 * keeps an emoticon as its code, e.g. "[smile]"; {@link #setTextFace} shows each known code in an
 * Editable as its emoticon picture (drawn from the emoji character, no image resources).
 */
public class EmoticonHandler {

    private static final Pattern CODE = Pattern.compile("\\[[A-Za-z]{1,12}\\]");
    /** Longest code, "[" + 12 letters + "]". */
    private static final int MAX_CODE_LENGTH = 14;
    private static EmoticonHandler instance;

    private final Map<String, String> emoticons = new LinkedHashMap<>();

    private EmoticonHandler() {
        emoticons.put("[smile]", "\uD83D\uDE0A");
        emoticons.put("[laugh]", "\uD83D\uDE02");
        emoticons.put("[wink]", "\uD83D\uDE09");
        emoticons.put("[love]", "\uD83D\uDE0D");
        emoticons.put("[cool]", "\uD83D\uDE0E");
        emoticons.put("[cry]", "\uD83D\uDE22");
        emoticons.put("[angry]", "\uD83D\uDE20");
        emoticons.put("[surprised]", "\uD83D\uDE2E");
        emoticons.put("[sleepy]", "\uD83D\uDE34");
        emoticons.put("[thumbsup]", "\uD83D\uDC4D");
        emoticons.put("[clap]", "\uD83D\uDC4F");
        emoticons.put("[ok]", "\uD83D\uDC4C");
        emoticons.put("[heart]", "\u2764");
        emoticons.put("[music]", "\uD83C\uDFB5");
        emoticons.put("[fire]", "\uD83D\uDD25");
        emoticons.put("[party]", "\uD83C\uDF89");
    }

    /** The shared handler; the context is not needed (it may be null). */
    public static synchronized EmoticonHandler getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonHandler();
        }
        return instance;
    }

    /** Emoticon codes and the emoji each one shows, in keyboard order. */
    public Map<String, String> getEmoticons() {
        return Collections.unmodifiableMap(emoticons);
    }

    /**
     * Shows the emoticon codes of text that end at or after start (text being the editable's text
     * up to the end of the change) as emoticons of fontSize pixels in editable.
     */
    public void setTextFace(String text, Editable editable, int start, int fontSize) {
        if (text == null || editable == null) {
            return;
        }
        int from = Math.max(0, start - MAX_CODE_LENGTH);
        int end = Math.min(text.length(), editable.length());
        if (from >= end) {
            return;
        }
        Matcher matcher = CODE.matcher(text);
        matcher.region(from, end);
        while (matcher.find()) {
            String emoji = emoticons.get(matcher.group());
            if (emoji == null || !matcher.group().equals(editable.subSequence(matcher.start(), matcher.end()).toString())) {
                continue;
            }
            for (EmoticonSpan old : editable.getSpans(matcher.start(), matcher.end(), EmoticonSpan.class)) {
                editable.removeSpan(old);
            }
            editable.setSpan(new EmoticonSpan(emoji, fontSize), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Draws an emoticon code as its emoji of a given size. */
    public static class EmoticonSpan extends ReplacementSpan {
        private final String emoji;
        private final int size;

        EmoticonSpan(String emoji, int size) {
            this.emoji = emoji;
            this.size = size;
        }

        private Paint sized(Paint paint) {
            Paint p = new Paint(paint);
            if (size > 0) {
                p.setTextSize(size);
            }
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(sized(paint).measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(emoji, x, y, sized(paint));
        }
    }
}
