/*
 * Shows a list of users, together with the groups held in the app's metadata, so the user can pick
 * who receives a recommendation or, when content details arrive in the launching intent, a share.
 * onCreate reads the intent extras, builds the screen with a spinner footer and starts a
 * RecommendUserLoader, whose results are fed back through parseUsers into two parallel user lists.
 * Helper classes for searching, scrolling, sending and the group popup reach the activity's
 * private state only through the static accessors at the end. Send checks that something is
 * selected, then either asks for a note in a dialog or starts a RecommendTask at once; back
 * returns the edited users as the activity result.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.vo.AppVO;
import com.quaralin.vo.GroupsVO;
import com.quaralin.vo.UserListVO;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RecommendSearchWatcher;
import unnamed.RecommendScrollListener;
import unnamed.SendClickListener;
import unnamed.DismissClickListener;
import unnamed.RecommendUserLoader;
import unnamed.RecommendListAdapter;
import unnamed.RecommendTask;
import unnamed.ConfirmDialog;
import unnamed.ImageLoadManager;
import unnamed.RecommendUserController;
import unnamed.SearchTextWatcher;
import unnamed.RecommendUserAdapter;
import unnamed.AppState;
import unnamed.AppUtils;

/**
 * Handles clicks itself for the back, clear and send controls; every other listener is a separate
 * helper class that is given this activity.
 */
public class RecommendActivity extends Activity implements OnClickListener
{

	/**
	 * Expandable list of groups and users; a progress footer is attached in onCreate.
	 */
	private ExpandableListView listView;
	public ImageLoadManager helper;
	private EditText searchText;
	private Button clearButton,sendButton;
	private ImageView backButton;
	private RelativeLayout fullScreenLayout;
	/**
	 * userKey is the device id, categoryId comes from the "cid" extra, and a non-null
	 * contentDetails switches the screen into share mode.
	 */
	private String userKey,categoryId,contentDetails;
	private Typeface typeface;
	private RecommendUserLoader userListTask;
	/**
	 * These flags are read and written by helper classes through the static setters and getters
	 * below, not by this class's own methods.
	 */
	private boolean loadingMore,groupsFiltered,initialLoad;
	private RecommendUserController groupPopup;
	private LinearLayout footerLayout;
	/**
	 * Receives every parsed user and is never cleared here, so its size keeps growing; each user's
	 * actualIndex is its position in this list.
	 */
	private ArrayList<UserListVO> allUsers=new ArrayList<UserListVO>();
	/**
	 * Copies of the users in allUsers, in the same order; parseUsers clears it when asked to
	 * reset, leaving allUsers intact.
	 */
	private ArrayList<UserListVO> displayedUsers=new ArrayList<UserListVO>();
	/**
	 * Handed back to the caller as the activity result when the screen closes through handleBack.
	 */
	private ArrayList<UserListVO> editedUsers  = new ArrayList<UserListVO>();
	/**
	 * A non-empty list counts as a selection when send is pressed, even if no user or group is
	 * checked.
	 */
	private ArrayList<String> selectedIds  = new ArrayList<String>();
	private RecommendListAdapter adapter;
	/**
	 * Parsed from a bracketed list string, e.g. "[a,b]" gives {"a","b"}; spaces are not trimmed,
	 * so "[a, b]" gives {"a"," b"}.
	 */
	public  String[] filledChoices;
	/**
	 * -1 means no count has been parsed from a server reply yet; resetResultCount returns it to
	 * this state.
	 */
	private long resultCount=-1;
	private TextView statsView;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        userKey=AppState.getInstance().getDeviceId(this);
        // Without extras, categoryId, contentDetails and filledChoices all stay null.
        if(getIntent().getExtras()!=null)
        {
        	categoryId=getIntent().getExtras().getString("cid");
        	if(getIntent().getExtras().containsKey("contentdetails"))
        	{
        		contentDetails=getIntent().getExtras().getString("contentdetails");
        	}
        	if(getIntent().getExtras().containsKey("filledChoices"))
        	{
        		String  etFilledChoices=getIntent().getExtras().getString("filledChoices");
        		// Only the brackets are removed before splitting on commas; an empty string still
        		// yields a one-element array holding "".
        		etFilledChoices=etFilledChoices.replace("[", "");
        		etFilledChoices=etFilledChoices.replace("]", "");
        		filledChoices=etFilledChoices.split(",");
        	}
        	
        }
        setContentView(R.layout.recommendnewwlayout);
        // Keeps the soft keyboard closed when the screen opens, even though a search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.helper=new ImageLoadManager(this);
        typeface=Typeface.createFromAsset(getAssets(),"myriad.otf");

        this.searchText=(EditText)this.findViewById(R.id.searchtext);
        this.clearButton=(Button)this.findViewById(R.id.clear);
        this.backButton=(ImageView)this.findViewById(R.id.back);
        TextView categoryName=(TextView) this.findViewById(R.id.categoryname);
        listView = (ExpandableListView)findViewById(R.id.listView);
        sendButton=(Button)findViewById(R.id.send);
        RelativeLayout topBar=(RelativeLayout)findViewById(R.id.topBar);
        fullScreenLayout=(RelativeLayout)findViewById(R.id.fullScreen);
        statsView=(TextView)this.findViewById(R.id.contentStats);
        AppUtils.resizeLayoutHeight(topBar, this);
        backButton.setScaleType(ScaleType.FIT_START);
        categoryName.setTypeface(typeface);
        sendButton.setTypeface(typeface);
        this.statsView.setTypeface(typeface);
        // AppState's pendingCount is used as the title's text size in pixels; the group popup's
        // title uses the same value.
        categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pendingCount);
        searchText.setHint(this.getResources().getString(R.string.search_users));
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        searchText.addTextChangedListener(new RecommendSearchWatcher(this));
        // The footer holds only a spinner and is added before any adapter is set, which older
        // Android versions require of addFooterView.
        footerLayout=new LinearLayout(this);
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT,Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        footerLayout.setLayoutParams(layoutParams);
        ProgressBar progressBar=new ProgressBar(this);
        footerLayout.addView(progressBar);
        listView.addFooterView(footerLayout);
        // The scroll listener is what asks for further pages as the list nears its end.
        listView.setOnScrollListener(new RecommendScrollListener(this));
        // Share mode only changes the title and button text here; the real difference is in how
        // send is handled in onClick.
        if(contentDetails!=null)
        {
        	categoryName.setText(this.getResources().getString(R.string.share_with_user));
        	sendButton.setText(this.getResources().getString(R.string.share));
        }
        // Set before the first loader starts so the helpers can tell the first page apart from
        // later ones.
        initialLoad=true;
        userListTask=new RecommendUserLoader(this,this,"",0,false,true);
        userListTask.execute("");
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Casts the list's current adapter, so it must only run after a RecommendListAdapter has been
     * set on listView.
     */
    public final void refreshAdapter()
    {
    	((RecommendListAdapter)listView.getExpandableListAdapter()).clearGroups();
    	((RecommendListAdapter)listView.getExpandableListAdapter()).clearUsers();
    	((RecommendListAdapter)listView.getExpandableListAdapter()).notifyDataSetChanged();
    }
    /**
     * Reopened in onResume and in onStop under the same preference file name, so both calls work
     * on the same stored pause/resume state.
     */
    SharedPreferences prefs;
    @Override 
    public void onResume() 
    {
         //start counting the time you spent in app
    	AppUtils.startSessionTimer();
	    prefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
	    AppUtils.onAppResumed(this, prefs);
	 
        super.onResume();
    } 
    
    @Override
    public void onDestroy() 
    {
    	super.onDestroy();
    }

    @Override 
    public void onStop() 
    {
        //here check for pause/background event
    	String appPackageName=AppUtils.getTopPackageName(this);
    	// Only counts as going to the background when the top package is not this app, so moving
    	// to another of its own screens does not stop the session.
    	if(!appPackageName.contains("com.quaralin"))
    	{
    		AppUtils.sendTimeSpent(this);	
    		//set background flag & clear preferences
    		prefs = getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
        	AppUtils.markAppInBackground(prefs);
            
    	}
    	   	
        super.onStop();
    }  
    
    @Override
    protected void onPause() 
    {
    	// Time is reported here only when the screen is off, since onStop already covers leaving
    	// for another app.
    	AppUtils.sendTimeSpentIfScreenOff(this);
    	
        super.onPause();
    }
    
    @Override
    public void onBackPressed()
    {
    	this.handleBack();
    }
    
	/**
	 * Back first closes the group popup when it is showing, so one back press never both hides the
	 * popup and leaves the screen.
	 */
	private void handleBack()
	{
		if(groupPopup!=null&&groupPopup.rootLayout.getVisibility() == View.VISIBLE)
		{
			hideGroupPopup();
		}
		else
		{
			Intent intent=new Intent();
			// The edited users go back under this key with RESULT_OK, whatever was changed,
			// including an empty list.
			intent.putParcelableArrayListExtra("com.drona.EditedResults",editedUsers);
			setResult(RESULT_OK,intent);
			this.finish();
		}
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.back:
			this.handleBack();
			break;
		case R.id.clear:
			// Clearing the text fires the search watcher just as typing would.
			searchText.setText("");
			break;
		case R.id.send:
			// A selection is looked for in order: a checked user in allUsers, then any stored id,
			// then a checked group in the app metadata; later checks run only if earlier ones
			// found nothing.
			boolean isElementChecked=false;
			for(int i=0;i<allUsers.size();i++)
			{
				UserListVO vo=allUsers.get(i);
				if(vo.isChecked())
				{
					isElementChecked=true;
					break;
				}
			}
			if(selectedIds.size()>0)
			{
				isElementChecked=true;
			}
			if(!isElementChecked)
			{
				// Groups come from the shared application metadata in AppState, not from this
				// activity's lists.
				AppVO vo = AppState.getInstance().metaVO.getApplicationVO();
				for (int i = 0; i < vo.getGrouplist().size(); i++) 
				{
					GroupsVO currentGroup = vo.getGrouplist().get(i);
					if (currentGroup.isChecked()) 
					{
						isElementChecked = true;
						break;
					}
				}
			}
			// With nothing selected, a system message is shown and nothing is sent.
			if(!isElementChecked)
			{
				AppUtils.showMessage(this, getResources().getString(R.string.systemmessage) , getResources().getString(R.string.not_selected_any_answer), 11, 0, false);
			}
			else
			{
				// Without content details the user is first asked for an optional note; the actual
				// send starts from SendClickListener when the dialog's send button is pressed.
				if(contentDetails==null)	
				{
					String message=this.getResources().getString(R.string.add_note_message);
					final String title=this.getResources().getString(R.string.add_note);
					final String sendTitle=this.getResources().getString(R.string.send);
					final String cancelTitle=this.getResources().getString(R.string.cancel);
					final ConfirmDialog dialog=new ConfirmDialog(this);
					Window windw=dialog.getWindow();
					windw.setFlags(32, -16777216);
					LayoutInflater inflater=LayoutInflater.from(this);
					View view2=inflater.inflate(R.layout.dialog, null);
					// The left-icon feature must be requested before setContentView, or Android
					// throws; the icon itself can only be set after that.
					dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
					dialog.setContentView(view2);
					// Not cancelable, so the dialog closes only through its own send or cancel
					// buttons.
					dialog.setCancelable(false);
					dialog.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
					dialog.setTitle(title);
					final Button yesButton=(Button)view2.findViewById(R.id.yes);
					final Button noButton=(Button)view2.findViewById(R.id.no);
					TextView descText=(TextView)view2.findViewById(R.id.description);
					EditText editText2=(EditText)view2.findViewById(R.id.edittext);
					editText2.setGravity(Gravity.TOP);
					descText.setTypeface(typeface);
					editText2.setTypeface(typeface);
					descText.setText(message);	
					editText2.setVisibility(View.VISIBLE);
					yesButton.setTypeface(typeface);
					noButton.setTypeface(typeface);
					yesButton.setText(sendTitle);
					noButton.setText(cancelTitle);
					editText2.setHint(this.getResources().getString(R.string.enter_message));
					yesButton.setOnClickListener(new SendClickListener(this, editText2, dialog));
					noButton.setOnClickListener(new DismissClickListener(this, dialog));
					dialog.show();
				}
				else
				{
					// In share mode nothing more is asked; the task starts straight away.
					RecommendTask sendRecommendTask=new RecommendTask(this,this);
					sendRecommendTask.execute(new String[] {""});
				}
			}
			break;
		}
		
	}



	/**
	 * Assumes createGroupPopup has already run; handleBack checks for null first, but other
	 * callers must ensure it themselves.
	 */
	public final void hideGroupPopup() 
	{
		groupPopup.rootLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides every group whose name does not contain the text as a case-insensitive literal
	 * substring, and shows every group that does. An empty text shows all groups. For text "te", a
	 * group named "Team" stays visible and "Dev" is hidden. The adapter is rebuilt only if at
	 * least one hide flag changed, and showing a group that was hidden also clears groupsFiltered.
	 */
	public static void filterGroups(RecommendActivity recommendActivity,String text) 
	{
		boolean isRefresh=false;
		ArrayList<GroupsVO> groupList = AppState.getInstance().metaVO.getApplicationVO().getGrouplist();
		
		for(int i=0;i<groupList.size();i++)
		{
			GroupsVO groupVO=groupList.get(i);
			// Pattern.quote makes characters such as "." or "+" in the search text match
			// literally.
			Matcher matcher = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE).matcher(groupVO.getName());
			if(!matcher.find()&&(!text.equalsIgnoreCase("")))
			{
				if(!groupVO.isHide())
				{
					groupVO.setHide(true);
					isRefresh=true;
				}
			}
			else
			{
				if(groupVO.isHide())
				{
					groupVO.setHide(false);
					if(recommendActivity.groupsFiltered)
					{
						recommendActivity.groupsFiltered=false;
					}
					isRefresh=true;
				}
			}
		}
		if(isRefresh)
		{
			recommendActivity.refreshAdapter();
		}
	}
		
	/**
	 * Builds the popup's view tree from its layout, hands the controller and its fields the views
	 * they need, and registers the controller as the click listener for its buttons. The popup is
	 * added over the full-screen layout but left hidden; handleBack and hideGroupPopup then toggle
	 * its visibility.
	 */
	public static void createGroupPopup(RecommendActivity recommendActivity) 
	{
		// The controller gets the displayedUsers list itself, so later changes to that list are
		// visible to it.
		recommendActivity.groupPopup=new RecommendUserController(recommendActivity,recommendActivity.displayedUsers);
		LayoutInflater inflater=(LayoutInflater)recommendActivity.groupPopup.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		recommendActivity.groupPopup.rootLayout=(RelativeLayout)inflater.inflate(R.layout.addgroupslayout, null);
		recommendActivity.groupPopup.userList=(ListView)recommendActivity.groupPopup.rootLayout.findViewById(R.id.listView);
		RecommendUserAdapter recommendUserAdapter=new RecommendUserAdapter(recommendActivity.groupPopup,recommendActivity.groupPopup.activity);
		recommendActivity.groupPopup.userList.setAdapter(recommendUserAdapter);
		recommendActivity.groupPopup.typeButton=(Button)recommendActivity.groupPopup.rootLayout.findViewById(R.id.type);
		recommendActivity.groupPopup.typeButton.setTypeface(recommendActivity.groupPopup.typeface);
		RelativeLayout topBar=(RelativeLayout)recommendActivity.groupPopup.rootLayout.findViewById(R.id.topBar);
		ImageView backButton=(ImageView)recommendActivity.groupPopup.rootLayout.findViewById(R.id.back);
		recommendActivity.groupPopup.nameInput=(EditText)recommendActivity.groupPopup.rootLayout.findViewById(R.id.groupname);
		recommendActivity.groupPopup.categoryButton=(Button)recommendActivity.groupPopup.rootLayout.findViewById(R.id.category);
		TextView categoryName=(TextView)recommendActivity.groupPopup.rootLayout.findViewById(R.id.categoryname);
		recommendActivity.groupPopup.searchInput=(EditText)recommendActivity.groupPopup.rootLayout.findViewById(R.id.searchtitle);
		backButton.setScaleType(ScaleType.FIT_START);
		AppUtils.resizeLayoutHeight(topBar, recommendActivity.groupPopup.activity);
		recommendActivity.groupPopup.categoryButton.setTypeface(recommendActivity.groupPopup.typeface);
		recommendActivity.groupPopup.nameInput.setTypeface(recommendActivity.groupPopup.typeface);
		categoryName.setTypeface(recommendActivity.groupPopup.typeface);
		categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pendingCount);
		recommendActivity.groupPopup.typeButton.setOnClickListener(recommendActivity.groupPopup);
		recommendActivity.groupPopup.categoryButton.setOnClickListener(recommendActivity.groupPopup);
		backButton.setOnClickListener(recommendActivity.groupPopup);
		recommendActivity.groupPopup.searchInput.addTextChangedListener(new SearchTextWatcher(recommendActivity.groupPopup));
		recommendActivity.groupPopup.skipFilter = true;
		// Added to the full-screen layout so that, once shown, it is drawn above the main list.
		recommendActivity.fullScreenLayout.addView(recommendActivity.groupPopup.rootLayout);
		recommendActivity.groupPopup.rootLayout.setVisibility(View.GONE);
		
	}

	/**
	 * Reads one page of users from a reply. A missing "user_list" throws and is caught, leaving
	 * the lists and count unchanged. If "result_count" does not parse, the previous count is kept.
	 * With isReset only displayedUsers is cleared, so actualIndex keeps counting: after 20 earlier
	 * users, a reset page of 10 gives displayed rows 0–9 with actualIndex 20–29, which still point
	 * into allUsers.
	 */
	public static void parseUsers(RecommendActivity recommendActivity,JSONObject userObject,boolean isReset) 
	{
		try
		{
			JSONArray userArray=userObject.getJSONArray("user_list");
			String resultCount=userObject.optString("result_count");
			if((resultCount!=null)&&(resultCount.length()>0))
			{
				try
				{
					recommendActivity.resultCount=Long.parseLong(resultCount);
				}
				catch (Exception e) 
				{
					System.out.println(e.toString());
				}
			}
			if(userArray!=null)
			{
				if(isReset==true)
				{
					recommendActivity.displayedUsers.clear();
				}
				for(int i=0;i<userArray.length();i++)
				{
					JSONObject userDict=(JSONObject)userArray.get(i);
					UserListVO vo=new UserListVO();
					vo.setDesignation(userDict.optString("designation"));
					vo.setName(userDict.optString("name"));
					vo.setFuid(userDict.optString("fuid"));
					// The last activity time is stored exactly as the server sent it, with no
					// parsing.
					String lastSeen=userDict.optString("last_activity_time");
					vo.setLastActivityTime(lastSeen);
					vo.setActualIndex(recommendActivity.allUsers.size());
					// Only the string "0" turns recommending off; any other value, or no value,
					// keeps the object's default.
					String recommendingAllowed=userDict.optString("is_recommend_allowed");
					if(recommendingAllowed!=null && recommendingAllowed.equalsIgnoreCase("0"))
					{
						vo.setRecommendongAllowed(false);
					}
					recommendActivity.allUsers.add(vo);
					// The displayed copy is a separate object, so its checked state is not shared
					// with the one in allUsers; only the fields copied here and actualIndex
					// connect them.
					UserListVO vo2=new UserListVO();
					vo2.setDesignation(vo.getDesignation());
					vo2.setName(vo.getName());
					vo2.setFuid(vo.getFuid());
					vo2.setLastActivityTime(vo.getLastActivityTime());
					vo2.setRecommendongAllowed(vo.isRecommendongAllowed());
					vo2.setActualIndex(vo.getActualIndex());
					recommendActivity.displayedUsers.add(vo2);
				}
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
	}	
	
	public static ExpandableListView getListView(RecommendActivity recommendActivity) 
	{
		return recommendActivity.listView;
	}

	/**
	 * Lets helper classes replace the running loader, e.g. when a new search or page needs a new
	 * task.
	 */
	public static void setUserListTask(RecommendActivity recommendActivity,RecommendUserLoader userListTask2) 
	{
		recommendActivity.userListTask=userListTask2;
	}

	public static RecommendUserLoader getUserListTask(RecommendActivity recommendActivity) 
	{
		return recommendActivity.userListTask;
	}

	public static String getContentDetails(RecommendActivity recommendActivity) 
	{
		return recommendActivity.contentDetails;
	}

	public static  String getUserKey(RecommendActivity recommendActivity) 
	{
		return recommendActivity.userKey;
	}

	public static Typeface getTypeface(RecommendActivity recommendActivity) 
	{
		return recommendActivity.typeface;
	}

	public static ArrayList<UserListVO> getAllUsers(RecommendActivity recommendActivity) 
	{
		return recommendActivity.allUsers;
	}

	public static ArrayList getDisplayedUsers(RecommendActivity recommendActivity) 
	{
		return recommendActivity.displayedUsers;
	}

	public static ArrayList getSelectedIds(RecommendActivity recommendActivity) 
	{
		return recommendActivity.selectedIds;
	}

	public static String getCategoryId(RecommendActivity recommendActivity)
	{
		return recommendActivity.categoryId;
	}

	public static EditText getSearchText(RecommendActivity recommendActivity) 
	{
		return recommendActivity.searchText;
	}

	public static Button getSendButton(RecommendActivity recommendActivity) 
	{
		return recommendActivity.sendButton;
	}

	public static RecommendUserController getGroupPopup(RecommendActivity recommendActivity) 
	{
		return recommendActivity.groupPopup;
	}

	/**
	 * Set by helpers while a further page is being fetched, which lets the scroll listener avoid
	 * starting a second load.
	 */
	public static void setLoadingMore(RecommendActivity recommendActivity,boolean loadMore) 
	{
		recommendActivity.loadingMore=loadMore;
	}

	public static boolean isLoadingMore(RecommendActivity recommendActivity) 
	{
		return recommendActivity.loadingMore;
	}

	public static void setGroupsFiltered(RecommendActivity recommendActivity,boolean filterGroups)
	{
		recommendActivity.groupsFiltered=filterGroups;
	}

	public static boolean isGroupsFiltered(RecommendActivity recommendActivity) 
	{
		return recommendActivity.groupsFiltered;
	}

	public static void setInitialLoad(RecommendActivity recommendActivity,boolean initialLoad) 
	{
		recommendActivity.initialLoad=initialLoad;
	}

	public static boolean isInitialLoad(RecommendActivity recommendActivity) 
	{
		return recommendActivity.initialLoad;
	}

	public static long getResultCount(RecommendActivity recommendActivity) 
	{
		return recommendActivity.resultCount;
	}
	/**
	 * Returns the count to its not-yet-known state, e.g. before a new search restarts paging.
	 */
	public static void resetResultCount(RecommendActivity recommendActivity) 
    {
    	recommendActivity.resultCount=-1;
    }

	public static LinearLayout getFooterLayout(RecommendActivity recommendActivity) 
	{
		return recommendActivity.footerLayout;
	}

	/**
	 * Only stores the reference in its own field; refreshAdapter uses whatever adapter is actually
	 * set on listView instead.
	 */
	public static void setAdapter(RecommendActivity recommendActivity,	RecommendListAdapter newGroupListAdapter) 
	{
		recommendActivity.adapter=newGroupListAdapter;
	}

	public static RecommendListAdapter getAdapter(RecommendActivity recommendActivity) 
	{
		return recommendActivity.adapter;
	}

	public static TextView getStatsView(RecommendActivity recommendActivity) 
    {
    	return recommendActivity.statsView;
    }

	/**
	 * The same list that handleBack returns to the caller, so changes made through it appear in
	 * the result.
	 */
	public static ArrayList getEditedUsers(RecommendActivity recommendActivity) 
	{
		return recommendActivity.editedUsers;
	}

}
