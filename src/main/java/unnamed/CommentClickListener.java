/*
 * Click listener that CommentsAdapter2 attaches to every comment row; it holds that adapter.
 */
package unnamed;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
	final CommentsAdapter2 adapter;

	CommentClickListener(final CommentsAdapter2 adapter) {
		this.adapter = adapter;
	}

	public final void onClick (View v) {
		}
}
