/*
 * Fetches the inbox feed from ContentInbox.aspx and merges it into the ListActivity list.
 * doInBackground reloads the cached inbox list from the local database and passes the reply to
 * ListActivity.storeInboxItems. When the cache is empty, onPostExecute builds a new adapter from
 * the first page of inbox items; otherwise it upserts every inbox item into the existing adapter.
 * It then picks a status text shown only when nothing is cached or received, and always ends the
 * swipe refresh and shows the top bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.vo.DataVO;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetKnowledgeFeedTask extends AsyncTask
{
    /**
     * Holds the last ContentInbox.aspx reply; the exception handlers return whatever it holds,
     * which is null before any reply.
     */
    String response;
	final ListActivity activity;
    /**
     * Page size sent with the inbox request, as the string "10".
     */
    String expectedSize;
    ImageView thumbnailProgress;
    
    protected final Object doInBackground(Object afobj[])
    {
        return fetchKnowledgeFeed();
    }
    
    
    protected final void onPostExecute(Object obj)
    {
        try{
            String s = (String)obj;
            super.onPostExecute(s);
            String s1 = "";
            // Any reply other than null, timedout or offline counts as usable, including error
            // bodies that carry "resp".
            if(s != null && !s.equalsIgnoreCase("timedout") && !s.equalsIgnoreCase("offline")){
                    // An empty cache means a first load, so a new adapter is built from the first
                    // page of inbox items, skipping any whose inbox id is already displayed.
                    if(ListActivity.getCachedInboxItems(activity).size() == 0)
                    {
                        // Adds up to getPageSize() entries of getInboxItems. A shorter list adds
                        // only the entries it holds.
                        for(int i = 0; i < Math.min(ListActivity.getPageSize(activity), ListActivity.getInboxItems(activity).size()); i++)
                            if(!AppUtils.containsInboxId(ListActivity.getDisplayedItems(activity), ((DataVO)ListActivity.getInboxItems(activity).get(i)).getInbox_id()))
                                ListActivity.getDisplayedItems(activity).add((DataVO)ListActivity.getInboxItems(activity).get(i));

                        // With nothing to display, no adapter is created on a first load.
                        if(ListActivity.getDisplayedItems(activity).size() > 0)
                        {
                            activity.setContentAdapter(new ContentListAdapter(activity, activity, ListActivity.getDisplayedItems(activity)));
                            ListActivity.getCategoryListView(activity).setAdapter(activity.getContentAdapter());
                        }
                    } else{
                    // Walks inbox items from last to first, so index 0 is upserted last.
                    for(int i = -1 + ListActivity.getInboxItems(activity).size(); i >= 0; i--)
                        activity.getContentAdapter().upsertItem((DataVO)ListActivity.getInboxItems(activity).get(i));

                    if(activity.getContentAdapter() != null)
                    {
                        activity.getContentAdapter().notifyDataSetChanged();
                    }
                      }
                    // The pending inbox record is cleared after every usable reply, whichever
                    // branch ran above.
                    AppDatabase appdatabase = AppDatabase.getInstance();
                    appdatabase.clearPendingInboxIfExists();
                    
                    if (activity.getContentAdapter() != null && ListActivity.getNewContentLayout(activity).getVisibility() != View.VISIBLE) 
                    {
							activity.getContentAdapter().notifyDataSetChanged();
					}
                    try
                    {
                        // No "resp" gives no_content, 0 or 1 gives server_unreachable, 4 gives
                        // no_content, and any other code or a non-JSON body leaves the text empty.
                        JSONObject jsonobject = new JSONObject(s);
                        if(!jsonobject.has("resp"))
                        {
                            s1 = activity.getResources().getString(R.string.no_content);
                        } else
                        {
                            String s2 = jsonobject.optString("resp");
                            if(s2.equals("0") || s2.equals("1"))
                                s1 = activity.getResources().getString(R.string.server_unreachable);
                            else
                            if(s2.equals("4"))
                                s1 = activity.getResources().getString(R.string.no_content);
                        }
                    }
                    catch(Exception _ex) { }
            } else if("offline".equalsIgnoreCase(s))
            {
                s1 = activity.getResources().getString(R.string.you_are_offline);
            } else
            if("timedout".equalsIgnoreCase(s))
            {
                s1 = activity.getResources().getString(R.string.connection_timeout_exception);
            }
            // The progress image is visible only when onPreExecute found no cached items, so the
            // status message can only appear in that case.
            if(thumbnailProgress != null && thumbnailProgress.getVisibility() == View.VISIBLE)
            {
                thumbnailProgress.setVisibility(View.GONE);
                if(ListActivity.getFooterAnimation(activity) != null)
                {
                    ListActivity.getFooterAnimation(activity).stop();
                    // The message shows only when both the cached and the received inbox lists are
                    // empty; an empty text falls back to server_unreachable.
                    if(ListActivity.getCachedInboxItems(activity).size() == 0 && ListActivity.getInboxItems(activity).size() == 0)
                    {
                        if(s1.equalsIgnoreCase(""))
                            s1 = activity.getResources().getString(R.string.server_unreachable);
                        Log.e("Inbox Response from server: ", s1);
                        ListActivity.getContentStatsView(activity).setText(s1);
                        ExpandCollapseAnimation expandcollapseanimation = new ExpandCollapseAnimation(ListActivity.getContentStatsView(activity), 1000, 0);
                        expandcollapseanimation.setStartHeight(ListActivity.getContentStatsView(activity).getHeight());
                        ListActivity.getContentStatsView(activity).startAnimation(expandcollapseanimation);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            AppUtils.logError(9078, "Error PostExecute GetKnowledgeFeedAsync in ListActivity: Community.aspx" + exception.toString(), AppState.getInstance().getDeviceId(activity), activity, exception);
        }
        // Runs after the try block whatever happened above, so the flag, refresh spinner and top
        // bar are always updated.
        ListActivity.topBarHidden = true;
        try
        {
            if(activity.getContentAdapter() != null) {
            	activity.getContentAdapter().notifyDataSetChanged();
            }
            activity.swipeRefresh.setRefreshing(false);
            ListActivity.getTopBarImageLayout(activity).setVisibility(View.VISIBLE);
        }
        catch(Exception _ex) { }
    }

    private GetKnowledgeFeedTask(ListActivity listactivity)
    {
        super();
        expectedSize = "10";
        activity = listactivity;
        thumbnailProgress = (ImageView)listactivity.findViewById(R.id.thumbnailprogress);
    }

    /**
     * The byte argument is ignored; it only gives a public signature that forwards to the private
     * constructor.
     */
    public GetKnowledgeFeedTask(ListActivity listactivity, byte unused)
    {
        this(listactivity);
    }


    protected final void onPreExecute()
    {
        super.onPreExecute();
        try
        {
            // The first branch runs when the cached inbox list holds entries; an empty cache
            // starts the footer progress animation instead.
            if((ListActivity.getCachedInboxItems(activity) == null || ListActivity.getCachedInboxItems(activity).size() != 0)  && !ListActivity.getCachedInboxItems(activity).isEmpty())
            {
                // With cached and displayed items present, an existing adapter is refreshed, or a
                // new one is built from the displayed items.
                if(ListActivity.getCachedInboxItems(activity) != null && ListActivity.getCachedInboxItems(activity).size() > 0 && ListActivity.getDisplayedItems(activity).size() > 0)
                    if(activity.getContentAdapter() != null){
                        activity.getContentAdapter().notifyDataSetChanged();
                    }else
                    {
                        activity.setContentAdapter(new ContentListAdapter(activity, activity, ListActivity.getDisplayedItems(activity)));
                        ListActivity.getCategoryListView(activity).setAdapter(activity.getContentAdapter());
                    }
            } else
            {
                try
                {
                    thumbnailProgress.setVisibility(View.VISIBLE);
                    thumbnailProgress.setBackgroundResource(R.drawable.progress_images);
                    ListActivity.setFooterAnimation(activity, (AnimationDrawable)thumbnailProgress.getBackground());
                    ListActivity.getFooterAnimation(activity).start();
                }
                catch(Exception _ex)
                {
                    // If the animation cannot start, the image is still shown so onPostExecute can
                    // hide it and show the status message.
                    thumbnailProgress.setVisibility(View.VISIBLE);
                }
            }
        }
        catch(Exception _ex) { }
    }

    private String fetchKnowledgeFeed()
    {
          try
          {
              // never taken; keeps the JSONException handler below valid
              if(false)
                  throw new JSONException("exception");
              AppDatabase appdatabase2 = AppDatabase.getInstance();
              String s = AppState.getInstance().getDeviceId(activity.getApplicationContext());
              Context context = activity.getApplicationContext();
              // The channel id is looked up from the device id and sent in the inbox request.
              String s1 = appdatabase2.getChannelId(s, context);
              expectedSize = "10";
              AppDatabase.getInstance();
              String s2 = AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(activity.getApplicationContext()));
              // The search query is reset to empty before each inbox fetch.
              ListActivity.setSearchQuery(activity, "");
              // Built from the channel id, ListActivity.inboxId, the page size and the user id.
              JSONObject jsonobject = ListActivity.buildInboxJson(s1, ListActivity.inboxId, expectedSize, s2);
              Log.d("user json", jsonobject.toString()); 
              if (AppUtils.isNetworkAllowed(activity)) 
              {
                   response = (ListActivity.getContentParser(activity).postToApi(jsonobject.toString(), "ContentInbox.aspx", 276));
                   // Only null and timedout are rejected here; any other string replaces the
                   // cached list and is handed to storeInboxItems.
                   if(response != null && !response.equalsIgnoreCase("timedout"))
                   {
                	   // The old cache is cleared before the fresh cache list from the database is
                	   // stored.
                	   if(ListActivity.getCachedInboxItems(activity) != null && ListActivity.getCachedInboxItems(activity).size() > 0)
                           ListActivity.getCachedInboxItems(activity).clear();
                		ListActivity.setCachedInboxItems(activity, AppDatabase.getInstance().getInboxCacheList());
                		ListActivity.storeInboxItems(activity, response);
                 } 
            } else 
            {
                   // "offline" is returned directly, without changing the response field.
                   return "offline";
            }
              return response;
         }  catch (JSONException e)
              {
                   AppUtils.logError(9078, "Error GetKnowledgeFeedAsync in ListActivity: Community.aspx" + e.toString(), AppState.getInstance().getDeviceId(activity), activity, e);
                   e.printStackTrace();
                   return response;
              }catch(Exception excep)
              {
                   AppUtils.logError(9078, "Error GetKnowledgeFeedAsync in ListActivity: Community.aspx" + excep.toString(), AppState.getInstance().getDeviceId(activity), activity, excep);
                   excep.printStackTrace();
                   return response;
              }
      }
}
