/*
 * Toggles the like on one content row. The stored favourite flag decides the direction. The icon,
 * the item's flag and its like count change together; the new state and count are then saved, the
 * list is refreshed and a setLike request is sent with 1 or 0.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

final class LikeToggleClickListener implements View.OnClickListener {
	final ContentListAdapter adapter;
	private final ItemViewHolder itemHolder;
	private final int position;
	/**
	 * Holds the count computed by the latest click and is reused after the branches for
	 * updateLikeCount.
	 */
	long likeCount;

	LikeToggleClickListener(ContentListAdapter contentListAdapter, int position, ItemViewHolder itemHolder) {
		this.adapter = contentListAdapter;
		this.position = position;
		this.itemHolder = itemHolder;
	}

	public final void onClick(View v) {

		boolean isBookmarked = false;
		if (AppDatabase.getInstance().isFavourite(adapter.items.get(position).getCid())) {
			itemHolder.checkImage.setImageResource(R.drawable.detail_likes);
			adapter.items.get(position).setFav(false);
			likeCount = adapter.items.get(position).getLikes();
			// Unliking lowers the count but clamps at 0, so 0 stays 0; liking turns 4 into 5.
			--likeCount;
			if (likeCount < 0) {
				likeCount = 0;
			}
			adapter.items.get(position).setLikes(likeCount);
			isBookmarked = false;
		} else {
			itemHolder.checkImage.setImageResource(R.drawable.like_filled_red);
			adapter.items.get(position).setFav(true);
			likeCount = adapter.items.get(position).getLikes();
			++likeCount;
			if (likeCount < 0) {
				likeCount = 0;
			}
			adapter.items.get(position).setLikes(likeCount);
			isBookmarked = true;
		}
		// isBookmarked holds the new like state here: 1 after liking, 0 after unliking; the count
		// is cast to int for storage.
		AppDatabase.getInstance().saveBookmarkFav(adapter.items.get(position).getCid(), isBookmarked ? 1 : 0, (int) adapter.items.get(position).getLikes());
		adapter.activity.getContentAdapter().notifyDataSetChanged();
		AppUtils.runRequestTask(adapter.activity, adapter.items.get(position).getCid(), ListActivity.getUserId(adapter.activity), ListActivity.getDeviceId(adapter.activity), "" + (isBookmarked ? 1 : 0), "setLike");
		adapter.activity.getContentAdapter().updateLikeCount(position, (int) likeCount);
	}
}
