package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quaralin.activities.ListActivity;
import com.quaralin.activities.VideoScreenActivity;

/**
 * Opens VideoScreenActivity for the tapped notification and expects a result under request code
 * 70.
 */
public final class OpenVideoItemClickListener implements AdapterView.OnItemClickListener {

  final ListActivity activity;

  public OpenVideoItemClickListener(ListActivity paramListActivity)
  {
    activity = paramListActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong)
  {
    try
    {
      // Position indexes notificationFeeds directly. An out-of-range index or a missing content
      // object throws, and the tap is ignored.
      String contentId = activity.notificationFeeds.get(position).getmNotificationForContentVO().getmContentId();
      String notiType = activity.notificationFeeds.get(position).getmNotificationType();
      // The content id goes into AppState.currentCid, which GalleryBroadcastReceiver later passes
      // to markDownloaded.
      AppState.getInstance().currentCid = contentId;
      Intent localIntent = new Intent(activity, VideoScreenActivity.class);
      localIntent.putExtra("position", position);
      localIntent.putExtra("uid", ListActivity.getUserId(activity));
      // These fixed extras mark a non-search, non-quiz opening with an empty perishInfo.
      localIntent.putExtra("search", false);
      localIntent.putExtra("isCascadeQuiz", false);
      localIntent.putExtra("perishInfo", "");
      localIntent.putExtra("notificationType", notiType);
      activity.startActivityForResult(localIntent, 70);
    }
    catch (Exception localException)
    {
    }
  }
}
