package unnamed;

import android.view.View;
import com.quaralin.activities.ListActivity;

/**
 * Stops the refresh indicator and shows the top bar. No load is started here.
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
    ListActivity.getTopBarImageLayout(callback.activity).setVisibility(View.VISIBLE);
  }
}
