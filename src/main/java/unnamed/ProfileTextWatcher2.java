/*
 * Text watcher with the same effect as the other profile watchers: after any edit to its field,
 * the activity's submit button gets its submit label, white text and save-button background.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;

public final class ProfileTextWatcher2 implements TextWatcher {
	final UserDetailsActivity activity;

    public ProfileTextWatcher2(UserDetailsActivity userDetailsActivity) {
		this.activity = userDetailsActivity;
	}

	/**
	 * Per-character callbacks are empty; the button changes once the edit is applied.
	 */
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	public final void afterTextChanged(Editable s) {
		
		activity.submitButton.setText(activity
				.getResources().getString(R.string.submit));
		activity.submitButton.setTextColor(Color.WHITE);
		activity.submitButton.setBackgroundResource(R.drawable.video_screen_footer_save_btn_selector);
	}

}
