/*
 * Finishes the AboutUsActivity_New it was built with whenever the view it is set on is clicked.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.AboutUsActivity_New;

public final class CloseActivityClickListener implements View.OnClickListener {
	final AboutUsActivity_New activity;

	public CloseActivityClickListener(AboutUsActivity_New activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
