/*
 * Dismisses the ListActivity's confirm dialog, which is looked up through the static accessor when
 * the click arrives rather than captured at construction.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.ListActivity;

public final class DismissDialogClickListener2 implements View.OnClickListener {

  final ListActivity activity;

  public DismissDialogClickListener2(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    ListActivity.getConfirmDialog(activity).dismiss();
  }
}
