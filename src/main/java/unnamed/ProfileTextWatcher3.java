/*
 * Text watcher for another profile field. Once an edit is applied, it gives the activity's submit
 * button its submit label, white text and save background, so the user sees there are changes to
 * send.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.R;
import com.quaralin.activities.UserDetailsActivity;

public final class ProfileTextWatcher3 implements TextWatcher {
	final UserDetailsActivity activity;

    public ProfileTextWatcher3(UserDetailsActivity userDetailsActivity) {
		this.activity = userDetailsActivity;
	}

	/**
	 * No work is done before or during the change.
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
