/*
 * Click listener that closes the Dialog it was given: every click on its view calls dismiss on
 * that dialog. The screen reference is stored alongside it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quaralin.activities.NotificationScreen;

public final class NotificationDismissListener implements View.OnClickListener {
	final NotificationScreen screen;
	private final Dialog dialog;

	public NotificationDismissListener(final NotificationScreen screen, final Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss ();
	}
}
