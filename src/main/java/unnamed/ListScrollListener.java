/*
 * Drives paging and the go-to-top button as the ListActivity list scrolls. Each onScroll records
 * the first visible row, and at the top it hides the new-content banner and the top button.
 * Reaching the last row acts as a load-more trigger. Static ListActivity flags decide which loader
 * runs: category, bookmark or inbox paging, each needing at least 10 displayed items and network
 * permission. It then shows or hides the top button by comparing the first visible row with the
 * previous scroll offset.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

/**
 * OnScrollListener for the list. Shows or hides the goto top image on scroll and loads
 * further pages when the end of the list is reached.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
	final ListActivity activity;

	public ListScrollListener(ListActivity activity) {
		this.activity = activity;
	}

	/**
	 * No work on state changes; everything happens per onScroll.
	 */
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean loadMore = false;
		try {
			ListActivity.setFirstVisibleItem(activity, firstVisibleItem);
			if (firstVisibleItem == 0) {
				if (ListActivity.getNewContentLayout(activity).getVisibility() == View.VISIBLE) {
					ListActivity.getNewContentLayout(activity).setVisibility(View.GONE);
					ListActivity.getNewContentLayout(activity).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out));
					if (activity.getContentAdapter() != null) {
						activity.getContentAdapter().notifyDataSetChanged();
					}

				}
				ListActivity.getGotoTopImage(activity).setVisibility(View.GONE);
			}
			// True when the last row is visible, e.g. first 12 plus 8 visible reaches 20 total.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadMore = true;
			} else {
				loadMore = false;
			}
			// Any scroll that is not at the end sets all three static flags to true, and nothing
			// here sets them back to false.
			if (!loadMore) {
				ListActivity.notificationsShown = true;
				ListActivity.inboxShown = true;
				ListActivity.topBarHidden = true;
			}
			// Category paging runs only outside bookmark and inbox mode and only once firstLaunch
			// is set; the offset passed is the displayed count, e.g. "10" for ten items.
			if (ListActivity.notificationsShown == true && !ListActivity.bookmarkMode && !AppState.getInstance().isNotificationShown && ListActivity.firstLaunch) {
				if (loadMore) {
					Log.d("on last item", "scroll to bottom");
					ListActivity.setCachedPageSize(activity, totalItemCount);
					int currentSize = ListActivity.getDisplayedItems(activity).size();
					// Lists under 10 displayed items do not page from here.
					if (currentSize >= 10) {
						if (currentSize >= 10) {
							if (AppUtils.isNetworkAllowed(activity)) {
								new LoadMoreCategoryTask(activity, "" + currentSize).execute();
							}
						}
					}
				}
			} else if (ListActivity.inboxShown == true && !AppState.getInstance().isNotificationShown && ListActivity.bookmarkMode == true) {
				// Bookmark paging uses the same end-of-list and 10-item checks, but its task takes
				// no offset.
				if (loadMore) {
					Log.d("on last item", "scroll to bottom");
					ListActivity.setCachedPageSize(activity, totalItemCount);
					int currentSize = ListActivity.getDisplayedItems(activity).size();
					if (currentSize >= 10) {
						if (currentSize >= 10) {
							if (AppUtils.isNetworkAllowed(activity)) {
								new BookmarkLoadTask(activity).execute();
							}
						}
					}
				}
			}
			// The earlier two branches require isNotificationShown false and this one requires it
			// true, so at most one loader type can fire per call.
			if (ListActivity.topBarHidden && AppState.getInstance().isNotificationShown) {
				if (loadMore) {
					Log.d("on last item", "scroll to bottom");
					ListActivity.setCachedPageSize(activity, totalItemCount);
					int currentSize = ListActivity.getDisplayedItems(activity).size();
					if (currentSize >= 10) {
						if (currentSize >= 10) {
							if (AppUtils.isNetworkAllowed(activity)) {
								// Only one inbox loader runs at a time: a new task replaces the
								// stored one only if none exists or the previous one is not
								// running.
								if (activity.contentStore == null) {
									activity.contentStore = new LoadMoreInboxTask(activity);
									activity.contentStore.execute();
								} else if (activity.contentStore.getStatus() != AsyncTask.Status.RUNNING) {
									activity.contentStore = new LoadMoreInboxTask(activity);
									activity.contentStore.execute();
								}
							}
						}
					}
				}
			}
			// Top-button logic is skipped for an empty list, and while the count still equals the
			// cached page size that the paging code set to the total when it loaded more.
			if (totalItemCount != 0) {
				if (ListActivity.getCategoryListView(activity) != null) {
					if (ListActivity.getCachedPageSize(activity) != totalItemCount) {
						// Scrolling down (first row past the saved offset) hides the button.
						// Scrolling up shows it when scrolling is enabled; otherwise it re-enables
						// only if the button is hidden.
						if (ListActivity.getScrollOffset(activity) < firstVisibleItem) {
							ListActivity.getGotoTopImage(activity).setVisibility(View.GONE);
						} else if (ListActivity.getScrollOffset(activity) != firstVisibleItem) {
							if (ListActivity.isScrollEnabled(activity)) {
								ListActivity.getGotoTopImage(activity).setVisibility(View.VISIBLE);
								ListActivity.scheduleScrollEnable(activity);
							} else {
								if (ListActivity.getGotoTopImage(activity).getVisibility() == View.GONE) {
									ListActivity.markScrollEnabled(activity);
								}
							}
						}
						// The offset is updated last, so the next call compares against this
						// call's first row.
						if (ListActivity.getScrollOffset(activity) != firstVisibleItem) {
							ListActivity.setScrollOffset(activity, firstVisibleItem);
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}
}
