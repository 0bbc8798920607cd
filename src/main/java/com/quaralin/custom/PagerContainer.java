package com.quaralin.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AppUtils;
import unnamed.PageChangeListener;

/**
 * FrameLayout whose first child is a ViewPager; touches on the container
 * are forwarded to the pager.
 */
public class PagerContainer extends FrameLayout implements PageChangeListener {
	/**
	 * True while the pager is dragging or settling; set from onPageScrollStateChanged.
	 */
	boolean scrolling = false;
    private Point center = new Point();
    private Point touchOrigin = new Point();

    private ViewPager viewPager;

	public PagerContainer(Context context) {
		super(context);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("NewApi")
	private void init(){
		// Disable clipping of children
		setClipChildren(false);
		// Use a software layer on API 11 and above
		if (AppUtils.getSdkVersion() >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onFinishInflate() {
		try {
			viewPager = (ViewPager)getChildAt(0);
			// Any failure here becomes the same IllegalStateException, whether the first child is
			// missing or is not a ViewPager.
			viewPager.setOnPageChangeListener(this);
		} catch (Exception e) {
			throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
		}
	}

	
	public final ViewPager getViewPager() {
		return viewPager;
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored in container coordinates; onTouchEvent maps every gesture onto this point.
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // We capture any touches not already handled by the ViewPager
        // to implement scrolling from a touch outside the pager bounds.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOrigin.x = (int) ev.getX();
                touchOrigin.y = (int) ev.getY();
            default:
                break;
        }

        // Each event is shifted by the gap between the centre and the ACTION_DOWN point, so a
        // gesture anywhere starts at the pager's centre. For a 600x400 container with a down at
        // (50,100), the offset is (250,100) and the down arrives at (300,200).
        ev.offsetLocation(center.x - touchOrigin.x, center.y - touchOrigin.y);
        return viewPager.dispatchTouchEvent(ev);
    }

	@Override
	public final void onPageScrolled(int position, float positionOffset) {
        // Redraws during scrolls so pages drawn outside the pager, with clipping off, repaint as
        // they move.
        if (scrolling) {
	        	invalidate();
	    }
	}

	@Override
	public final void onPageSelected(int position) {
	    // NO IMPLEMENTATION REQUIRED
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		scrolling = (state != ViewPager.SCROLL_STATE_IDLE);
	}
}
