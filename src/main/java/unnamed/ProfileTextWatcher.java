/*
 * Text watcher that, after each edit to its field, switches the activity's submit button back to
 * its submit label, white text and save background, undoing the skip state set after the profile
 * loads.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.graphics.Color;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;

public final class ProfileTextWatcher implements TextWatcher {
	final UserDetailsActivity activity;

    public ProfileTextWatcher(UserDetailsActivity userDetailsActivity) {
		this.activity = userDetailsActivity;
	}

	/**
	 * The other two callbacks do nothing; only the finished edit matters.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public final void afterTextChanged(Editable s) {
		activity.submitButton.setText(activity.getResources().getString(R.string.submit));
		activity.submitButton.setTextColor(Color.WHITE);
		activity.submitButton.setBackgroundResource(R.drawable.video_screen_footer_save_btn_selector);
	}
}
