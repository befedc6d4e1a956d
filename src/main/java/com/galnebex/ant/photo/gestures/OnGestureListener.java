/*
 * Callbacks a GestureDetector delivers: drag deltas, fling start point with velocities, and a
 * scale factor around a focus point.
 */
package com.galnebex.ant.photo.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX, float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
