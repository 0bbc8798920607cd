/*
 * Built from a GridActivity.MyReceiver broadcast, it shows download progress on the GridActivity,
 * but only for the home-screen files package download.
 */
package unnamed;

import android.content.Intent;

import com.quaralin.activities.GridActivity;
import com.quaralin.activities.GridActivity.MyReceiver;

public final class ProgressUpdateRunnable3 implements Runnable {

  final MyReceiver receiver;
  private final Intent intent;

  public ProgressUpdateRunnable3(MyReceiver paramMyReceiver, Intent paramIntent)
  {
    receiver = paramMyReceiver;
    intent = paramIntent;
  }

  @Override
  public final void run()
  {
    // The cid comparison ignores case. The progress value comes from the same nested bundle under
    // the key action_progress_update.
    if (intent.getExtras().getBundle("bundle").getString("downloadContentCid").equalsIgnoreCase("catHomeScreenFilesPackage"))
      GridActivity.showProgress(MyReceiver.getActivity(receiver), intent.getExtras().getBundle("bundle").getInt("action_progress_update"));
  }
}
