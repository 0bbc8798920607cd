/*
 * Dismiss handler for the downloads screen's training overlay. It hides the overlay, attaches a
 * fade animation and clears AppState's isSyncing flag, so a later initView leaves the overlay
 * hidden while the flag stays false.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.quaralin.R;

final class GotItClickListener implements View.OnClickListener {
    final DownloadManagerScreen owner;
    private final RelativeLayout overlay;

    GotItClickListener(final DownloadManagerScreen downloadManagerScreen, final RelativeLayout overlay) {
        super();
        this.owner = downloadManagerScreen;
        this.overlay = overlay;
    }

    public final void onClick(final View v) {
        try {
            this.overlay.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.fade_in_stop);
            this.overlay.setAnimation(animation);
            AppState.getInstance().isSyncing = false;
        } catch (Exception ex) {

        }
    }
}
