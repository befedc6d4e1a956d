// Replacement for the WheelView library (com.jp.wheelview), written from this app's calls:
// a wheel of text items that scrolls by a vertical drag and snaps to one item.
package com.jp.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws its items in rows of unitHeight, itemNumber rows tall, the selected item in the middle
 * between two lines. Dragging moves the items; while the middle item changes it reports
 * selecting(), and on letting go it snaps to the middle item (the nearest non-empty one when
 * noEmpty is set) and reports endSelect(). Attributes come from com.jp.wheelview.R.
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private final int mUnitHeight;
    private final int mItemNumber;
    private final int mNormalTextColor;
    private final float mNormalTextSize;
    private final int mSelectedTextColor;
    private final float mSelectedTextSize;
    private final int mLineColor;
    private final float mLineHeight;
    private final int mMaskHeight;
    private final boolean mNoEmpty;
    private final boolean mEnable;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<String> mData = new ArrayList<String>();
    private int mSelected;
    /** Distance (px) the items are dragged down from the selected item's place. */
    private float mOffset;
    private float mLastY;
    private int mSelectingIndex = -1;
    private OnSelectListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyle, 0);
        mUnitHeight = (int) a.getDimension(R.styleable.WheelView_unitHeight, dp(40));
        mItemNumber = Math.max(1, a.getInt(R.styleable.WheelView_itemNumber, 5));
        mNormalTextColor = a.getColor(R.styleable.WheelView_normalTextColor, 0xFF999999);
        mNormalTextSize = a.getDimension(R.styleable.WheelView_normalTextSize, sp(14));
        mSelectedTextColor = a.getColor(R.styleable.WheelView_selectedTextColor, 0xFF333333);
        mSelectedTextSize = a.getDimension(R.styleable.WheelView_selectedTextSize, sp(16));
        mLineColor = a.getColor(R.styleable.WheelView_lineColor, 0xFFDDDDDD);
        mLineHeight = a.getDimension(R.styleable.WheelView_lineHeight, dp(1));
        mMaskHeight = (int) a.getDimension(R.styleable.WheelView_maskHeight, mUnitHeight);
        mNoEmpty = a.getBoolean(R.styleable.WheelView_noEmpty, true);
        mEnable = a.getBoolean(R.styleable.WheelView_isEnable, true);
        a.recycle();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /** Shows these items, the first one selected. */
    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /** Shows these items, keeping the selected index (or the last item, if the list is shorter). */
    public void refreshData(ArrayList<String> data) {
        int selected = mSelected;
        setData(data);
        mSelected = Math.max(0, Math.min(selected, mData.size() - 1));
    }

    /** Selects the item at index, if there is one; no listener is told. */
    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    /** The selected item's text, or "" when there are no items. */
    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    /** The item nearest the middle, as the items are dragged now. */
    private int middleIndex() {
        int index = mSelected - Math.round(mOffset / mUnitHeight);
        return Math.max(0, Math.min(index, mData.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mUnitHeight * mItemNumber, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float centerY = height / 2f;
        int middle = middleIndex();
        mPaint.setShader(null);
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelected) * mUnitHeight + mOffset;
            if (y < -mUnitHeight || y > height + mUnitHeight) {
                continue;
            }
            boolean selected = i == middle;
            mPaint.setColor(selected ? mSelectedTextColor : mNormalTextColor);
            mPaint.setTextSize(selected ? mSelectedTextSize : mNormalTextSize);
            float baseline = y - (mPaint.ascent() + mPaint.descent()) / 2f;
            canvas.drawText(mData.get(i), width / 2f, baseline, mPaint);
        }
        mPaint.setColor(mLineColor);
        float top = centerY - mUnitHeight / 2f;
        float bottom = centerY + mUnitHeight / 2f;
        canvas.drawRect(0, top - mLineHeight, width, top, mPaint);
        canvas.drawRect(0, bottom, width, bottom + mLineHeight, mPaint);
        if (mMaskHeight > 0) {
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setShader(new LinearGradient(0, 0, 0, mMaskHeight, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, mMaskHeight, mPaint);
            mPaint.setShader(new LinearGradient(0, height - mMaskHeight, 0, height, 0x00FFFFFF, 0xDDFFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, height - mMaskHeight, width, height, mPaint);
            mPaint.setShader(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // The first item can come down no further than the middle, the last up no further.
                mOffset = Math.max((mSelected - (mData.size() - 1)) * mUnitHeight, Math.min(mOffset, mSelected * mUnitHeight));
                int middle = middleIndex();
                if (middle != mSelectingIndex) {
                    mSelectingIndex = middle;
                    if (mListener != null) {
                        mListener.selecting(middle, mData.get(middle));
                    }
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = mNoEmpty ? nearestNonEmpty(middleIndex()) : middleIndex();
                mOffset = 0;
                mSelectingIndex = -1;
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mListener != null) {
                    mListener.endSelect(mSelected, getSelectedText());
                }
                return true;
            default:
                return true;
        }
    }

    private int nearestNonEmpty(int index) {
        for (int d = 0; d < mData.size(); d++) {
            if (index - d >= 0 && !isEmpty(mData.get(index - d))) {
                return index - d;
            }
            if (index + d < mData.size() && !isEmpty(mData.get(index + d))) {
                return index + d;
            }
        }
        return index;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
