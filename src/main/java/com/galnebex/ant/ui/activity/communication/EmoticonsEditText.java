/*
 * Passes every text given to setText through EmoticonsTextView.replace before showing it.
 */
package com.galnebex.ant.ui.activity.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message input: emoticon names put in its text show as their pictures.
 */
public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Pictures are 1.4 times the text size, e.g. 42 px for 30 px text.
        super.setText(EmoticonsTextView.replace(getContext(), text, (int) (getTextSize() * 1.4f)), type);
    }
}
