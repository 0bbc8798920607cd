/*
 * Click handler that clears AppState's isUpgradeDialogShown flag and dismisses the given dialog,
 * so CategoryContentTask will not start playback on its own after the next load.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoPlayerScreen;

public final class DismissDialogClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;
    private final ContactOptionsDialog dialog;

    public DismissDialogClickListener(VideoPlayerScreen screen, ContactOptionsDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        AppState.getInstance().isUpgradeDialogShown = false;
        this.dialog.dismiss();
    }
}
