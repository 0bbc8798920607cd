/*
 * Touch listener that shows or hides the activity's top bar as the finger moves vertically over
 * the list. On each move it estimates whether the category list's content is taller than the list
 * itself. Only in that case does it compare the raw Y with the previous move's Y. Lifting the
 * finger closes the category and filter lists and resets tracking. onTouch returns false, so the
 * list still receives the events and scrolls normally.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

public final class ListScrollGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	boolean listScrollable;
	/**
	 * -1 means there has been no earlier move in the current gesture, so the first move only
	 * records its Y.
	 */
	float previousY = -1;
	float currentY;
	Context context;    
    boolean enabled;
    GestureDetector gestureDetector;
    final ListActivity activity;
    
	public ListScrollGestureListener(final ListActivity activity, final Context context) {    
		this.activity = activity; 
		final GestureDetector gestureDetector  = new GestureDetector (context, this);        
        this.context = context;     	
    	this.gestureDetector = gestureDetector;    	
    	enabled = true;
    }

	public final boolean onTouch(View v, MotionEvent event) {
    	switch (event.getAction()){    	
    	case MotionEvent.ACTION_UP:    		
    		// Resetting here stops the next gesture from comparing against the last position of
    		// this one.
    		previousY = -1;
    		ListActivity.getCategoriesList(activity).setVisibility (View.GONE);	    		
    		ListActivity.getFilterListView(activity).setVisibility (View.GONE);	    		
    		break;
    	case MotionEvent.ACTION_MOVE:
    		try {
    			// Calculate total height of the items in the list.
    			final ListAdapter adapter = ListActivity.getCategoryListView (activity).getAdapter ();
    			if (adapter != null) {
    				// The content height is estimated as the list's own measured height times the
    				// item count, plus one divider per item: a 50 px measure, 2 px divider and 10
    				// items give 520, which is compared with the on-screen height.
    				ListActivity.getCategoryListView (activity).measure (View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    				int firstHeight = ListActivity.getCategoryListView (activity).getMeasuredHeight() * adapter.getCount();
    				int totalHeight = firstHeight + (ListActivity.getCategoryListView (activity).getDividerHeight() * adapter.getCount());
    				if (totalHeight > ListActivity.getCategoryListView (activity).getHeight ()) {
    					// list is scrollable
    					listScrollable = true;
    				} else {
    					// list is not scrollable
    					listScrollable = false;
    				}
    				currentY = event.getRawY();	    				    				
    				if (previousY != -1 && listScrollable) {
    					// A 3 px dead zone ignores jitter. Starting from a previous Y of 400, a
    					// move to 395 changes nothing, while a move to 390 (400 > 393) hides the
    					// bar and also closes an open search layout.
    					if (previousY > currentY + 3) {	    						
    						if (ListActivity.getTopBarLayout (activity).getVisibility() != View.GONE) {
    							// scroll up
			    				ListActivity.getTopBarLayout (activity).setVisibility(View.GONE);
			    				ListActivity.getTopBarLayout (activity).setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_to_top ));
			    				if (ListActivity.getSearchLayout (activity).getVisibility () == View.VISIBLE) {
			    					ListActivity.hideSearchStatic(activity);				    					
			    				}	    	
    						}
    					} else if (previousY + 3 < currentY) {
    						// The finger moved down by more than 3 px. The bar is shown only if it
    						// is not already visible, so repeated moves do not restart the
    						// animation.
    						if (ListActivity.getTopBarLayout (activity).getVisibility() != View.VISIBLE) {
    							// scroll down
			    				ListActivity.getTopBarLayout (activity).setVisibility(View.VISIBLE);
			    				ListActivity.getTopBarLayout (activity).setAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_top_to_bottom));
    						}
    					}	    							
    				}	    				
    			}
    			// Stored after every move, including in the catch, so the next move compares
    			// against this one.
    			previousY = currentY;
    		} catch (Exception e){
    			previousY = currentY;
    		}
    		break;
    	}
        // Returning false leaves the event unconsumed, so normal list scrolling still happens.
        return false;
    }
	
	public final boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {	
		return super.onFling (e1, e2, velocityX, velocityY);
	}

	public final void onShowPress (MotionEvent e) {
		super.onShowPress (e);
	}

	/**
	 * Logs the scroll and returns false, reporting it as unhandled.
	 */
	public final boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d ("on scroll", "gesture detector");
		return false;
	}
}
