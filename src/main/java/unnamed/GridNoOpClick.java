/*
 * Click listener with an empty body; attaching it gives a view a handler that takes no action.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.GridActivity;

public final class GridNoOpClick
implements View.OnClickListener {
    final GridActivity activity;

    public GridNoOpClick(GridActivity gridActivity) {
        this.activity = gridActivity;
    }

    public final void onClick(View view) {
    }
}
