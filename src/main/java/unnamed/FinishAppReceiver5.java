/*
 * Finishes the wrapped ImageCropperActivity when it receives the finish_all_activities_close_app
 * broadcast, so an app-wide close request also closes the cropper screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.ImageCropperActivity;

public final class FinishAppReceiver5 extends BroadcastReceiver {

	final ImageCropperActivity activity;

	public FinishAppReceiver5 (ImageCropperActivity activity)
 	 {
 		 this.activity = activity;
 	 }

	/**
	 * The byte parameter is ignored; this overload only delegates to the one-argument constructor.
	 */
	public FinishAppReceiver5 (ImageCropperActivity activity, byte unused)
 	 {
 		 this(activity);
 	 }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
	  try
	  {
	      if (paramIntent.getAction().equals("finish_all_activities_close_app"))
	        activity.finish();
	    }
	    catch (Exception localException)
	    {
	    }
  }
}
