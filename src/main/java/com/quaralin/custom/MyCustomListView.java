/*
 * Scroll view that reports each scroll change to an optional DimensionListener, passing the new
 * and previous top offsets in that order; the horizontal offsets are not passed on.
 */
package com.quaralin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.DimensionListener;

public class MyCustomListView extends ScrollView {
    private DimensionListener scrollListener;

    public MyCustomListView(Context context) {
            super(context);
        this.scrollListener = null;
    }

    public MyCustomListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        this.scrollListener = null;
    }

    public MyCustomListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        this.scrollListener = null;
    }

    /**
     * The empty body means screen on and off changes trigger nothing in this view.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
    }

    public final void setScrollListener(DimensionListener l) {
        this.scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent runs first, so its scroll handling is done before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            // For example, scrolling from a top offset of 120 to 150 calls onDimensionChanged(150,
            // 120).
            this.scrollListener.onDimensionChanged(t, oldt);
        }
    }
}
