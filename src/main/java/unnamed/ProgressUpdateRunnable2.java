/*
 * Carries a progress broadcast onto the UI thread. It reads the int stored under
 * "action_progress_update" in the intent's "bundle" extra and passes it to the activity's progress
 * refresh.
 */
package unnamed;

import android.content.Intent;

import com.quaralin.activities.VideoScreenActivity;

final class ProgressUpdateRunnable2 implements Runnable {
	private final Intent intent;
	final DownloadEventReceiver receiver;
	ProgressUpdateRunnable2(DownloadEventReceiver downloadEventReceiver, Intent intent)
	{
		this.receiver = downloadEventReceiver;
		this.intent = intent;
	}
	@Override
	public final void run() {
		VideoScreenActivity.refreshProgressFor(receiver.activity, intent.getExtras().getBundle("bundle").getInt("action_progress_update"));
	}
}
