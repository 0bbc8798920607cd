/*
 * Click handler for the up-next dialog: it reports content access when slides were seen, dismisses
 * the dialog, and then either opens the up-next content or just finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.quaralin.activities.SlideDeckPagesActivity;

public final class UpNextClickListener implements View.OnClickListener {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    
    public UpNextClickListener(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }

    @Override
    public final void onClick(View v) {
      
	// The access report needs at least one seen slide and a non-empty content id; it runs
	// asynchronously, so the steps below do not wait for it.
	if (SlideDeckPagesActivity.getSeenSlides(activity).size() > 0 && !SlideDeckPagesActivity.getContentId(activity).equals("")) {
	    new ContentAccessedTask(activity, activity).
		    execute(new Void[0]);
	}

	SlideDeckPagesActivity.getDialog(activity).dismiss();

	if (SlideDeckPagesActivity.getHasNextContent(activity)) {
	    try {
		// currentCid is overwritten with the up-next content id.
		AppState.getInstance().currentCid = AppState.getInstance().currentDataVO.getUpNextCid();
		SharedPreferences cidInfoPref = activity.
			getSharedPreferences(
				"cidInfoPref",
				Context.MODE_PRIVATE);
		AppUtils.saveContentPosition(activity,cidInfoPref, AppState.getInstance().currentDataVO.getUpNextCid(), "",-1,null);
		// Whether the up-next content already has a row in the data table sets the last
		// openContent flag: false when the row is found, true when it is not.
		if (AppDatabase.getInstance().hasRecord(
			AppState.getInstance().currentDataVO.getUpNextCid(),
			"data",  "_cid")) {
		    AppUtils.openContent(
			    AppState.getInstance().previousDataVO,-1,
			    activity,
			    false);
		} else {
		    Log.d("opening content of ","else statement");
		    AppUtils.openContent(
			    AppState.getInstance().previousDataVO,-1,
			    activity,
			    true);
		}
		// The activity finishes only if it is still the top activity and the previous content's
		// type is not text, compared ignoring case.
		if (AppUtils.getTopClassName(activity).equals(activity.getClass().getName())) {
		 
		if(!AppState.getInstance().previousDataVO.getType().equalsIgnoreCase("text")){

		    activity.finish();
		}
		
		}
	    } catch (Exception e) {
		AppUtils.logError(9087, "Error in youMightBeInterestedSection click SlideDeckPagesActivity :"+e.toString(), AppState.getInstance().getDeviceId(activity), activity, e);
	    }
	}
	else{
	    
	    activity.finish();
	    
	}
    }

}
