/*
 * Click handler for the streaming option. It stops audio and clears isUpgradeDialogShown. It then
 * refuses streaming when the OS version starts with 2.2 or 2.3, starts StreamUrlTask for the
 * screen's cid when networking is allowed, or shows a no-connection toast. The dialog is dismissed
 * in every case.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.quaralin.activities.VideoPlayerScreen;

public final class StreamClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;
    private final ContactOptionsDialog dialog;

    public StreamClickListener(VideoPlayerScreen screen, ContactOptionsDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        VideoPlayerScreen.stopAudioStatic(screen);
        AppState.getInstance().isUpgradeDialogShown = false;
        String osVer = AppUtils.getOsVersion();
        if (osVer.startsWith("2.3") || osVer.startsWith("2.2")) {
            Toast.makeText(screen, "Streaming not available please download video", Toast.LENGTH_LONG).show();
        } else if (AppUtils.isNetworkAllowed(screen)) {
            // Swaps the video layout for the video view container before the task starts, so the
            // container is showing while the stream URL is fetched.
            VideoPlayerScreen.getVideoLayout(screen).setVisibility(View.GONE);
            VideoPlayerScreen.getVideoViewContainer(screen).setVisibility(View.VISIBLE);
            new StreamUrlTask(screen, screen, VideoPlayerScreen.getCid(screen)).execute(new String[0]);
        } else {
            Toast.makeText(screen, "Sorry you are not connected to internet", Toast.LENGTH_LONG).show();
        }
        this.dialog.dismiss();
    }
}
