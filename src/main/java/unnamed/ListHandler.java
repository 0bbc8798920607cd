/*
 * Handler bound to a ListActivity whose handleMessage has an empty body, so any message delivered
 * to it has no effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.quaralin.activities.ListActivity;

public final class ListHandler extends Handler {

  final ListActivity activity;

  public ListHandler(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
  }
}
