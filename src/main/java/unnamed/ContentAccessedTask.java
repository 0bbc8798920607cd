package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.activities.SlideDeckPagesActivity;

import org.json.JSONObject;

/** * Reports the accessed content to the server and resets the slide watch timer on success. */
public final class ContentAccessedTask extends AsyncTask<Void, Void, String>{
   
    /** * Handle to activity.*/
    final SlideDeckPagesActivity activity;
    /** * Handle to context*/
    Context context;
    /** * Handle to response*/
    String response;
    /** * Handle to webservice*/
    ContentParser webService;

  
    @Override
    protected final String doInBackground(Void... result) {
	return accessContent();
    }

   
    @Override
    protected final void onPreExecute() {
	super.onPreExecute();
    }

    public ContentAccessedTask(SlideDeckPagesActivity slideDeckPagesActivity, Context context) {
	this.activity = slideDeckPagesActivity;
	this.context = context;
	webService = new ContentParser(context);
    }
    
    /**
     * @return Servers response as a String, or 'offline' when no network
     *         is available.
     */
    private String accessContent() {

	// Without network this returns "offline" and no request is sent; a failed post leaves response
	// null.
	try {
	    if (!AppUtils.isNetworkAllowed(context)) {
		return "offline";
	    }
	    // Posts the presentation JSON to ContentAccessed.aspx, with 9088 as the call's code.
	    response = webService.postToApi(SlideDeckPagesActivity.getPresentationJson(activity),
		    "ContentAccessed.aspx", 9088);
	} catch (Exception e) {
	}
	return response;
    }
    @Override
  
    protected final void onPostExecute(String result) {
	super.onPostExecute(result);
	// Any error, including malformed JSON, is swallowed and leaves the watch time untouched.
	try {
	    if (result != null && !result.equals("offline")
		    && !result.equals("timedout")) {
		JSONObject jsonObj = new JSONObject(result);
		// Only a success key resets watch time, then addWatchedTimeFor runs.
		if (jsonObj.has("success")) {
		    // The activity's count is zeroed only when a timer exists; the data object's watched
		    // time is cleared regardless.
		    if(SlideDeckPagesActivity.getSlideTimer(activity)!=null){
			SlideDeckPagesActivity.getSlideTimer(activity).cancel();
			SlideDeckPagesActivity.setWatchedMillis(activity, 0L);
		    }
		    AppState.getInstance().currentDataVO.setSlideWatchedTime(0L);
		    SlideDeckPagesActivity.addWatchedTimeFor(activity);
		} else {
		    jsonObj.has("resp");
		}
	    } else if (!result.equals("offline")) {
		result.equals("timedout");
	    }
	} catch (Exception e) {
	}
    }
    
   
}
