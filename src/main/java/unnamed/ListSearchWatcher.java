/*
 * Forwards the search box text to ListActivity.setSearchQuery after each edit; the before and
 * during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.activities.ListActivity;

public final class ListSearchWatcher implements TextWatcher {
	final ListActivity activity;

	public ListSearchWatcher(ListActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Sends the whole current text, not just the changed span.
	 */
	public final void afterTextChanged(Editable s) {
		ListActivity.setSearchQuery(activity, s.toString());
	}
}
