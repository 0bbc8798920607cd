/*
 * Click handler that closes the given dialog-themed activity by calling finish on it when the view
 * is tapped.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.DialogThemeActivity;

public final class FinishClickListener
    implements android.view.View.OnClickListener
{

    public FinishClickListener(DialogThemeActivity dialogthemeactivity)
    {
        activity = dialogthemeactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }

    final DialogThemeActivity activity;
}
