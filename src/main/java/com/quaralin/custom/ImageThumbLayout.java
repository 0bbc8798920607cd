/*
 * Image view that shows a loaded bitmap and, once a file path is set, opens ImageZoomActivity for
 * that path when tapped. Two load callbacks place the bitmap: onImageLoaded always uses it as the
 * image, while onBitmapLoaded uses a tile as the background instead. Both hide the progress bar if
 * one is set. Touches reach the GestureDetector only while path is non-null, and onSingleTapUp
 * reads path and the stored context to start the zoom screen.
 */
package com.quaralin.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quaralin.activities.ImageZoomActivity;

import java.io.File;

import unnamed.BitmapLoadListener;
import unnamed.ImageLoadCallback;

public class ImageThumbLayout extends ImageView implements 
BitmapLoadListener, ImageLoadCallback, GestureDetector.OnGestureListener {
    private String path;
    private ProgressBar progressBar;
    GestureDetector gestureDetector;
    private Context context; 
    
    public ImageThumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageThumbLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ImageThumbLayout(Context context) {
        super(context);
        initView(context);        
    }

    private void initView(Context context) {
		// Matrix scaling draws the bitmap through the image matrix instead of fitting it to the
		// view bounds.
		setScaleType(ScaleType.MATRIX);
		this.context = context;
		try {
			// The view serves as its own gesture listener, so detected taps come back to
			// onSingleTapUp below.
			gestureDetector = new GestureDetector(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
    public final void onImageLoaded(Bitmap result, String url) {
        if (result != null) {
         try {
          setImageBitmap(result);
         } catch (Exception e) {
          e.printStackTrace();
         }
        }
        if (progressBar != null) {
         progressBar.setVisibility(GONE);
        }
       }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // With no path set, gestures are not fed to the detector, which also keeps onSingleTapUp
      // from building a File from a null path.
      if (path != null) {
     	 if (gestureDetector.onTouchEvent(event)) {
     		 
     	 }
    }
     return false;
    }
    
    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    @Override
    public final void onBitmapLoaded(Bitmap result, boolean isTile) {
        if (result != null) {
            // A tile goes in as a background drawable, so it does not replace the image set
            // through setImageBitmap.
            if (!isTile) {
                setImageBitmap(result);
            } else {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), result);
                setBackgroundDrawable(bitmapDrawable);
            }
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Handle when clicking on Layout
		if (new File(path).exists()) {
			Intent intent = new Intent(context, ImageZoomActivity.class);
			// The zoom screen receives the file path under the "path" extra key.
			intent.putExtra("path", path);
			context.startActivity(intent);
		}
		return false;
	}
}
