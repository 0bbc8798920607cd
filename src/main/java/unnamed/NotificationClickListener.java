/*
 * Click listener that holds a NotificationScreen reference and is constructed with only that
 * screen.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.NotificationScreen;

public final class NotificationClickListener implements View.OnClickListener {
	final NotificationScreen screen;

	public NotificationClickListener(final NotificationScreen screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
	}
}
