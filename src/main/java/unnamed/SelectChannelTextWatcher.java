/*
 * TextWatcher bound to a SelectChannelActivity whose three callbacks all have empty bodies, so
 * attaching it to a field leaves typing, deletion and pasted text unobserved.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaralin.activities.SelectChannelActivity;

public final class SelectChannelTextWatcher
    implements TextWatcher
{

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    final SelectChannelActivity activity;

    public SelectChannelTextWatcher(SelectChannelActivity selectchannelactivity)
    {
        activity = selectchannelactivity;
    }
}
