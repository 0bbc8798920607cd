/*
 * Click handler that builds a save-to-db JSON payload for the screen's cid with type "KB", runs it
 * as a "saveToDb" task against ContentDownload.aspx, and then dismisses the download dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class SaveToDbClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;

    public SaveToDbClickListener(VideoPlayerScreen screen) {
        this.screen = screen;
    }

    public final void onClick(View view) {
        String payload = AppUtils.buildSaveToDbJson(screen, VideoPlayerScreen.getCid(screen), "KB");
        // Reads the static VideoQualityPicker.currentUrl as it stands at the moment of the click.
        AppUtils.runParamTask(screen, "saveToDb", payload, "ContentDownload.aspx", VideoQualityPicker.currentUrl);

        VideoPlayerScreen.getDownloadDialog(screen).dismiss();
    }
}
