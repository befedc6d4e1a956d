/*
 * Extends the library's pull-to-refresh frame layout so that, while a child has asked it not to
 * intercept, move events that are mostly horizontal or only slightly vertical go to
 * dispatchTouchEventSupper instead of the normal dispatch. The layout keeps the child's disallow
 * request, the last raw touch position and the last event, and redispatchLastEvent can send that
 * event through the same routing again.
 */
package com.galnebex.ant.ant2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

public class PtrClassicFrameLayout2 extends PtrClassicFrameLayout {
    private float mDownX;
    private float mDownY;
    /**
     * Set by children through requestDisallowInterceptTouchEvent and cleared on each ACTION_DOWN,
     * so it lasts for one gesture.
     */
    private boolean disallowInterceptTouchEvent = false;
    MotionEvent mEvent;

    public PtrClassicFrameLayout2(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        /*
         * 找到正在横向滑动（如切换ViewPager）的事件，在子控件禁止拦截时交给dispatchTouchEventSupper处理，
         * 这样子控件那边就能正常左右滑动了
         */
        mEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with interception allowed until a child asks again.
                disallowInterceptTouchEvent = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                float x = Math.abs(moveX - mDownX);
                float y = Math.abs(moveY - mDownY);
                // Moving the anchor each time makes x and y per-event deltas, not distances from
                // the down point.
                mDownX = moveX;
                mDownY = moveY;
                if (x - y > 0) {
                    if (disallowInterceptTouchEvent) {
                        return dispatchTouchEventSupper(event);
                    }
                } else {
                    // Vertical steps here are still routed if they beat the horizontal step by
                    // under 50 pixels; for example, dx 10 and dy 30 give 20 and are routed, while
                    // dx 5 and dy 80 give 75 and fall through to super.
                    if (y - x < 50) {
                        if (disallowInterceptTouchEvent) {
                            return dispatchTouchEventSupper(event);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Replays a stored MOVE with unchanged coordinates, so both deltas are 0, which takes the
     * under-50 branch and is routed to dispatchTouchEventSupper while the child's flag is set.
     */
    public void redispatchLastEvent() {
        if (mEvent != null)
            dispatchTouchEvent(mEvent);
    }

}
