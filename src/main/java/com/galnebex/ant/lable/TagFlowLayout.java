package com.galnebex.ant.lable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galnebex.ant.ant2.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Shows the adapter's tags in wrapping rows. A tap selects or deselects a tag; a selected tag's
 * view is in the checked and selected state, for its background to show it. The selection
 * follows the items through notifyDataChanged, so a removed tag drops out of it.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private final List<Object> mSelectedItems = new ArrayList<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setLayout(this);
        mSelectedItems.clear();
        onDataChanged();
    }

    /** Positions of the selected tags in the adapter's list, in ascending order. */
    public Set<Integer> getSelectedList() {
        Set<Integer> positions = new TreeSet<>();
        if (mTagAdapter == null) {
            return positions;
        }
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            if (mSelectedItems.contains(mTagAdapter.getItem(i))) {
                positions.add(i);
            }
        }
        return positions;
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeAllViews();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final Object item = mTagAdapter.getItem(i);
            items.add(item);
            View tag = mTagAdapter.getView(this, i, item);
            final TagView tagView = new TagView(getContext());
            if (tag.getLayoutParams() != null) {
                tagView.setLayoutParams(generateLayoutParams(tag.getLayoutParams()));
            }
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagView.setSelected(mSelectedItems.contains(item));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedItems.remove(item)) {
                        tagView.setSelected(false);
                    } else {
                        mSelectedItems.add(item);
                        tagView.setSelected(true);
                    }
                }
            });
            addView(tagView);
        }
        mSelectedItems.retainAll(items);
    }

    /** Holds one tag; its selected state also shows as state_checked. */
    private static class TagView extends FrameLayout {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            refreshDrawableState();
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (isSelected()) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
