/*
 * Reports the gallery's watched time. Off the main thread, it posts the JSON from
 * buildWatchedJsonFor to ContentAccessed.aspx when network use is allowed, and returns "offline"
 * otherwise. When the response contains success, it cancels the slide timer, zeroes the watched
 * time on the pager and the current content, and asks the pager to refresh it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.activities.ImageGalleryViewPager;

import org.json.JSONObject;

public final class WatchedTimeTask extends AsyncTask {

  String          response;
  final ImageGalleryViewPager pager;
  Context         context;
  ContentParser   contentParser;

  public WatchedTimeTask(ImageGalleryViewPager activity, Context paramContext)
  {
    pager = activity;
    context = paramContext;
    contentParser = new ContentParser(paramContext);
  }

  private String requestAccessed()
  {
    try
    {
      if (AppUtils.isNetworkAllowed(context))
      {
        String str = ImageGalleryViewPager.buildWatchedJsonFor(pager);
        response = contentParser.postToApi(str, "ContentAccessed.aspx", 9088);
        return response;
      }
    }
    catch (Exception localException)
    {
      // On an exception the response field is returned as it stands, which is null if postToApi
      // threw before assigning it.
      return response;
    }
    return "offline";
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return requestAccessed();
  }

  @Override
  protected final void onPostExecute(Object obj)
  {
      String result = (String)obj;
      
	  super.onPostExecute(result);
	    try
	    {
	      // Only a result that is not null, "offline" or "timedout" is parsed as JSON; a body that
	      // is not JSON throws and is ignored.
	      if ((result != null) && (!result.equals("offline")) && (!result.equals("timedout")))
	      {
	        JSONObject localJSONObject = new JSONObject(result);
	        if (localJSONObject.has("success"))
	        {
	          // The timer is cancelled and the pager counter zeroed only when a timer exists, but
	          // the current DataVO's watched time is reset either way.
	          if (ImageGalleryViewPager.getSlideTimer(pager) != null)
	          {
	        	  ImageGalleryViewPager.getSlideTimer(pager).cancel();
	        	  ImageGalleryViewPager.setWatchedTime(pager, 0L);
	          }
	          AppState.getInstance().currentDataVO.setSlideWatchedTime(0L);
	          ImageGalleryViewPager.updateWatchedTimeFor(pager);
	          return;
	        }
	        localJSONObject.has("resp");
	        return;
	      }
	      if (!result.equals("offline"))
	        result.equals("timedout");
	      
	    }
	    catch (Exception localException)
	    {
	    }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
