/*
 * Click handler set on each comment row. Its onClick is empty, so tapping a row does nothing.
 */
package unnamed;

import android.view.View;

final class CommentItemClickListener2
    implements android.view.View.OnClickListener
{

    CommentItemClickListener2(CommentsListAdapter commentslistadapter)
    {
        adapter = commentslistadapter;
    }

    public final void onClick(View view)
    {
    }

    final CommentsListAdapter adapter;
}
