/*
 * Check-change listener bound to a SelectChannelActivity; onCheckedChanged takes no action, so
 * toggling a button it is attached to changes nothing beyond the button.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quaralin.activities.SelectChannelActivity;

public final class SelectChannelCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
    }

    final SelectChannelActivity activity;

    public SelectChannelCheckListener(SelectChannelActivity selectchannelactivity)
    {
        activity = selectchannelactivity;
    }
}
