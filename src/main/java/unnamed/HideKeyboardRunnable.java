/*
 * Hides the soft keyboard by passing the window token of the ListActivity's search text field to
 * the input_method system service.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.quaralin.activities.ListActivity;

public final class HideKeyboardRunnable implements Runnable {

  final ListActivity activity;

  public HideKeyboardRunnable(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(ListActivity.getSearchText(activity).getWindowToken(), 0);
  }
}
