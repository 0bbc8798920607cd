/*
 * Runnable that, when run, sets the slide deck activity's download icon to the downloads drawable,
 * using the activity reference it was given at construction.
 */
package unnamed;

import com.quaralin.R;
import com.quaralin.activities.SlideDeckPagesActivity;

public final class DownloadsImageRunnable implements  Runnable {
    
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    public DownloadsImageRunnable(SlideDeckPagesActivity slideDeckPagesActivity) {
	this.activity = slideDeckPagesActivity;
    }
   
    @Override
    public final void run() {
	SlideDeckPagesActivity.getDownloadIcon(activity).setImageResource(R.drawable.downloads);
    }
}
