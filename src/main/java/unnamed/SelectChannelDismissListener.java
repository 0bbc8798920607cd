/*
 * Click handler for a SelectChannelActivity dialog: it moves focus to the given EditText while the
 * ConfirmDialog is still open, then dismisses that dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.quaralin.activities.SelectChannelActivity;

public final class SelectChannelDismissListener
    implements View.OnClickListener
{

    public final void onClick(View view)
    {
        text.requestFocus();
        dialog.dismiss();
    }

    final SelectChannelActivity activity;
    private final EditText text;
    private final ConfirmDialog dialog;

    public SelectChannelDismissListener(SelectChannelActivity selectchannelactivity, EditText edittext, ConfirmDialog confirmdialog)
    {
        activity = selectchannelactivity;
        text = edittext;
        dialog = confirmdialog;
    }
}
