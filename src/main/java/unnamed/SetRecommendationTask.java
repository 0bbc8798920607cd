/*
 * Sends the users ticked in the user list adapter as recommendations for the activity's content,
 * and closes the screen on success. onPreExecute starts the centre spinner, and sendRecommendation
 * builds and posts the request in the background. onPostExecute then stops the spinner and checks
 * the raw reply text.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quaralin.R;
import com.quaralin.activities.UserListActivity;

import java.util.Arrays;

import org.json.JSONObject;

public final class SetRecommendationTask extends AsyncTask<Void,Void,String>{

    final UserListActivity activity;
    ContentParser client;
    /**
     * Starts empty, so a failed post still hands onPostExecute a non-null string, which reads as
     * failure.
     */
    String response = "";
    ImageView progressView;

    public SetRecommendationTask(UserListActivity parent)
    {
        this.activity = parent;
        this.progressView = (ImageView)this.activity.findViewById(R.id.aul_thumbnailprogress);
        client = new ContentParser(this.activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressView.setVisibility(View.VISIBLE);
        progressView.setBackgroundResource(R.drawable.progress_images);
        // Stored on the activity's shared loadingAnimation field so that onPostExecute can stop
        // it.
        activity.loadingAnimation = (AnimationDrawable) progressView.getBackground();
        activity.loadingAnimation.start();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return sendRecommendation();
    }

    @Override
    protected void onPostExecute(String result) {
        try{
            super.onPostExecute(result);

            if(progressView.getVisibility()==View.VISIBLE){
                progressView.setVisibility(View.GONE);
                activity.loadingAnimation.stop();
            }
            // Success is a plain substring test on the reply: {"success":"1"} passes, while
            // {"success":"0"} or "" shows the error message.
            if(result.contains("\"success\":\"1\""))
            {
                AppUtils.showMessage(activity.getApplicationContext(), activity.getResources().getString(R.string.done),activity.getResources().getString(R.string.recommend_successfull), 11, 0, false);
                // Sets a slide-out exit animation before finish, so the screen leaves to the
                // right.
                activity.overridePendingTransition(0, R.anim.slide_out_right);
                activity.finish();
            }
            else{
                AppUtils.showMessage(activity.getApplicationContext(), activity.getResources().getString(R.string.error),activity.getResources().getString(R.string.recommendation_unsuccessfull), 11, 0, false);
            }
        }catch(Exception e){
            AppUtils.logError(9086, "Error in PostExecute SetRecommendAsync UserListActivity :Community.aspx"+e.toString(),AppState.getInstance().getDeviceId(activity),activity,e);
        }
    }

    private String sendRecommendation(){
        try{
            String channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(activity.getApplicationContext()), activity.getApplicationContext());
            String userName=AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(activity.getApplicationContext()));
            // Copies the adapter's selected ids into an array of matching size, the form
            // buildRecommendRequest takes.
            String[] strArray = new String[activity.userAdapter.selectedItems.size()];
            strArray = activity.userAdapter.selectedItems.toArray(strArray);
            Log.d("array value","="+Arrays.toString(strArray));
            JSONObject request = UserListActivity.buildRecommendRequest(userName, channelId, activity.contentId, strArray);
            Log.d("recomm list json", request.toString());
            // Uses the same endpoint and request code 276 as the user list fetch; the reply is
            // returned unparsed.
            response = client.postToApi(request.toString(),"Community.aspx",276);
            Log.d("inside doin settin recommendation", "response is"+response);
        }catch(Exception e){
            AppUtils.logError(9086, "Error in SetRecommendAsync UserListActivity :Community.aspx"+e.toString(),AppState.getInstance().getDeviceId(activity),activity,e);
        }
        return response;
    }
}
