/*
 * Toggles the soft keyboard for the ListActivity's search field window; flag 2 is
 * InputMethodManager.SHOW_FORCED.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.quaralin.activities.ListActivity;

public final class ToggleKeyboardRunnable implements Runnable {

  final ListActivity activity;

  public ToggleKeyboardRunnable(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInputFromWindow(ListActivity.getSearchText(activity).getApplicationWindowToken(), 2, 0);
  }
}
