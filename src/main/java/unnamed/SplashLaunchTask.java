/*
 * Chooses the screen that follows the splash and then finishes the splash activity. With a
 * non-empty userKey, it logs the ids, starts push-token registration and a background sync through
 * ContentParser, and opens GridActivity. With no userKey, it opens TestimonialScreen on a cleared,
 * single-top task. Every exception is swallowed, so a failure before finish() leaves the splash
 * screen open.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.TestimonialScreen;

public final class SplashLaunchTask
  implements Runnable
{
  final SplashScreenActivityNew activity;
  
  public SplashLaunchTask(SplashScreenActivityNew activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    try
    {
      Log.d("inside run", "user id = " + activity.userKey);
      if ((activity.userKey != null) && (activity.userKey.length() > 0))
      {
        Log.d("got user id", "" + activity.userKey);
        Log.d("" + AppDatabase.getInstance().getChannelId(activity.deviceId, activity.getApplicationContext()), "device id=" + activity.deviceId);
        Log.d("cahannel name" + AppDatabase.getInstance().getChannel(activity.deviceId, activity.getApplicationContext()), "device id=" + activity.deviceId);
        ErrorLogger.log("UID", activity.userKey);
        ErrorLogger.log("DeviceID", activity.deviceId);
        ContentParser contentParser = new ContentParser(activity);
        contentParser.registerPushTokenInBackground(activity);
        contentParser.syncInBackground(activity);
        Intent intent;
        // Both branches open GridActivity. Only the "KB" launch screen forwards the notification's
        // message and cid, and only that branch clears isNotificationPending.
        if (AppState.getInstance().metaVO.getApplicationVO().getLaunchScreen().equalsIgnoreCase("KB"))
        {
          try
          {
            // getExtras() returns null when the intent carries no extras; the catch below then
            // falls back to a plain GridActivity.
            if (activity.getIntent().getExtras().getBoolean("notificationPage", false))
            {
              intent = new Intent(activity, GridActivity.class);
              intent.putExtra("notificationPage", true);
              intent.putExtra("message", activity.getIntent().getExtras().getString("message"));
              intent.putExtra("cid", activity.getIntent().getExtras().getString("cid"));
            }
            else
            {
              intent = new Intent(activity, GridActivity.class);
            }
          }
          catch (Exception e)
          {
            intent = new Intent(activity, GridActivity.class);
          }
          AppState.getInstance().isNotificationPending = false;
        }
        else
        {
          intent = new Intent(activity, GridActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
      }
      else
      {
        Intent intent = new Intent(activity, TestimonialScreen.class);
        // CLEAR_TOP combined with SINGLE_TOP reuses an existing TestimonialScreen at the top of
        // the stack instead of starting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
      }
    }
    catch (Exception e) {}
  }
}
