/*
 * Dismisses the exact Dialog instance passed at construction, rather than looking a dialog up on
 * the activity when the click arrives.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.quaralin.activities.ListActivity;

public final class DialogDismissListener implements View.OnClickListener {

  final ListActivity activity;
  private final Dialog dialog;

  public DialogDismissListener(ListActivity activity, Dialog dialogToDismiss)
  {
	  this.activity = activity;
	  dialog = dialogToDismiss;
  }

  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
