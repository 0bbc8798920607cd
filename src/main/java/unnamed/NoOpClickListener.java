/*
 * Click listener that does nothing. Installing it makes a view clickable, so taps are consumed
 * without any action.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.NotificationScreen;

public final class NoOpClickListener implements View.OnClickListener {

    final NotificationScreen screen;

    public NoOpClickListener(final NotificationScreen screen) {
    	
    	super();
    	this.screen = screen;
    }

	@Override
    public final void onClick(final View v) {

    	// No more operation.
    }
}
