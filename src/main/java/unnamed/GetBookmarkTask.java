/*
 * Loads the user's bookmarked contents in the background and shows them in the ListActivity list.
 * onPreExecute shows the footer progress image, detaches the list adapter and starts the frame
 * animation. doInBackground posts a getMyBookmark request to contentaction.aspx and has
 * ListActivity parse the reply into its bookmark items, each of which is then marked in the local
 * database. onPostExecute stops the animation and either swaps the bookmark items into the
 * displayed list or shows a toast when there are none.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import org.json.JSONObject;

/**
 * Raw AsyncTask: parameters and result are untyped Objects, so the String result from
 * doInBackground is cast back in onPostExecute.
 */
public final class GetBookmarkTask extends AsyncTask
{
    final ListActivity activity;
    /**
     * Starts empty, so fetchBookmarks returns "" rather than null when the network is not allowed
     * or an exception hits before the request returns.
     */
    String response = "";
    /**
     * Footer progress image; its background drawable becomes the footer AnimationDrawable stored
     * on ListActivity.
     */
    public ImageView thumbnailProgress;
    
    protected final Object doInBackground(Object afobj[])
    {
        return fetchBookmarks();
    }
    
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((String)obj);
        try
        {
            // The footer animation is stopped
            // only when the progress view was still showing.
            if(thumbnailProgress != null && thumbnailProgress.getVisibility() == View.VISIBLE)
            {
                thumbnailProgress.setVisibility(View.GONE);
                // onPreExecute swallows its own exceptions, so the footer animation may never have
                // been stored; the null check covers that case.
                if(ListActivity.getFooterAnimation(activity) != null)
                    ListActivity.getFooterAnimation(activity).stop();
            }
            // An empty bookmark list leaves the displayed items untouched and only raises the
            // toast.
            if(ListActivity.getBookmarkItems(activity).size() > 0)
                ListActivity.replaceDisplayedItems(activity, ListActivity.getBookmarkItems(activity));
            else
                Toast.makeText(activity, "No bookmarked contents available", Toast.LENGTH_LONG).show();
            // onPreExecute set the list adapter to null, so the content adapter is notified only
            // if an adapter has been set on the list again since then.
            if(ListActivity.getCategoryListView(activity).getAdapter() != null)
                activity.getContentAdapter().notifyDataSetChanged();
            // Set even when no bookmarks were found; only an exception above skips it.
            ListActivity.inboxShown = true;
            return;
        }
        catch(Exception exception)
        {
            // Exceptions are logged with code 9078 and the device id and are not rethrown, so any
            // later steps in the try block are skipped.
            AppUtils.logError(9078, (new StringBuilder("Error PostExecute GetBookmarkTask in ListActivity: contentaction.aspx")).append(exception.toString()).toString(), AppState.getInstance().getDeviceId(activity), activity, exception);
        }
    }

    private GetBookmarkTask(ListActivity listactivity)
    {
        super();
        activity = listactivity;
        thumbnailProgress = (ImageView)listactivity.findViewById(R.id.thumbnailprogress);
    }

    /**
     * The byte argument is ignored; it only gives a public signature that forwards to the private
     * constructor.
     */
    public GetBookmarkTask(ListActivity listactivity, byte unused)
    {
        this(listactivity);
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        try
        {
            thumbnailProgress.setVisibility(View.VISIBLE);
            thumbnailProgress.setBackgroundResource(R.drawable.progress_images);
            // Detaching the adapter while loading is why onPostExecute checks for an adapter
            // before notifying.
            ListActivity.getCategoryListView(activity).setAdapter(null);
            // The cast needs progress_images to be an AnimationDrawable; if it throws, the catch
            // below leaves the image visible without animation.
            ListActivity.setFooterAnimation(activity, (AnimationDrawable)thumbnailProgress.getBackground());
            ListActivity.getFooterAnimation(activity).start();
            return;
        }
        catch(Exception exception)
        {
            // Failures here are ignored and the task still goes on to doInBackground.
            return;
        }
    }

    private String fetchBookmarks()
    {
        // Without network permission no request is sent; a no-connectivity message is shown and
        // the empty response is returned.
        if(AppUtils.isNetworkAllowed(activity))
        {
            try
            {
                JSONObject request = new JSONObject();
                request.put("type", "getMyBookmark");
                JSONObject jsonobject = new JSONObject();
                AppDatabase.getInstance();
                jsonobject.put("uid", AppDatabase.getUserIdByDevice(ListActivity.getAppToken(activity)));
                jsonobject.put("channel_id", ListActivity.getDeviceId(activity));
                // Asks for ten bookmarks; the load-count step below uses the same ten as its cap.
                jsonobject.put("bookmark_count", 10);
                jsonobject.put("bookmark_id", ListActivity.getBookmarkId(activity));
                request.put("data", jsonobject);
                // The reply is compared against timedout, wrongsettings and offline, which are
                // treated as failures rather than bodies.
                response = (new ContentParser(activity)).postToApi(request.toString(), "contentaction.aspx", 9066);
                if(response != null && !response.equalsIgnoreCase("timedout") && !response.equalsIgnoreCase("wrongsettings") && !response.equalsIgnoreCase("offline"))
                {
                    ListActivity.parseBookmarkResponse(activity, ListActivity.getActivityJson(response));
                    if(ListActivity.getBookmarkItems(activity).size() > 0)
                    {
                        for(int j = 0; j < ListActivity.getBookmarkItems(activity).size(); j++)
                        {
                            AppDatabase.getInstance();
                            // Each returned item's cid is saved in the local database with the
                            // flag value 1.
                            AppDatabase.saveBookmarkMarked(((DataVO)ListActivity.getBookmarkItems(activity).get(j)).getCid(), 1);
                        }
                        // The load count is the item count capped at ten: 4 items give 4, 15 give
                        // 10.
                        if(ListActivity.getBookmarkItems(activity).size() < 10)
                        {
                            ListActivity.setBookmarkLoadCount(activity, ListActivity.getBookmarkItems(activity).size());
                        } else
                        {
                            ListActivity.setBookmarkLoadCount(activity, 10);
                        }
                        response.contains("\"resp\"");
                    }
                    return response;
                }
                // Only a timeout gets a message here; wrongsettings and offline fall through and
                // are returned unchanged to onPostExecute.
                if(response.equalsIgnoreCase("timedout"))
                {
                    AppUtils.showMessage(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
                }
            }
            catch(Exception exception)
            {
                AppUtils.logError(9078, (new StringBuilder("Error GetBookmarkTask in ListActivity: contentaction.aspx")).append(exception.toString()).toString(), AppState.getInstance().getDeviceId(activity), activity, exception);
            }
        } else
        {
            AppUtils.showMessage(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_connectivity), 11, 0, false);
        }
        return response;
    }
}
