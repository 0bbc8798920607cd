/*
 * Handles the swipe-refresh gesture on ListActivity. It either starts a CategoryContentTask2 for
 * the current category name or, after a 200 ms delay, ends the refresh through RetryLoadRunnable.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quaralin.activities.ListActivity;

/**
 * Startup load for the list. It fetches category content unless bookmark mode, a search, a
 * non-empty filterType or a shown notification applies.
 */
public final class ListStartupCallback implements SwipeRefreshLayout.OnRefreshListener {

  final ListActivity activity;

  public ListStartupCallback(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRefresh()
  {
    try
    {
      if ((ListActivity.bookmarkMode) || (ListActivity.searching) || (!AppState.getInstance().filterType.equals("")) || (AppState.getInstance().isNotificationShown) )
      {
        // The Handler is bound to the calling thread's Looper, so RetryLoadRunnable runs on that
        // same thread about 200 ms later.
        new Handler().postDelayed(new RetryLoadRunnable(this), 200L);
      }
      else
      {
          ListActivity.resetNewItemsDelta(activity);
          // The running task is stored on the activity through setCategoryTask; the category name
          // and an empty string are its two arguments.
          ListActivity.setCategoryTask(activity, (CategoryContentTask2) new CategoryContentTask2(activity, (byte)0 ).execute(new String[] { ListActivity.categoryName, "" }));
      }
      int sdkVersion = Build.VERSION.SDK_INT;
    }
    catch (Exception e)
    {
      // If anything throws, the spinner is stopped and the top bar shown, which is the same end
      // state that RetryLoadRunnable produces.
      activity.swipeRefresh.setRefreshing(false);
      ListActivity.getTopBarImageLayout(activity).setVisibility(View.VISIBLE);
    }
  }
}
