/*
 * Relative layout that calls performClick when a touch gesture seen by onInterceptTouchEvent ends
 * without having moved more than 10 density-independent pixels from where it went down; it only
 * observes events and leaves the intercept decision to the parent.
 */
package com.quaralin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TapAwareRelativeLayout extends RelativeLayout{
    private float downX = 0.0F;
    private float downY = 0.0F;
    private final float touchSlop;
    private boolean moved;

    public TapAwareRelativeLayout(Context context) {
        super(context);
        // The slop is scaled by screen density; at density 2.0 it is 20 pixels.
        this.touchSlop = 10.0F * getResources().getDisplayMetrics().density;
    }

    public TapAwareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = 10.0F * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each new gesture so that an earlier drag does not block the next tap.
                this.moved = false;
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!this.moved) {
                    this.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis past the slop marks the gesture as moved; with a 20 pixel slop, a 25
                // pixel horizontal drift cancels the click even with no vertical movement.
                if (Math.abs(ev.getX() - this.downX) > this.touchSlop || Math.abs(ev.getY() - this.downY) > this.touchSlop) {
                    this.moved = true;
                }
            default:
                break;
        }

        // The parent's result is returned unchanged, so tap detection never changes which view
        // receives the touches.
        return super.onInterceptTouchEvent(ev);
    }
}
