/*
 * Opens VideoScreenActivity for the notification tapped in the ListActivity's list. It passes the
 * row position, the user id and the notification type, and sets search, cascade quiz and perish
 * info to fixed defaults.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaralin.activities.ListActivity;
import com.quaralin.activities.VideoScreenActivity;

public final class OpenVideoItemClickListener implements AdapterView.OnItemClickListener {

  final ListActivity activity;

  public OpenVideoItemClickListener(ListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // Both lookups index notificationFeeds with the adapter position, so the list must match the
      // rows shown; an out-of-range index throws and the tap does nothing.
      String contentId = activity.notificationFeeds.get(position).getmNotificationForContentVO().getmContentId();
      String notiType = activity.notificationFeeds.get(position).getmNotificationType();
      // The content id goes into AppState.currentCid, which GalleryBroadcastReceiver later passes
      // to markDownloaded.
      AppState.getInstance().currentCid = contentId;
      Intent intent = new Intent(activity, VideoScreenActivity.class);
      intent.putExtra("position", position);
      intent.putExtra("uid", ListActivity.getUserId(activity));
      intent.putExtra("search", false);
      intent.putExtra("isCascadeQuiz", false);
      intent.putExtra("perishInfo", "");
      intent.putExtra("notificationType", notiType);
      // Request code 70 identifies this launch when the result returns to the activity.
      activity.startActivityForResult(intent, 70);
    }
    catch (Exception e)
    {
    }
  }
}
