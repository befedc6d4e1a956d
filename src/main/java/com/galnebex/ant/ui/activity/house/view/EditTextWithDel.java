/*
 * Search box that keeps a clear icon as its right compound drawable only while it holds text. The
 * TextWatcher added in init updates the icon on every change and calls the listener each time the
 * text becomes empty. onTouchEvent clears the text when a touch ends over the icon, which in turn
 * fires that watcher.
 */
package com.galnebex.ant.ui.activity.house.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galnebex.ant.R;

/**
 * The search box: while it holds text it shows a clear icon at its right end. A tap on the icon
 * empties it; whenever it becomes empty the SearchResultListener is told, so the screen can go
 * back to its history.
 */
public class EditTextWithDel extends EditText {

    public interface SearchResultListener {
        void returnSearchView();
    }

    private Drawable mDeleteIcon;
    private SearchResultListener mSearchResultListener;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDeleteIcon = getResources().getDrawable(R.drawable.views_edit_delete);
        int size = (int) (getTextSize() * 1.2f);
        // The icon is 1.2 times the text size high, and its width keeps the drawable's aspect
        // ratio, e.g. 40 px text and a 24x24 icon give 48x48.
        mDeleteIcon.setBounds(0, 0, size * mDeleteIcon.getIntrinsicWidth() / mDeleteIcon.getIntrinsicHeight(), size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showIcon(s.length() > 0);
                if (s.length() == 0 && mSearchResultListener != null) {
                    mSearchResultListener.returnSearchView();
                }
            }
        });
        // Sets the icon for any text already present at construction, since the watcher reacts
        // only to later changes.
        showIcon(length() > 0);
    }

    private void showIcon(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], show ? mDeleteIcon : null, d[3]);
    }

    public void setSearchResultListener(SearchResultListener listener) {
        mSearchResultListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an up counts, and only while the icon is shown; it is a hit when it lands in the
        // right padding area that holds the drawable.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Clearing goes through the watcher, which hides the icon and notifies the listener.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
