/*
 * Runnable that puts the downloads drawable on the activity's download image; being a Runnable, it
 * can be posted so the view change runs on the UI thread.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

// Set the download icon
public final class DownloadIconRunnable implements Runnable {
	final VideoScreenActivity activity;
	
	@Override
	public final void run() {
		VideoScreenActivity.getDownloadImage(activity).setImageResource(R.drawable.downloads);
	}

	public DownloadIconRunnable(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
