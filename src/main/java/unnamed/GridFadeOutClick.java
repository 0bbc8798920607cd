/*
 * Click handler that hides the grid's training overlay, attaches the fade_in_stop animation to it
 * and clears AppState.isDirty. Any exception is swallowed; if the overlay lookup throws, isDirty
 * keeps its old value.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.GridActivity;

public final class GridFadeOutClick
implements View.OnClickListener {
    final GridActivity activity;

    public GridFadeOutClick(GridActivity gridActivity) {
        this.activity = gridActivity;
    }

    public final void onClick(View view) {
        try {
            GridActivity.getTrainingOverlay(this.activity).setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this.activity, (int)R.anim.fade_in_stop);
            GridActivity.getTrainingOverlay(this.activity).setAnimation(animation);
            AppState.getInstance().isDirty = false;
            return;
        }
        catch (Exception e) {
            return;
        }
    }
}
