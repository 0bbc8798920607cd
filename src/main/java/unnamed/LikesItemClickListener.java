/*
 * Click handler attached to each likes row. Its onClick is empty, so tapping a like does nothing.
 */
package unnamed;

import android.view.View;

final class LikesItemClickListener
    implements android.view.View.OnClickListener
{

    LikesItemClickListener(LikesListAdapter likeslistadapter)
    {
        adapter = likeslistadapter;
    }

    public final void onClick(View view)
    {
    }

    final LikesListAdapter adapter;
}
