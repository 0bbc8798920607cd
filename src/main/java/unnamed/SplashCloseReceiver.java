/*
 * Lets the splash screen react to two broadcast actions. "finish_all_activities_close_app"
 * finishes the splash activity. "migration_Not_done" marks migration done on the shared MetaVO,
 * saves it, resets the splash's migration flag and starts TestimonialScreen in a new task.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.TestimonialScreen;

public final class SplashCloseReceiver
  extends BroadcastReceiver
{
  final SplashScreenActivityNew activity;
  
  public SplashCloseReceiver(SplashScreenActivityNew activity)
  {
    this.activity = activity;
  }
  
  /**
   * The byte argument is ignored; this overload only delegates.
   */
  public SplashCloseReceiver(SplashScreenActivityNew activity, byte unused)
  {
    this(activity);
  }
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The two actions are tested in separate ifs, not an if/else chain, so each intent is compared
    // against both strings.
    if (intent.getAction().equals("finish_all_activities_close_app")) {
      activity.finish();
    }
    if (intent.getAction().equals("migration_Not_done"))
    {
      AppState.getInstance().metaVO.setMigrationDone(true);
      AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
      SplashScreenActivityNew.resetMigrationFlag(activity);
      Intent testimonialIntent = new Intent(activity, TestimonialScreen.class);
      testimonialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppUtils.startActivityClearing(activity, testimonialIntent, true);
    }
  }
}
