/*
 * Click handler for the comments dialog. Its onClick only calls the activity's static placeholder
 * method and does not use the stored activity reference.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;

public final class DismissClickListener4
    implements View.OnClickListener
{

    public DismissClickListener4(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        activity = commentsdialogthemeactivity;
    }

    public final void onClick(View view)
    {
        CommentsDialogThemeActivity.placeholder();
    }

    final CommentsDialogThemeActivity activity;
}
