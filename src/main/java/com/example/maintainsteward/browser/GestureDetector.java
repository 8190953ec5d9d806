/*
 * Contract that turns MotionEvents into gestures sent to an OnGestureListener, plus a
 * scaling-in-progress flag.
 */
package com.example.maintainsteward.browser;

import android.view.MotionEvent;

public interface GestureDetector {
    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();
}
