package unnamed;

import com.quaralin.activities.ListActivity;

/**
 * Stops the refresh indicator and shows the top bar; 0 is View.VISIBLE. No load is started here.
 */
final class RetryLoadRunnable implements Runnable {

	final ListStartupCallback callback;

  RetryLoadRunnable(ListStartupCallback listStartupCallback)
  {
	  callback = listStartupCallback;
  }

  @Override
  public final void run()
  {
    callback.activity.swipeRefresh.setRefreshing(false);
    ListActivity.getTopBarImageLayout(callback.activity).setVisibility(0);
  }
}
