/*
 * Row click handler that CommentsAdapter sets on each item view; its onClick body is empty, so row
 * taps trigger nothing.
 */
package unnamed;

import android.view.View;

final class CommentItemClickListener implements View.OnClickListener {

    final CommentsAdapter adapter;

    CommentItemClickListener(final CommentsAdapter adapter) {

        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
    }
}
