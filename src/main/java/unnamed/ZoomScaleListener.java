/*
 * Applies pinch zoom to an ImageZoomView by scaling its image matrix and updating its zoom value
 * and scroll limits. Each event's factor is clamped, and the running zoom is kept between the
 * view's min and max. When zooming out, the matrix translation is pulled back so the image stays
 * within the scroll range. onScaleBegin sets the view's touchMode to 2.
 */
package unnamed;

import android.view.ScaleGestureDetector;
import android.graphics.Matrix;

import com.quaralin.imageloader.ImageZoomView;

public final class ZoomScaleListener
        extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ImageZoomView zoomView;

    public ZoomScaleListener(ImageZoomView zoomview) {
        zoomView = zoomview;
    }

    public ZoomScaleListener(ImageZoomView zoomview, byte marker) {
        this(zoomview);
    }

    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float factor = scaleGestureDetector.getScaleFactor();
        // Each event's factor is limited to between 0.95 and 1.05, so one event changes the zoom
        // by at most 5%.
        factor = Math.max(0.95F, factor);
        factor = (float) Math.min(factor, 1.0500000000000001D);
        float f2 = zoomView.zoom;
        zoomView.zoom *= factor;
        // When a limit is hit, the factor is recomputed so the matrix scales by the same ratio as
        // the zoom. For example, zoom 2.9 with max 3.0 and factor 1.05 gives 3.045, which is
        // clamped to 3.0, and the factor becomes 3.0/2.9, about 1.034.
        if (zoomView.zoom > zoomView.maxZoom) {
            zoomView.zoom = zoomView.maxZoom;
            factor = zoomView.maxZoom / f2;
        } else if (zoomView.zoom < zoomView.minZoom) {
            zoomView.zoom = zoomView.minZoom;
            factor = zoomView.minZoom / f2;
        }
        // For example, width 1000, zoom 2 and offsetX 50 give 2000-1000-200, so maxScrollX is 800.
        zoomView.maxScrollX = zoomView.viewWidth * zoomView.zoom - zoomView.viewWidth - zoomView.offsetX * 2.0F * zoomView.zoom;
        zoomView.maxScrollY = zoomView.viewHeight * zoomView.zoom - zoomView.viewHeight - zoomView.offsetY * 2.0F * zoomView.zoom;
        // While the scaled image is no larger than the view in either dimension, it scales about
        // the view's centre rather than the pinch focus.
        if (zoomView.scaledWidth * zoomView.zoom <= zoomView.viewWidth || zoomView.scaledHeight * zoomView.zoom <= zoomView.viewHeight) {
            zoomView.imageMatrix.postScale(factor, factor, zoomView.viewWidth / 2.0F, zoomView.viewHeight / 2.0F);
            if (factor < 1.0F) {
                zoomView.imageMatrix.getValues(zoomView.matrixValues);
                float f3 = zoomView.matrixValues[Matrix.MTRANS_X];
                float f5 = zoomView.matrixValues[Matrix.MTRANS_Y];
                if (factor < 1.0F)
                    if (Math.round(zoomView.scaledWidth * zoomView.zoom) < zoomView.viewWidth) {
                        if (f5 < -zoomView.maxScrollY)
                            zoomView.imageMatrix.postTranslate(0.0F, -(zoomView.maxScrollY + f5));
                        else if (f5 > 0.0F)
                            zoomView.imageMatrix.postTranslate(0.0F, -f5);
                    } else if (f3 < -zoomView.maxScrollX)
                        zoomView.imageMatrix.postTranslate(-(f3 + zoomView.maxScrollX), 0.0F);
                    else if (f3 > 0.0F)
                        zoomView.imageMatrix.postTranslate(-f3, 0.0F);
            }
        } else {
            zoomView.imageMatrix.postScale(factor, factor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            zoomView.imageMatrix.getValues(zoomView.matrixValues);
            float f4 = zoomView.matrixValues[Matrix.MTRANS_X];
            float f6 = zoomView.matrixValues[Matrix.MTRANS_Y];
            // Corrections apply only when shrinking, and they clamp each translation to between
            // -maxScroll and 0.
            if (factor < 1.0F) {
                if (f4 < -zoomView.maxScrollX)
                    zoomView.imageMatrix.postTranslate(-(f4 + zoomView.maxScrollX), 0.0F);
                else if (f4 > 0.0F)
                    zoomView.imageMatrix.postTranslate(-f4, 0.0F);
                if (f6 < -zoomView.maxScrollY)
                    zoomView.imageMatrix.postTranslate(0.0F, -(zoomView.maxScrollY + f6));
                else if (f6 > 0.0F)
                    zoomView.imageMatrix.postTranslate(0.0F, -f6);
            }
        }
        return true;
    }

    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        zoomView.touchMode = 2;
        return true;
    }
}
