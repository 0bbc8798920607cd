/*
 * Touch listener that opens the activity's image picker and puts the submit button into its submit
 * state each time a touch event arrives on the view.
 */
package unnamed;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;

public final class ProfileTouchListener implements View.OnTouchListener {
	final UserDetailsActivity activity;

    public ProfileTouchListener(UserDetailsActivity userDetailsActivity) {
		this.activity = userDetailsActivity;
	}

	public final boolean onTouch(View view, MotionEvent event) {

		UserDetailsActivity.launchImagePicker(activity);

		activity.submitButton.setText(activity
				.getResources().getString(R.string.submit));
		activity.submitButton.setTextColor(Color.WHITE);
		activity.submitButton.setBackgroundResource(R.drawable.video_screen_footer_save_btn_selector);

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
