/*
 * Turns emoticon names in displayed text into inline pictures. setText hands each text to replace,
 * which finds bracketed names with a regular expression and looks each one up in the shared
 * TAApplication.mEmoticonsId map; names not in the map stay plain text.
 */
package com.galnebex.ant.ui.activity.communication;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnebex.ant.TAApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view that shows each emoticon name ("[微笑]") of its text as the emoticon's picture.
 */
public class EmoticonsTextView extends TextView {

    /**
     * Matches '[', one or more non-bracket characters, then ']'; empty or nested brackets do not
     * match, e.g. in '[[a]' only '[a]' matches.
     */
    private static final Pattern EMOTICON = Pattern.compile("\\[[^\\[\\]]+\\]");

    public EmoticonsTextView(Context context) {
        super(context);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Picture size is 1.4 times the text size, truncated to whole pixels.
        super.setText(replace(getContext(), text, (int) (getTextSize() * 1.4f)), type);
    }

    /**
     * The text with each known emoticon name spanned by its picture, size x size pixels.
     */
    static CharSequence replace(Context context, CharSequence text, int size) {
        // Null and empty text come back unchanged.
        if (text == null || text.length() == 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EMOTICON.matcher(text);
        while (matcher.find()) {
            Integer resId = TAApplication.mEmoticonsId.get(matcher.group());
            // A name missing from the map, or an id of 0, leaves the name as text.
            if (resId != null && resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                // The span covers the whole name, brackets included, so the picture stands in for
                // it on screen while the underlying text still holds the name.
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
