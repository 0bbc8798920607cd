/*
 * Click handler that only dismisses the activity's dialog; unlike CloseDialogListener, it never
 * checks for further content and never finishes the activity.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.SlideDeckPagesActivity;

public final class DismissDialogListener2 implements View.OnClickListener {
   
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
   
    public DismissDialogListener2(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }
    @Override
    public final void onClick(View v) {
	SlideDeckPagesActivity.getDialog(activity).dismiss();
    }
}
