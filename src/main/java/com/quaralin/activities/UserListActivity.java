/*
 * Shows a paged, searchable list of users in which several can be picked, and sends the picked
 * users as a recommendation for the content id passed in the intent. onCreate wires the views,
 * starts a GetUserListTask for the first page and hands the shared users list to a UserListAdapter
 * inside an EndlessUserListView. Server replies go through parseUserList, which stores the page
 * size in totalUsers; loadMoreUsers later reads that size to decide whether to request the next
 * page. The done button starts a SetRecommendationTask, and buildUserListRequest and
 * buildRecommendRequest build the JSON envelopes for the two request types. The static accessors
 * let code that holds an instance read and write its private paging, search and view fields.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Context;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.views.EndlessUserListView;
import com.quaralin.vo.UserListRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageLoadManager;
import unnamed.SearchEditorActionListener;
import unnamed.HideViewAnimation;
import unnamed.GetUserListTask;
import unnamed.UserListCloseReceiver;
import unnamed.SetRecommendationTask;
import unnamed.UserListSearchWatcher;
import unnamed.UserListAdapter;
import unnamed.LoadMoreListener;
import unnamed.SelectionList;
import unnamed.CacheDatabaseHelper;
import unnamed.AppState;
import unnamed.AppUtils;

public class UserListActivity extends Activity implements LoadMoreListener,View.OnClickListener,AdapterView.OnItemClickListener{

	/**
	 * Pixel size of the default display, read once in onCreate and used to size the top bar.
	 */
	private int screenWidth,screenHeight;
	public EndlessUserListView userListView;
	public UserListAdapter userAdapter;
	/**
	 * users is the list handed to the adapter in onCreate, so rows added to it are what the list
	 * view shows; searchUsers starts empty.
	 */
	List<UserListRow> users,searchUsers;
	public GetUserListTask userListTask;
	SetRecommendationTask doneTask;
	private RelativeLayout backLayout;
	private TextView titleText;
	/**
	 * These two layouts and isLoading are static, so they are shared by every instance of this
	 * screen and hold the views of the most recently created one.
	 */
	public static RelativeLayout searchMainLayout,searchContainerLayout;
	private RelativeLayout doneLayout,closeSearchLayout;
	int topBarHeight;
	/**
	 * Search container height plus topBarHeight, passed to the adapter so rows can leave room for
	 * the bars that overlap the list.
	 */
	int listOffset;
	private ImageThumbLayout topBarLogo;
	public ImageView thumbIcon, progressFooter;
	public static boolean isLoading;
	private RelativeLayout topBar,noUserFoundStrip;
	/**
	 * pageStart is the start index kept as a decimal string, so paging parses it and formats it
	 * back; searchText holds the trimmed query, empty meaning no filter.
	 */
	private String pageStart = "0",searchText  = "";
	public String contentId  = "";
	private EditText searchEditText;
	private ImageView searchNowIcon;
	private TextView noUserFoundText,noUsersFoundLabel;
	/**
	 * Set to true only when the close-search button resets the list; resetSearchCleared puts it
	 * back to false.
	 */
	private boolean searchCleared = false;
	private String responseMessage = "";
	public AnimationDrawable loadingAnimation;
	SharedPreferences pauseResumePrefs;
	private UserListCloseReceiver finishReceiver;

	/**
	 * Returns the strip that onCreate found; it is null until setContentView has run.
	 */
	public static RelativeLayout getNoUserFoundStrip(
			UserListActivity userListActivity) {
		
		return userListActivity.noUserFoundStrip;
	}

	private HashMap<Integer, CheckedTextView> checkedViews = new HashMap<Integer, CheckedTextView>(); 
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public static RelativeLayout getCloseSearchLayout(
			UserListActivity userListActivity) {
		return userListActivity.closeSearchLayout;
	}

	/**
	 * Static and replaced with a fresh empty SelectionList on every onCreate, so any earlier
	 * entries are dropped when the screen is created again.
	 */
	public static SelectionList<String> userQueue;

	public static ImageView getSearchNowIcon(
			UserListActivity userListActivity) {
		return userListActivity.searchNowIcon;
	}

	

	public static EditText getSearchEditText(UserListActivity userListActivity) {
		return userListActivity.searchEditText;
	}

	public static TextView getNoUsersFoundLabel(
			UserListActivity userListActivity) {
		return userListActivity.noUsersFoundLabel;
	}

	/**
	 * Set together by parseUserList: parsedUsers holds the rows kept from the last reply, and
	 * totalUsers holds the raw entry count of that reply.
	 */
	List<UserListRow> parsedUsers = new ArrayList<UserListRow>();
	int totalUsers = 0;
	/**
	 * Starts at 1 and grows by 10 on each load-more callback, whether or not a new page is
	 * requested.
	 */
	public int loadedCount = 1;

	/**
	 * The stored string is parsed with Integer.parseInt by loadMoreUsers, so a non-numeric value
	 * makes the next page restart from "0".
	 */
	public static void setPageStart(UserListActivity userListView, String pageStart1) {
		userListView.pageStart = pageStart1;
	}

	public static String getPageStart(UserListActivity userListActivity) {

		return userListActivity.pageStart;
	}

	public static void setSearchText(UserListActivity userListView, String searchText2) {
		userListView.searchText = searchText2; 
		
	}

	public static String getSearchText(UserListActivity userListActivity) {
		return userListActivity.searchText;
	}

	public static boolean isSearchCleared(UserListActivity userListView) {
		return userListView.searchCleared;
	}

	public static void resetSearchCleared(UserListActivity userListView) {
		userListView.searchCleared = false;
	}

	public static void setResponseMessage(UserListActivity userListActivity, String string) {
		userListActivity.responseMessage = string;
	}

	public static String getResponseMessage(UserListActivity userListActivity) {
		return userListActivity.responseMessage;
		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure during setup is logged with code 9086, and the screen is then closed.
		try
		{
			super.onCreate(savedInstanceState);
	
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	
			setContentView(R.layout.all_user_list);
			CacheDatabaseHelper.getInstance(UserListActivity.this);
			
			// Created here but not registered; onResume registers it for the close-all broadcast.
			finishReceiver = new UserListCloseReceiver(UserListActivity.this, (byte) 0);
	
			screenHeight = displaymetrics.heightPixels;
			screenWidth = displaymetrics.widthPixels;
			Bundle extra = getIntent().getExtras();
	
			if (extra != null) {
				contentId = extra.getString("ContentId");
			}
	
			// Keeps the soft keyboard hidden when the screen opens, even though the search box can
			// take focus.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
			userListView = (EndlessUserListView) findViewById(R.id.aul_users_lists);
	
			users = new ArrayList<UserListRow>();
			searchUsers = new ArrayList<UserListRow>();
			userQueue = new SelectionList<String>();
	
			backLayout = (RelativeLayout) findViewById(R.id.aul_back_btn_top_bar_logo_lay);
			titleText = (TextView) findViewById(R.id.aul_top_bar_title_tv);
			topBarLogo = (ImageThumbLayout) findViewById(R.id.aul_top_bar_logo);
			topBar = (RelativeLayout) findViewById(R.id.aul_topbar);
			doneLayout = (RelativeLayout) findViewById(R.id.aul_done_main_lay);
			searchMainLayout = (RelativeLayout) findViewById(R.id.aul_search_main_lay);
			searchContainerLayout = (RelativeLayout) findViewById(R.id.container_search_layout);
			searchNowIcon = (ImageView) findViewById(R.id.aul_searchnow_iv);
			searchEditText = (EditText) findViewById(R.id.aul_txtSearch);
			noUserFoundStrip = (RelativeLayout) findViewById(R.id.aul_no_user_found_strip_lay);
			noUserFoundText = (TextView) findViewById(R.id.aul_no_user_found_tv);
			noUsersFoundLabel = (TextView) findViewById(R.id.noUsersFound);
			closeSearchLayout = (RelativeLayout) findViewById(R.id.aul_close_search_lay);
	
			progressFooter = (ImageView) findViewById(R.id.progressFooter);
			titleText.setTypeface(ListActivity.fontLight);
			searchEditText.setTypeface(ListActivity.fontLight);
			noUserFoundText.setTypeface(ListActivity.fontLight);
			noUsersFoundLabel.setTypeface(ListActivity.fontLight);
	
			backLayout.setOnClickListener(this);
			doneLayout.setOnClickListener(this);
			searchNowIcon.setOnClickListener(this);
			closeSearchLayout.setOnClickListener(this);
			searchEditText.setOnEditorActionListener(editorActionListener);
			searchEditText.addTextChangedListener(searchTextWatcher);
	
			// The top bar takes 8% of the screen height, cut down to an int; on a 1920 px tall
			// screen that is (int) 153.6 = 153 px, and the same value is used as the done button's
			// width so it stays square.
			topBarHeight = (int) (screenHeight * 0.08);
			topBar.getLayoutParams().height = topBarHeight;
			doneLayout.getLayoutParams().width = topBarHeight;
	
			// Read after setContentView so it uses the search container's height from the layout;
			// with a 120 px container and a 153 px bar the offset is 273.
			listOffset = searchContainerLayout.getLayoutParams().height
					+ topBarHeight;
			// The top padding pushes the search box below the top bar, plus a 4-unit gap scaled by
			// AppUtils.scaleForDensity.
			searchContainerLayout
					.setPadding(0,
							topBarHeight + AppUtils.scaleForDensity(UserListActivity.this, 4), 0,
							0);
			// The top-bar icon value from the application metadata is passed twice, once with its
			// extension stripped and once as is, with R.drawable.topbar_logo also passed to the
			// loader.
			new ImageLoadManager(UserListActivity.this)
					.load(topBarLogo,
							AppUtils.getFileNameWithoutExtension(AppState
									.getInstance().metaVO.getApplicationVO()
									.getTop_bar_icon()),
							AppState.getInstance().metaVO.getApplicationVO()
									.getTop_bar_icon(), 0, 0,
							296, false,
							R.drawable.topbar_logo, false);
	
			// The task starts before the adapter is attached; the adapter still wraps the same
			// users list, so rows the task adds later show up once the adapter is notified.
			userListTask = new GetUserListTask(UserListActivity.this);
			userListTask.execute();
	
			userAdapter = new UserListAdapter(this, users, listOffset);
	
			// Multiple choice lets several rows be picked at once; the selection that counts is
			// userAdapter.selectedUsers, which onItemClick updates.
			userListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			userListView.showLoadingFooter();
			userListView.setUserAdapter(userAdapter);
			userListView.setLoadMoreListener(this, getApplicationContext());
			userListView.setOnItemClickListener(this);
		}
		
		catch(Exception error)
		{
			AppUtils.logError(9086, "Error in UserListActivity :" + error.toString(), AppState.getInstance().getDeviceId(UserListActivity.this), UserListActivity.this, error);
			finish();

		}
	}
	
	/**
	 * Returns null when the string is not valid JSON, so callers must check for null before
	 * reading from the result.
	 */
	public static JSONObject getActivityJson(String activityJson){
		JSONObject jObj = null;
		try{
				jObj = new JSONObject(activityJson);
			}catch(JSONException e)
			{
				e.printStackTrace();
			}
		return jObj;
	}
	
	
	/**
	 * Returns the parsed rows and also writes them into parsedUsers. When "user_list" is absent or
	 * is not an array, the method keeps no rows, stores the "resp" text (empty if that key is
	 * missing too) in responseMessage and returns an empty list. An entry missing any of the four
	 * keys throws JSONException to the caller, and rows already parsed in that call are not
	 * stored.
	 */
	public static List parseUserList(UserListActivity userListView,
			JSONObject jObj1) throws JSONException
	{
		List<UserListRow> parsedList = new ArrayList<UserListRow>();
		if(jObj1.optJSONArray("user_list") != null)
		{   
			JSONArray userList = jObj1.getJSONArray("user_list");
			Log.d("userlist size", "=" + userList.length());
			for (int i = 0; i < userList.length(); i++) {
				String  uid,jabberId,userName,imageThumb;
				uid = userList.getJSONObject(i).getString("uid");
				jabberId = userList.getJSONObject(i).getString("jabber_id");
				userName = userList.getJSONObject(i).getString("user_name");
				imageThumb = userList.getJSONObject(i).getString("user_profile_url");
				
				// Entries with an empty user name are dropped but still counted in totalUsers
				// below, so a reply of 20 entries with 2 blank names keeps 18 rows yet reports a
				// full page.
				if(!userName.equalsIgnoreCase("")){
					UserListRow user = new UserListRow(imageThumb, userName, uid);
					parsedList.add(user);
				}
			}
			userListView.totalUsers  = userList.length();
			userListView.parsedUsers = parsedList;
		}
		else{
			userListView.responseMessage = jObj1.optString("resp");
		}
		
		return parsedList;
	}

	@Override
	public void loadMoreUsers() {
		System.out.println("Load data");
		loadedCount += 10;
		
		if(totalUsers >= 20){
			
			totalUsers = 0;
			try {
				 // Moves forward by one page of 20: "0" becomes "20", then "40"; if pageStart is
				 // not a number, paging restarts at "0".
				 pageStart = (Integer.parseInt(pageStart)+20)+"";
		  } catch (Exception e) {
			  pageStart="0";
		  }
			new GetUserListTask(UserListActivity.this).execute();
		}
			
	}
	
	/**
	 * Builds {"type":"getUserList","data":{...}} with the six arguments stored as strings under
	 * their request keys. Puts with string values do not throw here, so the full envelope is
	 * returned.
	 */
	public static JSONObject buildUserListRequest(String channelId,String uid,String startIndex,String expectedSize,String startWithAlphabet,String searchText) {

		JSONObject json = new JSONObject();
		JSONObject jObj = new JSONObject();

		try {

			json.put("channel_id", channelId);
			json.put("uid", uid);
			json.put("start_index", startIndex);
			json.put("expected_size", expectedSize);
			json.put("start_with_alphabet", startWithAlphabet);
			json.put("search_text", searchText);
			
			jObj.put("type", "getUserList");
			jObj.put("data", json);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObj;
	}
	
	
	/**
	 * Builds {"type":"setRecommend","data":{...}}, with the selected uids copied in array order
	 * into "recomm_to_uid".
	 */
	public static JSONObject buildRecommendRequest(String uid,String channelId,String cid,String[] selectedUids) {

		JSONObject json = new JSONObject();
		JSONArray users = new JSONArray();
		
		JSONObject jObj = new JSONObject();

		try {
			for(int i  =0 ; i< selectedUids.length;i++){
				users.put(selectedUids[i]);
			}			
			
			json.put("uid", uid);
			json.put("cid", cid);
			json.put("channel_id", channelId);
			json.put("recomm_to_uid", users);
			
			jObj.put("type", "setRecommend");
			jObj.put("data", json);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObj;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.aul_back_btn_top_bar_logo_lay:
			finish();
			
			break;

		// A recommendation is sent only when at least one user is selected; an empty selection
		// only shows a toast.
		case R.id.aul_done_main_lay:
			if(userAdapter.selectedUsers.size() > 0 ){
				doneTask = new SetRecommendationTask(UserListActivity.this);
				doneTask.execute();
			}
			else{
				Toast.makeText(getApplicationContext(), "No user Selected", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.aul_searchnow_iv:
			// The query is trimmed and paging goes back to the first page; a blank query only
			// shows a toast.
			searchText = searchEditText.getText().toString().trim();
			pageStart = "0";
			if (searchText.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"please enter text to search", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		// Clears the query and the no-result strip, marks the search as cleared, and reloads the
		// list from index 0 with a new task.
		case R.id.aul_close_search_lay:
			searchText = "";
			searchEditText.setText("");
			pageStart = "0";
			noUserFoundStrip.setVisibility(View.GONE);
			searchCleared  = true;
			userListTask = new GetUserListTask(UserListActivity.this);
			userListTask.execute();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is toggled first so the count below already includes this tap: a third
		// pick shows "3 users selected", and dropping back to none hides the done button and
		// restores the default title.
		userAdapter.toggleSelection(position);
		int count = userAdapter.selectedUsers.size();
		if(count == 0){
			titleText.setText("Select Users");
			doneLayout.setVisibility(View.GONE);
		}
		else{
			titleText.setText(count + " users selected");
			doneLayout.setVisibility(View.VISIBLE);
		}
		userAdapter.notifyDataSetChanged();
	
	}
	
	/**
	 * Field initializers run when the object is built, before onCreate, so both listeners get this
	 * activity already; onCreate then attaches them to the search box.
	 */
	TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(UserListActivity.this);
	TextWatcher searchTextWatcher = new UserListSearchWatcher(UserListActivity.this);
	
	public static void animateHeight(final View v) {
	    // Uses the measured height, so it should be called after the view has been laid out; an
	    // unmeasured view gives 0 and a zero-length animation.
	    int initialHeight=v.getMeasuredHeight();


	    final int distanceToTravel=(int)(initialHeight);
	    
	    final Animation animation = new HideViewAnimation(v);

	    // one millisecond per density-independent pixel of height
	    int duration=(int)(distanceToTravel / v.getContext().getResources().getDisplayMetrics().density);

	    animation.setDuration(duration);
	    v.startAnimation(animation);
	}
	
	
	@Override
	protected void onStop() { 

		// Runs only when the top package no longer contains "com.quaralin", i.e. the app itself
		// was left, not just this screen.
		if (AppUtils.getTopPackageName(UserListActivity.this).contains(
				"com.quaralin") == false) {
		
			AppUtils.sendTimeSpent(UserListActivity.this);
		
		pauseResumePrefs = UserListActivity.this.getSharedPreferences(
				"pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.markAppInBackground(pauseResumePrefs);
		}
		super.onStop();

	}
	
	@Override
	protected void onPause() {

		AppUtils.sendTimeSpentIfScreenOff(UserListActivity.this);

	
		super.onPause();

	}

	@Override
	protected void onResume() {

		// The session timer starts and the shared "pause_resume_info_Pref" preferences are handed
		// to AppUtils.onAppResumed, the file that onStop also uses to mark the app as in the
		// background.
		AppUtils.startSessionTimer();
		
		pauseResumePrefs = UserListActivity.this.getSharedPreferences(
				"pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(UserListActivity.this, pauseResumePrefs);

		try { 

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);
			intentFilter
					.addAction("finish_all_activities_close_app");

			// Unregistering before registering keeps repeated resumes from stacking registrations
			// of the same receiver; any failure in this block is ignored so resuming goes on.
			AppUtils.unregisterLocalReceiver(UserListActivity.this, finishReceiver);
			AppUtils.registerLocalReceiver(UserListActivity.this, intentFilter,
					finishReceiver); 

		} catch (Exception e) {
		}

		
		
		
		super.onResume(); 

	}
	
	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onResume so the broadcast no longer reaches this
		// finished screen.
		AppUtils.unregisterLocalReceiver(this, finishReceiver);
		super.onDestroy();
	}

}
