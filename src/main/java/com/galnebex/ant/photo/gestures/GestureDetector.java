/*
 * Interface for a touch-gesture detector: it consumes MotionEvents, reports whether it is scaling
 * or dragging, and forwards results to an OnGestureListener.
 */
package com.galnebex.ant.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();
    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

}
