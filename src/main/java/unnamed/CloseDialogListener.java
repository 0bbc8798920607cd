/*
 * Click handler that dismisses the activity's dialog and also finishes the activity, but only when
 * the activity reports further content; otherwise the activity stays open.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.SlideDeckPagesActivity;

public final class CloseDialogListener implements View.OnClickListener {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    public CloseDialogListener(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }

    @Override
    public final void onClick(View v) {
	SlideDeckPagesActivity.getDialog(activity).dismiss();
	if(SlideDeckPagesActivity.getHasNextContent(activity)){
	activity.finish();
	}
	
    }

}
