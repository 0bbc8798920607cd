/*
 * Loads the download list off the UI thread. onPreExecute starts a loading animation when nothing
 * is displayed yet, and doInBackground fills the screen's pendingDownloads. onPostExecute then
 * publishes those items into downloads, redraws, and chooses between the list, loading and empty
 * states.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.R;

public final class RefreshDownloadsTask extends AsyncTask {
    final DownloadManagerScreen owner;

    protected final Object doInBackground(final Object... params) {
        return this.loadDownloads();
    }

    protected final void onPostExecute(final Object result) {
        super.onPostExecute((String) result);
        try {
            this.owner.refreshDownloads();
            this.owner.refresh(false);

            if (this.owner.downloads.size() > 0) {
                this.owner.progressThumb.setVisibility(View.GONE);
                this.owner.notFoundText.setVisibility(View.GONE);
            }

            // Counted here and by refresh(true). The empty text appears only from the second
            // count, so the first empty result after initView leaves the loading animation
            // showing.
            ++this.owner.refreshCount;

            if (this.owner.downloads.size() == 0 && this.owner.refreshCount >= 2) {
                this.owner.progressThumb.setVisibility(View.GONE);
                this.owner.notFoundText.setVisibility(View.VISIBLE);
            }

            // Set on both paths, so an exception in this method still marks loading as done.
            DownloadManagerScreen.loaded = true;
        } catch (Exception e) {
            DownloadManagerScreen.loaded = true;
        }
    }

    public RefreshDownloadsTask(final DownloadManagerScreen downloadManagerScreen) {
        super();
        this.owner = downloadManagerScreen;
    }

    protected final void onPreExecute() {
        try {
            if (this.owner.downloads.size() == 0) {
                this.owner.progressThumb.setVisibility(View.VISIBLE);
                this.owner.progressThumb.setBackgroundResource(R.drawable.progress_images);
                this.owner.progressAnimation = (AnimationDrawable) this.owner.progressThumb.getBackground();
                this.owner.progressAnimation.start();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Database errors are swallowed and the return value is always empty; onPostExecute takes the
     * outcome from pendingDownloads instead.
     */
    private String loadDownloads() {

        try {
            this.owner.loadDownloadedItems();
        } catch (final Exception ex) {
        }
        return "";
    }
}
