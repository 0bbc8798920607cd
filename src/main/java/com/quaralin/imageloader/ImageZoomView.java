/*
 * Shows a bitmap fitted and centred in the view through an image matrix, and lets one finger drag
 * it while keeping its edges in bounds. When the image cannot move sideways, the enclosing
 * ImageGalleryViewPager is allowed to take the swipe. onMeasure derives the fit scale, the
 * centring offsets, scaledWidth/scaledHeight and maxScrollX/maxScrollY, and onTouchEvent reads
 * these with zoom to clamp each move. setImageBitmap must run before measuring, because the fit
 * divides by imageWidth and imageHeight. Every touch event goes first to a ScaleGestureDetector
 * whose ZoomScaleListener is given this view.
 */
package com.quaralin.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.quaralin.activities.ImageGalleryViewPager;
import com.quaralin.custom.ImageThumbLayout;

import unnamed.ZoomScaleListener;

public class ImageZoomView extends ImageThumbLayout {
	public Matrix imageMatrix;
	Matrix savedMatrix;
	public int touchMode;
	public float[] matrixValues;
	PointF lastTouch, startTouch;
	public float minZoom;
	public float maxZoom;
	public float zoom, viewWidth, viewHeight;
	public float offsetX, offsetY;
	public float maxScrollY, maxScrollX;
	public float scaledWidth, scaledHeight, imageHeight, imageWidth;
	private Context context2;
	private ScaleGestureDetector scaleDetector;

	public ImageZoomView(Context context) {
		super(context);
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		touchMode = 0;
		lastTouch = new PointF();
		startTouch = new PointF();
		minZoom = 1;
		maxZoom = 3;
		zoom = 1;
		this.setClickable(true);
		initView(context);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		touchMode = 0;
		lastTouch = new PointF();
		startTouch = new PointF();
		minZoom = 1;
		maxZoom = 3;
		zoom = 1;
		initView(context);
	}

	private void initView(Context context) {
		context2 = context;
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		imageMatrix.setTranslate(1f, 1f);
		matrixValues = new float[9];
		setImageMatrix(imageMatrix);
		// From here savedMatrix and imageMatrix are the same Matrix object, so a change made
		// through either is seen through both.
		savedMatrix = imageMatrix;
		// MATRIX scale type makes the view draw with the matrix passed to setImageMatrix instead
		// of its own fit.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		setImageMatrix(savedMatrix);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The translation is read before this event's move is applied; the clamps below measure
		// from it.
		imageMatrix.getValues(matrixValues);
		float x = matrixValues[Matrix.MTRANS_X];
		float y = matrixValues[Matrix.MTRANS_Y];
		PointF curr = new PointF(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			lastTouch.set(event.getX(), event.getY());
			startTouch.set(lastTouch);
			touchMode = 1;
			// On touch down the pager is kept from stealing the gesture until a move shows the
			// image cannot pan sideways.
			ImageGalleryViewPager.disallowPagerIntercept();
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				float deltaX = curr.x - lastTouch.x;
				float deltaY = curr.y - lastTouch.y;
				float mScaleFactor = zoom;
				float scaleWidth = Math.round(scaledWidth * mScaleFactor);
				float scaleHeight = Math.round(scaledHeight * mScaleFactor);
				// Clamp the drag so the image edges stay inside the view
				if (scaleWidth < viewWidth) {
					// Here the image is narrower than the view, so deltaX is always 0 and only
					// vertical moves pass, kept so y stays between -maxScrollY and 0. For example,
					// y = -10 and a drag of +30 gives deltaY = 10 and a new y of 0.
					if (y + deltaY > 0) 
					{ 
						deltaY = -y; 
						deltaX = 0;
					}
					else if (y + deltaY < -maxScrollY) 
					{ 
						deltaY = -(maxScrollY + y);
						deltaX = 0;
					}
					else
					{
						deltaX = 0;
					}
				} else 
					if (scaleHeight < viewHeight) {
					if (x + deltaX > 0) 
					{ 
						deltaX = -x; 
						deltaY = 0;
					}
					else if (x + deltaX < -maxScrollX) 
					{ 
						deltaX = -(x + maxScrollX);
						deltaY = 0;
						}
					else
					{
						deltaY = 0;
					}
					} 
					else {
					if (x + deltaX > 0) {
						deltaX = -x;
					} else if (x + deltaX < -maxScrollX) {
						deltaX = -(x + maxScrollX);
					}
					if (y + deltaY > 0) {
						deltaY = -y;
					} else if (y + deltaY < -maxScrollY) {
						deltaY = -(y + maxScrollY);
					}
				}
				// For example, a 1080x1920 view and a 1000x1000 bitmap give offsetX 0, maxScrollX
				// 0 and scaledHeight 1080 < 1920. Every clamped deltaX is then 0, so the pager may
				// take the swipe.
				if (deltaX == 0) {
					ImageGalleryViewPager.allowPagerIntercept();
				} else {
					ImageGalleryViewPager.disallowPagerIntercept();
				}
				imageMatrix.postTranslate(deltaX, deltaY);
				lastTouch.set(curr.x, curr.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			touchMode = 0;
			int xDiff = (int) Math.abs(curr.x - startTouch.x);
			int yDiff = (int) Math.abs(curr.y - startTouch.y);
			// A release within 3 px of the touch-down point on both axes counts as a tap.
			if (xDiff < 3 && yDiff < 3) {
				performClick();
			}
			ImageGalleryViewPager.allowPagerIntercept();
			break;
		// getAction() is compared unmasked, so this case matches only when the lifted pointer has
		// index 0.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		}
		setImageMatrix(imageMatrix);
		invalidate();
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// bm must not be null, because its size is read after the superclass call.
		imageWidth = bm.getWidth();
		imageHeight = bm.getHeight();

	}

	public final void setMaxZoom() {
		maxZoom = 4;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Before any bitmap is set, both image sizes are 0, so these float divisions give infinity
		// or NaN rather than throwing.
		float scaleX = viewWidth / imageWidth;
		float scaleY = viewHeight / imageHeight;
		float scale = Math.min(scaleX, scaleY);
		imageMatrix.setScale(scale, scale);
		setImageMatrix(imageMatrix);
		// Each measure pass replaces the matrix and resets zoom, which discards any zoom or pan
		// made earlier.
		zoom = 1;
		offsetY =(float) viewHeight - (imageHeight * (float) scale);
		offsetX =(float) viewWidth - (imageWidth * (float) scale);
		offsetY /= 2;
		offsetX /= 2;
		imageMatrix.postTranslate(offsetX, offsetY);
		scaledWidth = viewWidth - (offsetX * 2);
		scaledHeight = viewHeight - (offsetY * 2);
		// With zoom 1 this reduces to -2 * offsetX, and the same holds for Y.
		maxScrollX = (viewWidth * zoom) - viewWidth - (offsetX * 2 * zoom);
		maxScrollY = (viewHeight * zoom) - viewHeight - (offsetY * 2 * zoom);
		setImageMatrix(imageMatrix);
	}
}
