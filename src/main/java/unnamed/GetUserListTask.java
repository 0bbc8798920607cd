/*
 * Loads one page of users from the Community.aspx endpoint off the UI thread and merges it into
 * the user list screen. onPreExecute shows a centred spinner for the first unfiltered page, and a
 * footer spinner once more than ten rows are loaded. doInBackground calls fetchUserList, which
 * reads the page start and search text from the activity and posts a JSON request. onPostExecute
 * hides the spinners, resets the adapter for a new search and appends the rows. All UI state lives
 * on the activity, and a null result marks a failed load.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.activities.UserListActivity;
import com.quaralin.vo.UserListRow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class GetUserListTask extends AsyncTask<String,Void,List<UserListRow>>{

	/**
	 * Screen whose views, adapter, counters and spinner animation this task reads and writes from
	 * every callback.
	 */
	final UserListActivity activity;
	/**
	 * Raw server reply from the last fetch, used for logging and parsing.
	 */
	String response;

	public GetUserListTask(UserListActivity parent) {
		this.activity = parent;
		// Looks up the centre spinner once, so onPreExecute and onPostExecute work on the same
		// ImageView.
		this.activity.thumbIcon=(ImageView) activity.findViewById(R.id.aul_thumbnailprogress);
		client = new ContentParser(this.activity);
	}

	ContentParser client;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//check the start index of the call
		//if its equal to zero row - one row or the search active show in middle of the grid 
		//else show only in the lower progress bar


		if(UserListActivity.getPageStart(activity).equals("0") && UserListActivity.getSearchText(activity).equalsIgnoreCase("") && !UserListActivity.isSearchCleared(activity)){
			// The centre spinner runs only for the first page (start "0") with no search text and
			// no pending cleared flag; later pages rely on the footer spinner.
			activity.thumbIcon.setVisibility(View.VISIBLE);
			activity.thumbIcon.setBackgroundResource(R.drawable.progress_images);
			// loadingAnimation is one shared field, so whichever spinner starts last is the
			// animation that onPostExecute stops.
			activity.loadingAnimation = (AnimationDrawable) activity.thumbIcon.getBackground();
			activity.loadingAnimation.start();

			//now check if search is currently active or not.if its active then hide the search option layout also
			if(!UserListActivity.getSearchText(activity).equalsIgnoreCase(""))
			{
				UserListActivity.searchMainLayout.setVisibility(View.GONE);
			}


		}
		try{
			// The footer spinner appears only after more than ten rows are loaded, that is, when
			// the user is paging rather than on the first load.
			if(activity.loadedCount > 10){
				//footer progress stays hidden only when a search is active on a later page
				if(!UserListActivity.getSearchText(activity).equals("") && !UserListActivity.getPageStart(activity).equals("0")){
					activity.progressFooter.setVisibility(View.GONE);
				}else{
					activity.progressFooter.setVisibility(View.VISIBLE);
				}
				activity.progressFooter.setBackgroundResource(R.drawable.progress_images);
				activity.loadingAnimation = (AnimationDrawable) activity.progressFooter.getBackground();
				activity.loadingAnimation.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected List<UserListRow> doInBackground(String... arg0) {
		return fetchUserList();
	}

	/**
	 * Runs on the UI thread; everything sits in one try block, so any view error is logged under
	 * code 9086 instead of crashing.
	 */
	@Override
	protected void onPostExecute(List<UserListRow> result) {
		try{
			// A non-null list, even an empty one, means the request and parse succeeded; null
			// takes the no-connectivity branch below.
			if(result != null){
				super.onPostExecute(result);
				try{
					if(activity.loadedCount > 10 && activity.progressFooter.getVisibility()==View.VISIBLE){
						try{
							activity.progressFooter.setVisibility(View.GONE);
							activity.loadingAnimation.stop();
							UserListActivity.searchMainLayout.setVisibility(View.VISIBLE);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if(UserListActivity.getPageStart(activity).equals("0") && activity.thumbIcon.getVisibility() == View.VISIBLE){
					activity.thumbIcon.setVisibility(View.GONE);
					activity.loadingAnimation.stop();
					UserListActivity.searchMainLayout.setVisibility(View.VISIBLE);
				}

				for(int i=0;i<activity.userAdapter.selectedItems.size();i++){
					Log.d("selected items stored","="+activity.userAdapter.selectedItems.get(i));
				}
				// if searchbox does not have any string checked or typed. it means it is standard user listing 
				if(UserListActivity.getSearchText(activity).equalsIgnoreCase("") && !UserListActivity.isSearchCleared(activity)){

					// A response message of "2" only hides the no-user strip and appends nothing;
					// otherwise a non-empty list is appended and an empty one shows a toast.
					if(UserListActivity.getResponseMessage(activity).equalsIgnoreCase("2")){
						UserListActivity.getNoUserFoundStrip(activity).setVisibility(View.GONE);
					}else if (result.size() > 0) {
						activity.userListView.appendItems(result);
					}
					else{
						Toast.makeText(activity.getApplicationContext(), "some error ", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					//it means this task is been called from text change or search button on search box

					if(UserListActivity.isSearchCleared(activity))
					{
						UserListActivity.resetSearchCleared(activity);
					}

					try{
						// Rows are cleared only for the first page of a search: start "0" resets,
						// while start "20" keeps the existing rows and appends. A start that
						// cannot be parsed also resets, through the catch.
						if(Integer.parseInt(UserListActivity.getPageStart(activity))<20){
							activity.userAdapter.reset();
						}
					}catch(Exception e){
						activity.userAdapter.reset();
					}

					Log.d("INSIDE LOAD MORE SECTION","INSIDE LOAD MORE SECTION");
					Log.d("STARTINDEX VALUE",UserListActivity.getPageStart(activity));
					Log.d("other server response","=="+UserListActivity.getResponseMessage(activity));
					if(UserListActivity.getResponseMessage(activity).equalsIgnoreCase("2")){
						UserListActivity.getNoUserFoundStrip(activity).setVisibility(View.GONE);
					}else if (result.size() > 0 && !result.isEmpty()) {
						activity.userListView.appendItems(result);
					}
					else{
						Toast.makeText(activity.getApplicationContext(), "some error ", Toast.LENGTH_SHORT).show();
					}

					// Tells the list to redraw after the reset or append.
					activity.userAdapter.notifyDataSetChanged(); 	

					// Clears the stored response message so the "2" code does not carry over to
					// the next page.
					if(!UserListActivity.getResponseMessage(activity).equalsIgnoreCase("")){
						UserListActivity.setResponseMessage(activity, "");
					}
				}
			}else{
				// On a null result, shows the no-connectivity message and hides the centre spinner
				// if it is still visible, restoring the search layout.
				AppUtils.showMessage(activity,activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_connectivity),11,0,false);
				if(activity.thumbIcon.getVisibility()==View.VISIBLE){
					activity.thumbIcon.setVisibility(View.GONE);
					activity.loadingAnimation.stop();
					UserListActivity.searchMainLayout.setVisibility(View.VISIBLE);
				}

			}

			// Runs after both success and failure: an empty adapter during a search shows the
			// no-users label, and any rows hide it.
			if(activity.userAdapter.rows.size()==0){
				if(!UserListActivity.getSearchText(activity).equalsIgnoreCase("")){
					UserListActivity.getNoUsersFoundLabel(activity).setVisibility(View.VISIBLE);

				}

			}else{
				UserListActivity.getNoUsersFoundLabel(activity).setVisibility(View.GONE);
			}
		}catch(Exception e){
			AppUtils.logError(9086, "Error in PostExecute GetUserListAsync UserListActivity :Community.aspx"+e.toString(),AppState.getInstance().getDeviceId(activity),activity,e);
		}
	}


	/**
	 * Reads the page start and search text from the activity at call time, so the caller must set
	 * them before execute. Returns the parsed rows, or null when the reply is null or anything
	 * throws.
	 */
	private List<UserListRow> fetchUserList()
	{
		new DefaultHttpClient();
		new HttpPost(AppConstants.communityUrl);
		List<UserListRow> parsedUserList = null;
		// Channel id and user id are both looked up from the device id.
		String channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(activity.getApplicationContext()), activity.getApplicationContext());
		String userName=AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(activity.getApplicationContext()));
		String startIndex =UserListActivity.getPageStart(activity); 
		String searchString= UserListActivity.getSearchText(activity);

		// Fixed page size sent as the end index; it is the same 20 used as the reset threshold in
		// onPostExecute.
		String endIndex="20";
		List<NameValuePair> userList = new ArrayList<NameValuePair>(2);
		JSONObject request = UserListActivity.buildUserListRequest(channelId, userName, startIndex, endIndex,"",searchString);
		try{
			Log.d("user list json", request.toString());
			// Posts the JSON to Community.aspx with request code 276; a null reply leaves
			// parsedUserList null.
			response = client.postToApi(request.toString(),"Community.aspx",276);
			Log.d("inside doin getting userlist", "response is"+response);
			if (response!=null) {
				parsedUserList=UserListActivity.parseUserList(activity, UserListActivity.getActivityJson(response));
			}
		}catch (Exception exc) {
			exc.printStackTrace();
			// Failures are logged under code 9086. The assignment is the last step in the try, so
			// any exception makes the method return null.
			AppUtils.logError(9086, "Error in GetUserListAsync UserListActivity :Community.aspx"+exc.toString(),AppState.getInstance().getDeviceId(activity),activity,exc);
		}
		return parsedUserList;
	}
}
