/*
 * Each tap builds a fresh modal ListPopupWindow over a private copy of the items. The popup's own
 * click handler updates the text before handing the click on.
 */
package com.galnebex.ant.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that shows the chosen item of a list (the first one at the start). A tap opens the list
 * below it; choosing an item shows that item and calls the listener with its position in the
 * attached list.
 */
public class NiceSpinner extends TextView {

    /**
     * A copy, so later changes to the caller's list reach the popup only through another
     * attachDataSource call.
     */
    private final List<String> mItems = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ListPopupWindow mPopup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public void attachDataSource(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        // An empty list clears the text, and taps then open nothing.
        setText(mItems.isEmpty() ? "" : mItems.get(0));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Replaces any earlier listener; only one is kept.
        mOnItemClickListener = listener;
    }

    private void showList() {
        if (mItems.isEmpty()) {
            return;
        }
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        // The adapter shows mItems in order, so a row's position indexes mItems directly.
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(mItems.get(position));
                // Dismissed before the listener runs, so the listener sees the new text with the
                // list already closed.
                mPopup.dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        mPopup.show();
    }
}
