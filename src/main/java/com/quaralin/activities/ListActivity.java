/*
 * Runs the main content list screen. onCreate reads the user and channel ids from AppState and
 * AppDatabase, inflates the layout, wires the click, scroll, touch and text listeners, and fills
 * displayedItems from the cached category or inbox rows. handleIntent then decides whether to open
 * one item, start a category fetch, open settings or switch to bookmark mode. Background tasks and
 * listener classes reach the activity's private state only through the static getter and setter
 * pairs, which take the activity as an argument, and they call back into static helpers such as
 * storeInboxItems, syncNewContent and replaceDisplayedItems. Every refill of displayedItems clears
 * it, re-adds rows and installs a new ContentListAdapter, while unfilteredItems keeps a copy so
 * that closing a search can restore the earlier rows.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import com.quaralin.custom.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.NotificationsFeedsVO;
import com.quaralin.vo.RecommendedByVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CacheDatabaseHelper;
import unnamed.CancelDialogClickListener;
import unnamed.CategoryAdapter;
import unnamed.CategoryContentTask2;
import unnamed.CommentsAdapter2;
import unnamed.ConfirmDialog;
import unnamed.ContentParser;
import unnamed.ContentTypeAdapter;
import unnamed.DeleteInboxClickListener;
import unnamed.DialogDismissListener;
import unnamed.DismissDialogClickListener2;
import unnamed.ExpandCollapseAnimation;
import unnamed.ContentListAdapter;
import unnamed.GetBookmarkTask;
import unnamed.GetKnowledgeFeedTask;
import unnamed.HideAnimationTimerTask;
import unnamed.HideKeyboardRunnable;
import unnamed.HideListViewClickListener;
import unnamed.ImageLoadManager;
import unnamed.ListActivityReceiver;
import unnamed.ListHandler;
import unnamed.ListScrollGestureListener;
import unnamed.ListScrollListener;
import unnamed.ListSearchWatcher;
import unnamed.ListStartupCallback;
import unnamed.ListTouchBlocker;
import unnamed.ListTouchListener;
import unnamed.LoadCategoryTask;
import unnamed.LoadMoreInboxTask;
import unnamed.OpenVideoItemClickListener;
import unnamed.ScrollToTopClickListener;
import unnamed.SearchContentTask;
import unnamed.ToggleKeyboardRunnable;

/**
 * The activity is itself the click listener for the header sections registered in onCreate, and
 * onClick dispatches on the clicked view's id.
 */
public class ListActivity extends Activity implements View.OnClickListener {
    /**
     * categoryName, categoryId and inboxId are static, so they outlive a single instance and other
     * classes can read them. onCreate resets inboxId to "0", and handleIntent overwrites the
     * category fields from intent extras. saveItemToCache and syncNewContent key the category
     * cache by categoryId.
     */
    public static String categoryName = "";
    public static String categoryId = "";
    public static String inboxId = "0";
    /**
     * Set true by an Enter-key search in dispatchKeyEvent and set false when the search bar is
     * closed. While it is true, a second Enter does not take a new snapshot, so unfilteredItems
     * keeps the rows from before the first search.
     */
    public static boolean searching;

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int notificationCount = 0;
    static long lastClickTime = 0;

    /**
     * When true, onBackPressed closes the notification list without its slide-out animation. Both
     * back paths reset it to false after closing that list.
     */
    public static boolean filterDismissing = false;
    public static boolean topBarHidden = false;
    public static boolean notificationsShown = false;
    public static boolean inboxShown = false;
    /**
     * Set when the intent's nested bundle has type "bookmarked". While it is set, tapping the
     * category header does nothing, and back cancels the bookmark task and finishes the activity.
     */
    public static boolean bookmarkMode = false;
    public static boolean firstLaunch = true;
    /**
     * Loaded from assets in every onCreate and held statically so that other classes can apply the
     * same typefaces. showRecommendedDialog depends on fontRegular being loaded already.
     */
    public static Typeface fontRegular;
	public static Typeface fontBlack;
	public static Typeface fontLight;
	public static Typeface fontThin;
	public static Typeface fontCondensedBold;
	public static Typeface fontCondensedLight;
	public ArrayList<RecommendedByVO> recommendedByList = null;
    
	private RelativeLayout backSection,topBar,filterSection,topBarSection;
	private RelativeLayout searchLayout;
	private RelativeLayout categoryNameSection;
    private RelativeLayout  containerFilterList, containerCategoriesList, containerNotificationList, closeSearchSection;
    private RelativeLayout  newContentSection;
    private RelativeLayout notificationSection;
    private RelativeLayout overlayTrainingScreen;
    private RelativeLayout gotItButtonSection;
    private RelativeLayout inboxSection;
    private RelativeLayout newNotificationSection;
    private TextView  filterText;
    private TextView  categoryNameView, contentStatsText;
    private TextView  newContentText;
    private TextView notificationBadgeText;
    private TextView gotItText;
    private TextView recommendDescriptionText;
	private TextView commentDescriptionText;
	private TextView deleteDescriptionText;
	private TextView inboxDescriptionText;
	public SwipeRefreshLayout swipeRefresh;
	
    /**
     * The rows that contentList's adapter is built over. Refills clear this same LinkedList object
     * and re-add into it, rather than assigning a new list, and then build a new adapter around
     * it.
     */
    private LinkedList<DataVO> displayedItems;
    /**
     * Cleared before each Enter-key search starts a SearchContentTask. Helpers reach it through
     * getSearchResults.
     */
    private LinkedList<DataVO> searchResults;
    private LinkedList<DataVO>  filteredItems;
    /**
     * A copy of displayedItems taken by snapshotUnfiltered before a search starts. Closing the
     * search or tapping the filter text puts these rows back through replaceListItems.
     */
    private LinkedList<DataVO>  unfilteredItems;
    /**
     * The rows read from the category cache table. syncNewContent compares its first cid with the
     * fresh content to decide how to rewrite the cache. In inbox mode, dispatchKeyEvent also fills
     * it from displayedItems as the source for LoadCategoryTask.
     */
    private LinkedList<DataVO>  cachedCategoryItems;
    private LinkedList<DataVO>  cachedInboxItems;
    /**
     * The list that parseInboxJson hands to contentParser. storeInboxItems reads its size and
     * contents afterwards to set the page count and rewrite the inbox cache.
     */
    private LinkedList<DataVO>  inboxItems;
    /**
     * Cleared at the start of each parseBookmarkJson that gets a non-null response, then filled
     * from the user_bookmark array.
     */
    private LinkedList<DataVO>  bookmarkItems;
    private CategoryContentTask2 categoryTask;
	private GetBookmarkTask bookmarkTask;
    private ContentParser contentParser;
    private ContentListAdapter contentAdapter;
    private ListActivityReceiver actionReceiver;
    private Timer refreshTimer;
    /**
     * Replaced together by scheduleScrollEnable. The earlier pair is cancelled first, so at most
     * one of these tasks is pending at a time.
     */
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    /**
     * Started in onCreate on the footer's progress drawable. Helpers reach it through
     * getFooterAnimation and setFooterAnimation.
     */
    private AnimationDrawable footerAnimation;

    private ImageThumbLayout topBarLogo;
    private EditText searchText;
    private ImageView backImage;
    private ImageView thumbnailProgress;
    private ImageView gotoTopImage;
    private ImageView moreOptionsImage,filterImage;
    

    private ListView categoriesList;
    private ListView filterList;
    private ListView notificationList;
    private ListView contentList;
    private LinearLayout topBarImageLayout;
    
    /**
     * appToken holds AppState's device id, while deviceId holds the channel id that AppDatabase
     * looks up for that token. So getDeviceId returns the channel id, not the device id.
     */
    private String userId,deviceId;
    private String appToken;
    private View footerView = null;
    private String searchQuery = "";
    private String pageSize = "10";
    private String lastCategoryCid = "0";
    /**
     * Starts at "0". parseBookmarkJson overwrites it once for each bookmark entry, so it ends up
     * holding the id of the last entry in the array.
     */
    private String bookmarkId = "0";
    SharedPreferences pauseResumePrefs;
    
    /**
     * topBarHeight is 8% of the screen height and also sets the width of the square filter and
     * notification buttons. newItemsDelta is written by syncNewContent and handleIntent.
     * displayHeight changes only through its static setter.
     */
    private int displayHeight,displayWidth,topBarHeight,newItemsDelta;
    /**
     * storeInboxItems sets this to the smaller of the inbox size and 10. Note that the static
     * getPageSize returns this field, not pageSize.
     */
    private int inboxPageCount = 10;
	private int scrollOffset = 0;
	private int cachedPageSize = 10;
	/**
	 * syncNewContent sets this to the smaller of the fresh content size and 10, which is the
	 * number of rows it writes into the cache in the cases where only the top of the list is kept.
	 */
	private int loadCount = 10;
	private int bookmarkLoadCount = 10;
	/**
	 * Stays -1 until setTotalResultCount or setTotalResultValue stores a count. A
	 * total_result_count that fails to parse leaves the previous value in place.
	 */
	private int totalResultCount = -1;
	private int listSizeBefore = 0;
	/**
	 * Updated through setFirstVisibleItem. The new-content banner click reads it to pick the
	 * position it jumps to before scrolling to the top.
	 */
	private int firstVisibleItem = 0;
		
    private boolean syncRunning;
	/**
	 * scheduleScrollEnable sets this false and markScrollEnabled sets it true. Helpers read it
	 * through isScrollEnabled.
	 */
	private boolean scrollEnabled = true;
	private boolean reloadPending = false;
	
    /**
     * The handler is built with this activity during field initialisation, which happens before
     * onCreate runs.
     */
    private Handler activityHandler = new ListHandler(this);
    public LoadMoreInboxTask contentStore;
    InputMethodManager inputMethodManager;
	private ConfirmDialog confirmDialog;
	private ListScrollGestureListener swipeListener;
    public ArrayList<NotificationsFeedsVO> notificationFeeds;
    
    AdapterView.OnItemClickListener itemClickListener = new OpenVideoItemClickListener(this);

    /**
     * The static accessors take the activity as a parameter so that classes outside this one can
     * read and write its private fields. They return the fields themselves, so the lists handed
     * out are the live objects that the adapter uses.
     */
    public static RelativeLayout getTopBarLayout(ListActivity activity) {
        return activity.topBar;
    }
    public static RelativeLayout getSearchLayout(ListActivity activity) {
        return activity.searchLayout;
    }
    public static RelativeLayout getNewContentLayout(ListActivity activity) {
        return activity.newContentSection;
    }
    public static RelativeLayout getOverlayLayout(ListActivity activity) {
        return activity.overlayTrainingScreen;
    }
    public static TextView getCategoryNameView(ListActivity activity) {
        return activity.categoryNameView;
    }
    public static TextView getFilterTextView(ListActivity activity) {
        return activity.filterText;
    }  
    public static TextView getContentStatsView(ListActivity activity) {
        return activity.contentStatsText;
    }
    public static TextView getNewContentTextView(ListActivity activity) {
        return activity.newContentText;
    }   
    public static EditText getSearchText(ListActivity activity) {
        return activity.searchText;
    }
    public static ImageView getGotoTopImage(ListActivity activity) {
        return activity.gotoTopImage;
    }   
    public static ListView getFilterListView(ListActivity activity) {
        return activity.filterList;
    }  
    public static ListView getCategoriesList(ListActivity activity) {
        return activity.categoriesList;
    }   
    
    /**
     * Despite its name, this returns contentList, the main content list, not categoriesList.
     */
    public static ListView getCategoryListView(ListActivity activity) {
        return activity.contentList;
    }
    
    public static View getFooterView(ListActivity activity) {
        return activity.footerView;
    }   
    public static LinearLayout getTopBarImageLayout(ListActivity activity) {
        return activity.topBarImageLayout;
    }   
    public static String getSearchQuery(ListActivity activity) {
        return activity.searchQuery;
    }
    public static String getUserId(ListActivity activity) {
        return activity.userId;
    }
    public static void setUserId(ListActivity activity, String userId) {
        activity.userId=userId;
    }
    public static void setAppToken(ListActivity activity, String token) {
        activity.appToken=token;
    }   
    public static void setSearchQuery(ListActivity activity, String searchQuery) {
        activity.searchQuery=searchQuery;
    }
    public static String getAppToken(ListActivity activity) {
        return activity.appToken;
    }
    public static String getDeviceId(ListActivity activity) {
        return activity.deviceId;
    }
    public static String getBookmarkId(ListActivity activity) {
        return activity.bookmarkId;
    }
    public static void setDisplayHeight(ListActivity activity, int displayHeight) {
        activity.displayHeight=displayHeight;
    }
    public static int getDisplayHeight(ListActivity activity) {
        return activity.displayHeight;
    }
    /**
     * Returns inboxPageCount, the value that storeInboxItems caps at 10.
     */
    public static int getPageSize(ListActivity activity) {
        return activity.inboxPageCount;
    }
    public static void resetNewItemsDelta(ListActivity activity) {
        activity.newItemsDelta = 0;
    }
    public static void setInboxPageCount(ListActivity activity, int pageSize) {
        activity.inboxPageCount = pageSize;
    }
    public static int getNewItemsDelta(ListActivity activity) {
        return activity.newItemsDelta;
    }
    public static int getCachedPageSize(ListActivity activity) {
        return activity.cachedPageSize;
    }
    public static int getScrollOffset(ListActivity activity) {
        return activity.scrollOffset;
    }
    public static void setCachedPageSize(ListActivity activity, int pageSize) {
        activity.cachedPageSize = pageSize;
    }
    public static void setScrollOffset(ListActivity activity, int scrollOffset) {
        activity.scrollOffset = scrollOffset;
    } 
    public static int getBookmarkLoadCount(ListActivity activity) {
        return activity.bookmarkLoadCount;
    }
    public static void setLoadCount(ListActivity activity, int loadCount) {
        activity.loadCount = loadCount;
    }   
    public static void setBookmarkLoadCount(ListActivity activity, int count) {
        activity.bookmarkLoadCount = count;
    }   
    public static int getLoadCount(ListActivity activity) {
        return activity.loadCount;
    }   
    public static int getFirstVisibleItem(ListActivity activity) {
        return activity.firstVisibleItem;
    }
    public static void setListSizeBefore(ListActivity activity, int listSize) {
        activity.listSizeBefore = listSize;
    }
    /**
     * Stores the count as given. setTotalResultCount, by contrast, parses it from the JSON
     * response.
     */
    public static void setTotalResultValue(ListActivity activity, int totalResult) {
        activity.totalResultCount = totalResult;
    }   
    public static int getListSizeBefore(ListActivity activity) {
        return activity.listSizeBefore;
    }
    public static int getTotalResultCount(ListActivity activity) {
        return activity.totalResultCount;
    }
    public static void setFirstVisibleItem(ListActivity activity, int visibleItem) {
        activity.firstVisibleItem = visibleItem;
    }
    /**
     * Only ever sets the flag true. onCreate sets it false when the activity starts.
     */
    public static void markSyncRunning(ListActivity activity) {
        activity.syncRunning = true;
    }
    public static boolean isSyncRunning(ListActivity activity) {
        return activity.syncRunning;
    }
    public static boolean isScrollEnabled(ListActivity activity) {
        return activity.scrollEnabled;
    }
    public static void markScrollEnabled(ListActivity activity) {
        activity.scrollEnabled = true;
    }
    public static boolean isReloadPending(ListActivity activity) {
        return activity.reloadPending;
    }
    /**
     * The list getters return raw LinkedList types, so callers cast the elements to DataVO
     * themselves.
     */
    public static LinkedList getFilteredItems(ListActivity activity) {
        return activity.filteredItems;
    }
    public static LinkedList getSearchResults(ListActivity activity) {
        return activity.searchResults;
    }   
    public static LinkedList getDisplayedItems(ListActivity activity) {
        return activity.displayedItems;
    }
    public static LinkedList getCachedInboxItems(ListActivity activity) {
        return activity.cachedInboxItems;
    }   
    public static void setCachedCategoryItems(ListActivity activity, LinkedList displayedItems) {
        activity.cachedCategoryItems=displayedItems;
    }
    public static void setCachedInboxItems(ListActivity activity, LinkedList inboxCache) {
        activity.cachedInboxItems=inboxCache;
    }
    public static LinkedList getCachedCategoryItems(ListActivity activity) {
        return activity.cachedCategoryItems;
    }   
    public static LinkedList getInboxItems(ListActivity activity) {
        return activity.inboxItems;
    }
    public static LinkedList getBookmarkItems(ListActivity activity) {
        return activity.bookmarkItems;
    }
    public static void setCategoryTask(ListActivity activity, CategoryContentTask2 categoryTask) {
        activity.categoryTask = categoryTask;
    }
    public static ContentParser getContentParser(ListActivity activity) {
        return activity.contentParser;
    }   
    public static ContentListAdapter getContentAdapter(ListActivity activity) {
        return activity.contentAdapter;
    }   
    public static void setFooterAnimation(ListActivity activity, AnimationDrawable animation) {
        activity.footerAnimation = animation;
    }   
    public static AnimationDrawable getFooterAnimation(ListActivity activity) {
        return activity.footerAnimation;
    }   
    public static ConfirmDialog getConfirmDialog(ListActivity activity) {
        return activity.confirmDialog;
    }   
	public static Handler getActivityHandler(ListActivity activity)
	{
		return activity.activityHandler;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so that this activity opens with no enter animation and
        // uses fade_in_stop as the exit animation.
        this.overridePendingTransition(0, R.anim.fade_in_stop);
        AppState.getInstance().navigationHandler = null;
        super.onCreate(savedInstanceState);
        // All setup runs inside one try. An exception at any step abandons the remaining steps and
        // is reported through AppUtils.logError. The sizing block after this try still runs on its
        // own.
        try {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);			 			
			int count;
			Intent intent;
			
			// These statics survive from earlier instances, so each launch resets the search flag,
			// inbox id and content-type filter before anything reads them.
			searching=false;
			inboxId = "0";
			bookmarkId = "0";
			// filterType holds the active content-type filter code. buildSearchJson sends it as
			// filter_type, and an empty string means no filter.
			AppState.getInstance().filterType="";
			contentParser = new ContentParser(ListActivity.this);
			refreshTimer = new Timer();		
	        actionReceiver = new ListActivityReceiver(ListActivity.this, (byte) 0);
	        displayedItems = new LinkedList<DataVO>();
	        unfilteredItems = new LinkedList<DataVO>();        
	        searchResults = new LinkedList<DataVO>();
	        filteredItems = new LinkedList<DataVO>();
	        // Called only for the singleton's side effect, and its return value is discarded. It
	        // runs before any cache read below.
	        CacheDatabaseHelper.getInstance(ListActivity.this);			
			
			userId=AppState.getInstance().userId;
	        appToken=AppState.getInstance().getDeviceId(ListActivity.this);
			deviceId=AppDatabase.getInstance().getChannelId(appToken, ListActivity.this);
			 // When AppState has no user id, it is looked up by device id in user_id_table, but
			 // only if that table has a row for the token. The result is written back into
			 // AppState so later screens see it too.
			 if((userId==null || userId.equals("")) && AppDatabase.getInstance().hasRecord(appToken, "user_id_table", "device_id"))
			 {
	                AppDatabase.getInstance();
					userId =  AppDatabase.getUserIdByDevice(appToken);
					AppState.getInstance().userId= userId;
			 }
			 fontRegular = Typeface.createFromAsset(getAssets(),"roboto_regular.ttf");
				fontBlack = Typeface.createFromAsset(getAssets(),"roboto_black.ttf");
				fontLight = Typeface.createFromAsset(getAssets(),"roboto_light.ttf");
				fontThin = Typeface.createFromAsset(getAssets(),"roboto_thin.ttf");
				fontCondensedBold = Typeface.createFromAsset(getAssets(),"robotocondensedbold.ttf");
				fontCondensedLight = Typeface.createFromAsset(getAssets(),"roboto_condensed_light.ttf");
			AppState.getInstance().currentActivity=this;
			AppUtils.reloadMetaIfEmpty();
			// The layout must be set before the findViewById calls below, or they would return
			// null.
			setContentView(R.layout.main);
			notificationFeeds = new ArrayList<NotificationsFeedsVO>();
			cachedCategoryItems = new LinkedList<DataVO>();
			cachedInboxItems = new LinkedList<DataVO>();
			inboxItems = new LinkedList<DataVO>();
			bookmarkItems = new LinkedList<DataVO>();
			recommendedByList = new ArrayList<RecommendedByVO>();
			ImageLoadManager imageManager = new ImageLoadManager(ListActivity.this);
			
			Display display = getWindowManager().getDefaultDisplay(); 	        
			
			int width = display.getWidth();  // deprecated
			int height = display.getHeight();  // deprecated	
			displayWidth = width;
			// The value is truncated to an int. For example, a 1920-pixel-high screen gives 0.08 *
			// 1920 = 153.6, which becomes a 153-pixel top bar.
			topBarHeight = (int) (0.08 * height);
			
			
			backSection = (RelativeLayout)this.findViewById(R.id.backSection);
			notificationSection= (RelativeLayout)this.findViewById(R.id.notificationSection);
			topBar = (RelativeLayout)this.findViewById(R.id.topBar);
			filterSection = (RelativeLayout)this.findViewById(R.id.filterSection);
			topBarSection = (RelativeLayout)this.findViewById(R.id.topBarSection);
			searchLayout = (RelativeLayout)this.findViewById(R.id.searchLayout);
			categoryNameSection = (RelativeLayout)this.findViewById(R.id.categoryNameSection);
			containerFilterList = (RelativeLayout)this.findViewById(R.id.container_lstv_Filter);
			containerCategoriesList = (RelativeLayout)this.findViewById(R.id.container_lstv_Categories);
			containerNotificationList = (RelativeLayout)this.findViewById(R.id.container_lstv_Notification);			
			closeSearchSection= (RelativeLayout)this.findViewById(R.id.closeSearchSection);
			newContentSection = (RelativeLayout)this.findViewById(R.id.newContentSection);
			overlayTrainingScreen = (RelativeLayout)this.findViewById(R.id.overlayTrainingScreen);
			gotItButtonSection = (RelativeLayout)this.findViewById(R.id.btnGotIt);
			inboxSection = (RelativeLayout)this.findViewById(R.id.inboxSection);
			newNotificationSection = (RelativeLayout)this.findViewById(R.id.newNotificationSection);
			topBarImageLayout = (LinearLayout)this.findViewById(R.id.topbarimage);
			filterImage = (ImageView)this.findViewById(R.id.filter);
			backImage = (ImageView)this.findViewById(R.id.back);
			gotoTopImage = (ImageView)this.findViewById(R.id.gotoTop);
			thumbnailProgress = (ImageView)this.findViewById(R.id.thumbnailprogress);
			moreOptionsImage = (ImageView)this.findViewById(R.id.moreOptions);
			categoryNameView = (TextView)this.findViewById(R.id.categoryname);
			filterText = (TextView)this.findViewById(R.id.filtertext);
			contentStatsText = (TextView)this.findViewById(R.id.contentStats);
			newContentText = (TextView)this.findViewById(R.id.newContentText);	
			notificationBadgeText = (TextView)this.findViewById(R.id.notificationBadgeCounter);	
			searchText = (EditText)findViewById(R.id.txtSearch);
			inboxDescriptionText = (TextView)findViewById(R.id.txtInboxDescription);
			deleteDescriptionText = (TextView)findViewById(R.id.txtDeleteDescription);
			commentDescriptionText = (TextView)findViewById(R.id.txtCommentDescription);
			recommendDescriptionText = (TextView)findViewById(R.id.txtRecommendDescription);
			gotItText = (TextView)findViewById(R.id.txtGotIt);
			inboxDescriptionText.setTypeface(fontLight);
			deleteDescriptionText.setTypeface(fontLight);
			commentDescriptionText.setTypeface(fontLight);
			recommendDescriptionText.setTypeface(fontLight);
			gotItText.setTypeface(fontRegular);
			contentList = (ListView) findViewById(R.id.listView);
			swipeRefresh=(SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
			swipeRefresh.setColorScheme(R.color.yellow,R.color.red,R.color.yellow,R.color.blue);
			// Sets the pull distance by density: 180 for xhdpi, 120 for hdpi and mdpi, and the
			// layout default for any other density. If the density lookup throws, the distance
			// falls back to 180.
			try
			{
				if(AppUtils.getDensityName(ListActivity.this).equals("xhdpi"))
					swipeRefresh.setDistanceToTriggerSync(180);
				else if(AppUtils.getDensityName(ListActivity.this).equals("hdpi")||(AppUtils.getDensityName(ListActivity.this).equals("mdpi")))
					swipeRefresh.setDistanceToTriggerSync(120);
			}
			catch(Exception e)
			{
				swipeRefresh.setDistanceToTriggerSync(180);
			}
			swipeRefresh.setOnRefreshListener(new ListStartupCallback(ListActivity.this));
			categoriesList = (ListView) this
	                .findViewById(R.id.lstv_Categories);
			filterList = (ListView) this.findViewById(R.id.lstv_Filter);
			notificationList = (ListView) this.findViewById(R.id.lstv_Notification);			
			// The footer shows an animated progress image. It is added to contentList before any
			// adapter is set, because older Android versions require footers to be added before
			// setAdapter.
			footerView = ((LayoutInflater) this
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_footerbar,
			                null, true);	
			
			ImageView pbar = (ImageView) footerView.findViewById(R.id.progressBar);				 	
			pbar.setBackgroundResource(R.drawable.progress_images);	 				
		    footerAnimation = (AnimationDrawable) pbar.getBackground();
		    footerAnimation.start();
		    contentList.addFooterView(footerView);	
			topBarLogo = (ImageThumbLayout)this.findViewById(R.id.topbarlogo);
	
			filterSection.setBackgroundResource(R.drawable.button_pressed);
			categoryNameSection.setBackgroundResource(R.drawable.button_pressed);
			backSection.setBackgroundResource(R.drawable.button_pressed);
			closeSearchSection.setBackgroundResource(R.drawable.button_pressed);			
			notificationSection.setBackgroundResource(R.drawable.button_pressed);
			categoryNameView.setTypeface(fontLight);
			contentStatsText.setTypeface(fontLight);
			searchText.setTypeface(fontLight);
			newContentText.setTypeface(fontLight);
			notificationBadgeText.setTypeface(fontLight);
			filterText.setTypeface(fontLight);
			
			
			
			topBar.getLayoutParams().height = topBarHeight;
			topBarSection.getLayoutParams().height = topBarHeight;
			filterSection.getLayoutParams().width = topBarHeight;
			notificationSection.getLayoutParams().width = topBarHeight;
			
			
			// The banner's top margin is twice the top-bar height. With a 153-pixel bar, the
			// banner sits 306 pixels from the top.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newContentSection.getLayoutParams();
			params.setMargins(0, topBarHeight*2, 0, 0);
			newContentSection.setLayoutParams(params);
			
			// If a refresh is in progress outside notification mode, the training overlay is shown
			// without the inbox section. If the app is locked in notification mode, both are
			// shown. Otherwise, both keep their layout defaults.
			if(AppState.getInstance().isRefreshing&&!AppState.getInstance().isNotificationShown)
	        {
	        	inboxSection.setVisibility(View.GONE);
	        	overlayTrainingScreen.setVisibility(View.VISIBLE);
	        }
			else if(AppState.getInstance().isLocked&&AppState.getInstance().isNotificationShown)
			{				
					inboxSection.setVisibility(View.VISIBLE);
					overlayTrainingScreen.setVisibility(View.VISIBLE);
			}
			overlayTrainingScreen.setOnTouchListener(new ListTouchListener(ListActivity.this));	
			gotItButtonSection.setOnClickListener(new HideListViewClickListener(ListActivity.this));

			thumbnailProgress.setVisibility(View.GONE);
			// In notification mode the new-content banner appears with a zoom-in. Otherwise both
			// the banner and the notification section are hidden.
			if(AppState.getInstance().isNotificationShown)
			{
				newContentSection.startAnimation(AnimationUtils.loadAnimation(this,R.anim.zoom_in));
				newContentSection.setVisibility(View.VISIBLE);
			}else
			{
				newContentSection.setVisibility(View.GONE);
				notificationSection.setVisibility(View.GONE);
			}
			filterText.setOnClickListener(this);
			filterSection.setOnClickListener(this);			
			notificationSection.setOnClickListener(this);
			newContentSection.setOnClickListener(this);
			closeSearchSection.setOnClickListener(this);
			categoryNameSection.setOnClickListener(this);
			backSection.setOnClickListener(this);
			topBar.setOnTouchListener(new ListTouchBlocker(ListActivity.this));
			searchText.addTextChangedListener(new ListSearchWatcher(ListActivity.this));
			contentList.setOnScrollListener(new ListScrollListener(ListActivity.this));
			gotoTopImage.setOnClickListener(new ScrollToTopClickListener(ListActivity.this));
			swipeListener=new ListScrollGestureListener(ListActivity.this,ListActivity.this);
			contentList.setOnTouchListener(swipeListener);
			syncRunning = false;		
			
			// Loads the top-bar icon named in the app metadata into topBarLogo, falling back to
			// the topbar_logo drawable.
			imageManager.load(topBarLogo, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()), 
			        AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0,
					296, false, R.drawable.topbar_logo, false);
			
			 AppDatabase.getInstance();
			 // The badge appears only when the database reports at least one pending notification,
			 // and it shows that count.
			 count =AppDatabase.countPendingNotifications();
			if(count>0)
			{
				newNotificationSection.setVisibility(View.VISIBLE);
				notificationBadgeText.setText(count+"");
			}
			// When the intent has no extras, getExtras() returns null and the call throws, so the
			// empty catch skips this whole block.
			try
			{
				if (getIntent().getExtras().getBoolean("notificationPage",false))
				{
					AppState.getInstance().isNotificationShown=true;
					AppDatabase.getInstance();
					// NotificationScreen opens only when exactly one pending inbox notification
					// exists. It carries the message, cid and fromDownloads extras, and its result
					// comes back through onActivityResult with request code 2001.
					if(AppDatabase.countPendingInboxNotifications()==1)
					{
						intent =  new Intent(ListActivity.this, NotificationScreen.class);
						if(getIntent()!=null&&getIntent().getExtras()!=null)
						{
							intent.putExtra("message",getIntent().getExtras().getString("message"));
							intent.putExtra("cid",getIntent().getExtras().getString("cid"));
							intent.putExtra("fromDownloads",getIntent().getExtras().getBoolean("fromDownloads",false));
						}
						
						startActivityForResult(intent, 2001);
					}
					// Clears the pending inbox and removes the extra so that a later read of this
					// same intent does not repeat the notification handling.
					AppDatabase.getInstance().clearPendingInboxIfExists();
					getIntent().removeExtra("notificationPage");
				}				
			}catch(Exception e){}
			
			// Whatever the branches above chose, the notification section ends hidden and the
			// filter section ends visible and square.
			notificationSection.setVisibility(View.GONE);
			filterSection.setVisibility(View.VISIBLE);
			filterSection.getLayoutParams().width = topBarHeight;	
			Log.d("Step 1-", "Oncreate Called" );
			// In category mode, categoryId comes from the extras or is left from an earlier
			// instance. Cached rows for it fill displayedItems, and an adapter is bound only when
			// the cache has rows.
			if(!AppState.getInstance().isNotificationShown)
			{	
				
				if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("categoryid")!=null)
					categoryId=getIntent().getExtras().getString("categoryid");
				
				Log.d("Step 1.1-", "Got Category Id" + categoryId );
				
				loadCachedCategoryItems();
				
				if(cachedCategoryItems.size()>0) 
				{
					Log.d("Step 1.2-", "Going to set adapter " );
					contentAdapter = new ContentListAdapter(ListActivity.this, ListActivity.this,displayedItems);	        
		    		contentList.setAdapter(contentAdapter);
		    		Log.d("Step 1.3-", "Adapter Set" );		    		
				}
				
			}else
			{
				// In inbox mode, cached inbox rows are shown without the loading footer, and
				// GetKnowledgeFeedTask is started to fetch newer ones.
				loadCachedInboxItems();
				if(cachedInboxItems.size()>0)
				{
					contentAdapter = new ContentListAdapter(ListActivity.this, ListActivity.this,displayedItems);	        
		    		contentList.setAdapter(contentAdapter);
		    		contentList.removeFooterView(footerView);
				}
				GetKnowledgeFeedTask getKnowledgeFeedTask = new GetKnowledgeFeedTask(ListActivity.this, (byte) 0);
				getKnowledgeFeedTask.execute(new String[0]);
			}
			Log.d("Step 2-", "launchSecondScreen Called from Oncreate" );
			// Runs last, so any header text or list it changes overwrites the state prepared
			// above.
			handleIntent(getIntent());
        } catch (Exception ee) {
            AppUtils.logError(9078,
                    "Error in onCreate ListActivity:" + ee.toString(),
                    AppState.getInstance().getDeviceId(ListActivity.this),ListActivity.this, ee);
        }
        // The filter and category drop-down lists are given 60% of the screen width. For example,
        // a 1080-pixel-wide screen gives 648 pixels. Any exception here is swallowed.
        try
		{
        	Display display = getWindowManager().getDefaultDisplay(); 	        			
			int width = display.getWidth();  // deprecated
			filterList.getLayoutParams().width = (int) (0.6 * width);
			filterList.setAdapter(new ContentTypeAdapter(ListActivity.this));
			categoriesList.getLayoutParams().width = (int) (0.6 * width);
			categoriesList.setAdapter(new CategoryAdapter(ListActivity.this,AppState.getInstance().metaVO.getCategoryarray()));
		}catch(Exception e){}
    }
	
	/**
	 * Takes effect only in notification mode. It shows the header with the inbox title and hides
	 * the more-options icon.
	 */
	private void showInboxHeader() {
		if(AppState.getInstance().isNotificationShown)
		{			
			categoryNameSection.setVisibility(View.VISIBLE);
			moreOptionsImage.setVisibility(View.GONE);		
			categoryNameView.setText(getResources().getString(R.string.inbox));
		}
		
	}

	/**
	 * Checks in order: an activitytolaunch extra or notification mode opens one content item; a
	 * settings flag opens SettingsActivity; a categoryname extra sets the header and may reload
	 * and fetch that category; and a bundle type of "bookmarked" enters bookmark mode.
	 * AppUtils.finishAllActivities runs at the end in every case, including when the intent is
	 * null.
	 */
	private void handleIntent(Intent intent)
	{
        String param1 = "";
        if(intent!=null&&intent.getExtras()!=null)
        {
        	Log.d("Step 3-", "Intent not null and has extras");
        	param1 = intent.getExtras().getString("activitytolaunch");
        	
    		// Stays an empty string when the intent has no nested bundle.
    		String type = "";
    		Log.d("second screen",AppState.getInstance().isNotificationShown+"");
    		if(intent.getExtras().getBundle("bundle")!=null)
    			type = intent.getExtras().getBundle("bundle").getString("type");
        	if((param1!=null)||AppState.getInstance().isNotificationShown)
        	{
				DataVO vo = AppUtils.findContentVO(param1,false);				
				if(vo!=null)
				{
					showInboxHeader();
					// The last argument to openContent is true when the item's cid has no row in
					// the data table, and false when it has one.
					if(AppDatabase.getInstance().hasRecord(param1, "data", "_cid"))
						AppUtils.openContent(vo,AppState.getInstance().contentVO.getMap().indexOf(vo),ListActivity.this,false);
					else
						AppUtils.openContent(vo,AppState.getInstance().contentVO.getMap().indexOf(vo),ListActivity.this,true);
				}
				// Runs whether or not the item was found, so notification mode always ends with
				// the inbox header shown.
				showInboxHeader();
        	}
        	else
        	{
        		if(intent.getExtras().getBoolean("settings"))
        		{
        			Intent i = new Intent(ListActivity.this,SettingsActivity.class);
        			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        			i.putExtra("splashscreen", true);
        			startActivity(i);
        		}
        		else
        		{
		        	if (intent.getExtras().getString("categoryname")!=null) {
		                categoryName = intent.getExtras().getString("categoryname");
		                categoryNameSection.setVisibility(View.VISIBLE);
		                categoryNameView.setText(categoryName);
		                Log.d("Step 3.1-", "Category name Intent has value : " + categoryName);
		                
		                if(intent.getExtras().getString("categoryid")!=null)
		                	categoryId=intent.getExtras().getString("categoryid");
		                
		                Log.d("Step 3.2-", "categoryid name Intent has value : " + categoryId);
		                
		                // Only a category change from the top bar reloads the cached rows and
		                // rebinds the adapter right away. Other category intents wait for the task
		                // below.
		                if(intent.getExtras().getBoolean("topbarCategoryChange",false))
		                {
		                	Log.d("Step 3.3-", "topbarCategoryChange : " );
		                	loadCachedCategoryItems();	                	
		                	                
		                	
		                	if((cachedCategoryItems.size()>0)) 
			            	{ 
		                		// A visible stats line is animated away before
		                		// the list changes.
		                		if(contentStatsText.getVisibility()==View.VISIBLE)
		    	                {
		    	                	ExpandCollapseAnimation animContentStats = new ExpandCollapseAnimation(
		    	                            contentStatsText, 500, 1);
		    						animContentStats.setStartHeight(contentStatsText
		    								.getHeight());
		    						contentStatsText.startAnimation(animContentStats);		                		
		    	                }
			            		contentAdapter = new ContentListAdapter(ListActivity.this, ListActivity.this,displayedItems);	       	        
						        contentList.setAdapter(contentAdapter);
			            	}		                	
			            }                	
		                 
		                 // The category fetch is skipped in notification mode and when no category
		                 // name is set. newItemsDelta is reset to 0 before the task starts, and
		                 // the task receives the name and an empty string as its arguments.
		                 if(!categoryName.equals("")&&!AppState.getInstance().isNotificationShown) {
		                 	Log.d("Step 3.4-", "Category name : " + categoryName + "Category Id : " + categoryId);
		                 	newItemsDelta = 0;
		                 	categoryTask = new CategoryContentTask2(ListActivity.this, (byte) 0);
		         		    categoryTask.execute(new String[]{categoryName,""});
		         		   
		                 }
		        	}
		        	else if(type.equalsIgnoreCase("bookmarked"))
		        	{
		        		// Bookmark mode clears the earlier bookmark rows, shows the bookmark title
		        		// and back arrow, and hides the search, filter and more-options controls
		        		// before GetBookmarkTask loads the bookmarks.
		        		bookmarkMode=true;
		        		bookmarkItems.clear();
		        		categoryNameView.setText(getResources().getString(R.string.bookmarked_text));
		        		backImage.setImageResource(R.drawable.top_navback);
		            	notificationSection.setVisibility(View.GONE);
		            	filterSection.setVisibility(View.GONE);
		        		searchLayout.setVisibility(View.GONE);
		        		notificationSection.setEnabled(true);
		        		moreOptionsImage.setVisibility(View.GONE);		        		
		        		bookmarkTask = new GetBookmarkTask(ListActivity.this, (byte) 0);
		        		bookmarkTask.execute(new String[] { "" });	
		        		
		        	}		        	
        		}
        	}
        }
		AppUtils.finishAllActivities(ListActivity.this);
	}   

	@Override
	protected void onPause()
	{
		// Reports time spent when the screen is off, before the platform pause runs.
		AppUtils.sendTimeSpentIfScreenOff(ListActivity.this);
		super.onPause();
	}

	@Override
	public void onStop() {		
		// Time spent is sent and the app is marked as in the background only when the top package
		// is not one of this app's own, so moving between the app's screens does not count as
		// leaving.
		if(!AppUtils.getTopPackageName(ListActivity.this).contains("com.quaralin")){
			AppUtils.sendTimeSpent(ListActivity.this);
			pauseResumePrefs=getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}
		super.onStop();
		// Cleared after the platform stop. onStart sets it back to true.
		AppState.getInstance().hasPendingSync=false;
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{	
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy()
	{		
		// Unregisters the receiver and resets the shared AppState list name and notification mode.
		// It also empties the shared content and filter maps, so any screen that reads contentVO
		// afterwards finds it empty. Any exception is swallowed, so super.onDestroy always runs.
		try
		{
			AppUtils.unregisterLocalReceiver(ListActivity.this,actionReceiver);		
			AppState.getInstance().currentListName="";
			AppState.getInstance().isNotificationShown=false;
			AppState.getInstance().contentVO.getMap().clear();
			AppState.getInstance().contentVO.getFiltermap().clear();
			
			cachedCategoryItems.clear();
			cachedInboxItems.clear();
		} catch(Exception e){}
		super.onDestroy();		
	}
	
	@Override
	public void onResume()
	{
		try
		{
			// Registers for 11 broadcast actions with priority 1. The receiver is unregistered
			// first so that repeated resumes do not register it twice.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(1);	    	
			intentFilter.addAction("refresh_view");
			intentFilter.addAction("finish_activity");
			intentFilter.addAction("action_update_likes_views_on_list");
			intentFilter.addAction("action_download_profile_image");
			intentFilter.addAction("Refresh_Update_Also_Seen_Count");
			intentFilter.addAction("action_delete_feed_success");
			intentFilter.addAction("action_delete_feed_failed");
			intentFilter.addAction("load_specific_cid");
	    	intentFilter.addAction("finish_all_activities_close_app");
	    	intentFilter.addAction("action_bookmark_successful");
	    	intentFilter.addAction("action_bookmark_unsuccessful");
		    
			AppUtils.unregisterLocalReceiver(ListActivity.this,actionReceiver);
			AppUtils.registerLocalReceiver(this, intentFilter,actionReceiver);
			AppUtils.startSessionTimer();
			// While searching, the search bar replaces the category header. Otherwise the header
			// is shown unless the search layout is already visible.
			if(searching)
			{
	        	searchLayout.setVisibility(View.VISIBLE);
	            categoryNameSection.setVisibility(View.GONE);
			} else
			{
				if(searchLayout.getVisibility()==View.VISIBLE) {
		            categoryNameSection.setVisibility(View.GONE);
		        } else 
		        	categoryNameSection.setVisibility(View.VISIBLE);			
				
			}
			if(getIntent().getExtras()!=null)
			{
				// currentListName doubles as a mode marker: "bookmarked" while this screen was started
				// for bookmarks.
				if(getIntent().getBooleanExtra("bookmarked", false))
				{					
					if(!AppState.getInstance().currentListName.equalsIgnoreCase("bookmarked"))
						AppState.getInstance().currentListName = "bookmarked";						
				}
			}						
			topBar.setVisibility(View.VISIBLE);
			if(bookmarkMode)
				categoryNameView.setText(getResources().getString(R.string.bookmarked_text));
		}catch(Exception e){}
        // Runs outside the try, so the resume bookkeeping happens even if the setup above throws.
        pauseResumePrefs=getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(ListActivity.this,pauseResumePrefs);
		AppState.getInstance().isSplashFinished=false;
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		// An intent without extras makes getExtras() return null. The empty catch then skips
		// everything, including the bookmark handling.
		String type;
		try
		{
			inboxId = "0";	
			if(intent!=null&&intent.getExtras().getBundle("bundle")!=null)
				type = intent.getExtras().getBundle("bundle").getString("type");
			else{
				type = "";
			}
				
			// The bookmark path starts GetBookmarkTask directly and does not call handleIntent or
			// super.onNewIntent.
			if(type.equalsIgnoreCase("bookmarked"))
			{
				bookmarkMode=true;
				categoryNameView.setText(getResources().getString(R.string.bookmarked_text));
				backImage.setImageResource(R.drawable.top_navback);
            	notificationSection.setVisibility(View.GONE);
            	filterSection.setVisibility(View.GONE);
        		searchLayout.setVisibility(View.GONE);
        		notificationSection.setEnabled(true);
        		bookmarkTask=new GetBookmarkTask(ListActivity.this, (byte) 0);
        		bookmarkTask.execute(new String[] { "" });
        		
			}else{
				Log.d("Step 2-", "launchSecondScreen Called from OnNewIntent" );
				handleIntent(intent);
				super.onNewIntent(intent);
			}
			// The receiver is unregistered here, and onResume, which the platform calls after
			// onNewIntent, registers it again.
			AppUtils.unregisterLocalReceiver(ListActivity.this,actionReceiver);
		}catch(Exception e){}
	}

	@Override
	public void onStart() {			
		super.onStart();
		try
		{
			int count=0;
			

			// The check runs unless the launch intent's syncallcontents flag is true. When the
			// shared content map is missing or empty, it re-obtains the cache helper, marks this
			// screen current and shows the inbox header.
			if((getIntent().getExtras()==null)||(getIntent().getExtras()!=null&&!getIntent().getExtras().getBoolean("syncallcontents")))
			{
				count=AppState.getInstance().contentVO!=null? AppState.getInstance().contentVO.getMap().size():0;
				
				if ((AppState.getInstance().contentVO == null)||(count==0)) {
		            CacheDatabaseHelper.getInstance(ListActivity.this);
		            AppState.getInstance().currentActivity=this;
					showInboxHeader();
					count=AppState.getInstance().contentVO.getMap().size();
		        }
				boolean isNotificationShown = AppState.getInstance().isNotificationShown;
			}
			

			// Set only when the checks above finish without throwing. onStop clears it again.
			AppState.getInstance().hasPendingSync=true;
		}catch(Exception e){}
	}
	

	@Override
	public void onBackPressed() 
	{
		try
		{
			// The keyboard is hidden first. An open notification list is closed and the
			// knowledge-feed header restored. Any other state goes to handleBackPress.
			inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0); 
			if(notificationList.getVisibility()==View.VISIBLE)
	        {
	        	if(!ListActivity.filterDismissing)
	        		notificationList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_left));
	        	notificationList.setVisibility(View.GONE);	        	
	        	categoryNameView.setText(getResources().getString(R.string.knowledge_feed));
	        	backImage.setImageResource(R.drawable.handle);
            	filterSection.setVisibility(View.VISIBLE);
		        searchLayout.setVisibility(View.GONE);
		        notificationSection.setEnabled(true);
		        ListActivity.filterDismissing=false;
		        thumbnailProgress.setVisibility(View.GONE);
	        }
	        else
			handleBackPress();
		}catch(Exception e){}
	}

	/**
	 * Replaces cachedCategoryItems with the database rows for the current categoryId, then
	 * rebuilds displayedItems and skips rows whose cid is already there, so the first occurrence
	 * wins. For example, cids 12, 9, 12 display as 12, 9. An exception leaves displayedItems
	 * holding the rows added so far.
	 */
	private void loadCachedCategoryItems()
	{	
		try
		{
			Log.d("Step 1.1.1-", "Inside getCachedCategoryItemsFromDb() " + categoryId);    	
	    	 
	         cachedCategoryItems = AppDatabase.getInstance().getCacheForCategory(categoryId);
	        
	         Log.d("Step 1.1.2-", "Size Of cachedDataVoList " + cachedCategoryItems.size());    	
	         
	         displayedItems.clear();
	         for(int i = 0; i < cachedCategoryItems.size(); i++)
			{
				if(!AppUtils.containsCid(displayedItems, cachedCategoryItems.get(i).getCid()))
					displayedItems.add(cachedCategoryItems.get(i));
			}
		}catch(Exception e){}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu stays empty, and returning true from both menu callbacks keeps the platform
        // menu handling enabled.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return true;
    }
	/**
	 * Handles back in priority order. Bookmark mode cancels its task and finishes. An open filter
	 * list or categories list is closed. An open search bar is cleared and closed. Otherwise the
	 * activity finishes.
	 */
	private void handleBackPress() 
	{
		try
		{
			if(bookmarkMode)
			{
				if(bookmarkTask!=null){
					bookmarkTask.cancel(true);
					// The task is cancelled and its progress image hidden directly, because
					// cancelling does not hide that image.
					bookmarkTask.thumbnailProgress.setVisibility(View.GONE);
				}
				bookmarkMode=false;
				topBar.setVisibility(View.VISIBLE);
				filterSection.setVisibility(View.VISIBLE);
				moreOptionsImage.setVisibility(View.VISIBLE);
				this.finish();
			}
			else if(filterList.getVisibility() == View.VISIBLE) 
			{
                filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
                filterList.setVisibility(View.GONE);
            } 
			else  if(categoriesList.getVisibility() == View.VISIBLE) 
			{
                categoriesList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
                categoriesList.setVisibility(View.GONE);
            } 
			else

	        if((filterList.getVisibility() != View.VISIBLE)&&(searchLayout.getVisibility()==View.VISIBLE))
			{
			        searchLayout.setVisibility(View.GONE);
			        notificationSection.setEnabled(true);
			        searchText.setText("");
		            searchQuery="";
			        categoryNameSection.setVisibility(View.VISIBLE);
			        filterImage.setImageDrawable(getResources().getDrawable(R.drawable.listing_search));
		        	filterSection.setBackgroundResource(R.drawable.button_pressed);		        	
		        	// The pre-search rows come back only when a search actually ran and no
		        	// content-type filter is active. A filtered list keeps its current rows.
		        	if(AppState.getInstance().filterType.equals("") && ListActivity.searching){
		        		replaceListItems((LinkedList<DataVO>) unfilteredItems);
			           }
		        	ListActivity.searching=false;
					            	if(contentStatsText.getVisibility()==View.VISIBLE)
					                {
					                	ExpandCollapseAnimation animContentStats = new ExpandCollapseAnimation(
					                            contentStatsText, 1000, 1);
					    				animContentStats.setStartHeight(contentStatsText
					    						.getHeight());
					    				contentStatsText.startAnimation(animContentStats);		                		
					                }
				
			} else {

				finish();
			} 
		}catch(Exception ee) {
		 
		   AppUtils.logError(9078, "Error in CloseActivity ListActivity:" +ee.toString(), AppState.getInstance().getDeviceId(ListActivity.this), ListActivity.this, ee);      
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
	    {
	    // Mirrors onBackPressed, except that closing the notification list here always animates
	    // it.
	    case R.id.backSection :
	    	inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	    	
	        if(notificationList.getVisibility()==View.VISIBLE)
	        {
	        	notificationList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_left));
	        	notificationList.setVisibility(View.GONE);	        	
	        	categoryNameView.setText(getResources().getString(R.string.knowledge_feed));
	        	backImage.setImageResource(R.drawable.handle);
	        	thumbnailProgress.setVisibility(View.GONE);
            	filterSection.setVisibility(View.VISIBLE);
		        ListActivity.filterDismissing=false;
	        }else
	        {
	        	handleBackPress();
	        }
	        break;
	    case R.id.categoryNameSection :
	    	// Ignored in inbox and bookmark modes. Otherwise any open filter or notification list
	    	// is closed first, and then the categories list is toggled.
	    	if(!AppState.getInstance().isNotificationShown&&!bookmarkMode)
	        {
	    		if(filterList.getVisibility()==View.VISIBLE) 
				{
	                filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
	                filterList.setVisibility(View.GONE);
	            } 
				if(notificationList.getVisibility()==View.VISIBLE) 
				{
	                notificationList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
	                notificationList.setVisibility(View.GONE);
	                categoryNameView.setText(getResources().getString(R.string.knowledge_feed));
	            }   	
	        	if(categoriesList.getVisibility() == View.GONE) 
				{
	        		categoriesList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_top_to_bottom));
	        		categoriesList.setVisibility(View.VISIBLE);
	            } 
				else 
				{	
	                categoriesList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
	                categoriesList.setVisibility(View.GONE);
	            }
	        }
	        break;
	    case R.id.filterSection :
	    	// The first tap opens and focuses the search bar, and later taps toggle the filter
	    	// list. Both keyboard runnables are posted with no delay, so they run after this click
	    	// returns, in the order they were posted.
	    	hideSearchBar();
	    	if(searchLayout.getVisibility() != View.VISIBLE) 
			{

	        	searchLayout.setVisibility(View.VISIBLE);
	        	searchText.requestFocus();
	        	showSearchBar();
	            categoryNameSection.setVisibility(View.GONE);
	            filterImage.setImageDrawable(getResources().getDrawable(R.drawable.filter));
	            if (categoriesList.getVisibility() == View.VISIBLE) {
	                categoriesList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
	                categoriesList.setVisibility(View.GONE);
	            } 
	            
	        } 
	        else 
	        {
	            if (filterList.getVisibility() != View.VISIBLE) {
	                filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_top_to_bottom));
	                filterList.setVisibility(View.VISIBLE);
	            } else {
	                filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
	                filterList.setVisibility(View.GONE);
	            }
	           
	        }
	        break;
	    case R.id.closeSearchSection :
	    	try
	    	{
	    		// The stats line collapses over 1000 ms, and then the keyboard is hidden and the
	    		// query text cleared. The pre-search rows are restored only if a search ran with
	    		// no content-type filter.
	    		if(contentStatsText.getVisibility()==View.VISIBLE)
                {
                	ExpandCollapseAnimation animContentStats = new ExpandCollapseAnimation(
                            contentStatsText, 1000, 1);
    				animContentStats.setStartHeight(contentStatsText
    						.getHeight());
    				contentStatsText.startAnimation(animContentStats);		                		
                }
	    		
	    		
	    		hideSearchBar();
	        	searchText.setText("");
	        	searchQuery="";
	        	searchLayout.setVisibility(View.GONE);
	        	notificationSection.setEnabled(true);
	            categoryNameSection.setVisibility(View.VISIBLE);
            	if(searching)
            	{
	    	        searching=false;
	    	        // The stats line is hidden only when it shows the no-search-content message,
	    	        // so other stats messages stay visible.
	    	        if(contentStatsText.getVisibility()==View.VISIBLE && contentStatsText.getText().equals(getResources().getString(R.string.no_searchContent_available)))
	                	contentStatsText.setVisibility(View.GONE);
					if(AppState.getInstance().filterType.equals(""))
						replaceListItems((LinkedList<DataVO>) unfilteredItems);		
				
            	}
            	// The slide animation is applied only if the filter list is showing, but the list
            	// is hidden in every case.
            	if(filterList.getVisibility() == View.VISIBLE)
                {
                	filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
                }        
            	filterList.setVisibility(View.GONE);
	        	filterImage.setImageDrawable(getResources().getDrawable(R.drawable.listing_search));
	        	filterSection.setBackgroundResource(R.drawable.button_pressed);
	    	}catch(Exception e){}
	    	break;
	    case R.id.newContentSection :
	    	// Jumps close to the top and then smooth-scrolls to row 0, so the animation is short.
	    	// For example, with 50 rows and row 20 first visible, the list jumps to row 3 and
	    	// animates the last three rows. Lists of four rows or fewer scroll directly.
	    	if(contentAdapter!=null)
	    		contentAdapter.notifyDataSetChanged();
	    	 if(contentList.getCount()>4) 
				{
					if (firstVisibleItem > 4) 
					{
						contentList.setSelection(3);
					} 
					else 
					{
						contentList.setSelection(2);
					}
					contentList.smoothScrollToPosition(0); 
				} else {
					contentList.smoothScrollToPosition(0);
				}             	
            	newContentSection.setVisibility(View.GONE);
            	newContentSection.startAnimation(AnimationUtils.loadAnimation(this,R.anim.zoom_out));
				topBar.setVisibility(View.VISIBLE);
	    	break;
	    case R.id.filtertext :
	    	// Clearing the filter resets filterType, hides the filter text and restores the
	    	// unfiltered rows, then tells the filter list's adapter to redraw its rows.
	    	if(!filterText.getText().equals("")){
	    		AppState.getInstance().filterType = "";
	    		filterText.setVisibility(View.GONE);	        		
	        	replaceListItems((LinkedList<DataVO>) unfilteredItems);
	        	 ((BaseAdapter) this.filterList.getAdapter()).notifyDataSetChanged();
			}
	    	break;
	    // Behaves like the filter section, but without hiding the keyboard first and without
	    // closing the categories list.
	    case R.id.backmenu :			   			
		 	if(searchLayout.getVisibility() != View.VISIBLE) {

		        	searchLayout.setVisibility(View.VISIBLE);
		        	searchText.requestFocus();
		        	showSearchBar();
		            categoryNameSection.setVisibility(View.GONE);
		            filterImage.setImageDrawable(getResources().getDrawable(R.drawable.filter));		                
		            
		        } else {
		            if (filterList.getVisibility() != View.VISIBLE) {
		                filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_top_to_bottom));
		                filterList.setVisibility(View.VISIBLE);
		            } else {
		                filterList.setAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_bottom_to_top));
		                filterList.setVisibility(View.GONE);
		            }
		           
		        }
		    break;

	    	}
		
	}
	/**
	 * The instance accessors read and write the same contentAdapter field as the static pair.
	 */
	public final void setContentAdapter(ContentListAdapter adapterl) {
		this.contentAdapter=adapterl;
	}
	
	public final ContentListAdapter getContentAdapter() {
		return this.contentAdapter;
	}
	
	public static JSONObject buildInboxJson(String channelId, String inboxId,String inb_count, String uid){
		// All four values are put as strings. A JSONException is only printed, so the caller gets
		// whatever keys were added before the failure.
		JSONObject payload=new JSONObject();
		try {
			payload.put("uid", uid);
			payload.put("channel_id", channelId);
			payload.put("inbox_id", inboxId);
			payload.put("inbox_count", inb_count);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return payload;

	}
	public static void storeInboxItems(ListActivity activity, String json) {
		
		// A response that is not valid JSON parses to null, and parseInboxJson then returns
		// inboxItems unchanged.
		activity.parseInboxJson(getActivityJson(json));
		// Caps the page count at 10. For example, 7 inbox rows give 7, and 25 rows give 10.
		if(activity.inboxItems.size()<10)
		   activity.inboxPageCount=activity.inboxItems.size();
	   else
		   activity.inboxPageCount=10;
		
		
		
		// The inbox cache is rewritten only when at least one row exists, so an empty response
		// leaves the previously cached inbox in place. Every row is saved, keyed by its inbox id,
		// not just the first 10.
		if(activity.inboxPageCount>0) {
			     AppDatabase.getInstance().clearInboxCache();			    
			     	for(int i=0;i<activity.inboxItems.size();i++) {
	                	      DataVO vo = activity.inboxItems.get(i);
	                	      AppDatabase.getInstance().saveInboxCache(vo.getInbox_id(), vo);
							}
			     	}
				
			}
	
	public static List parseInboxResponse(ListActivity activity, JSONObject moduleObject) {
		return activity.parseInboxJson(moduleObject);
	}

	/**
	 * Reads the moduleInbox array into inboxItems, passing categoryId and "ContentInbox.aspx" to
	 * the parser. Each parsed cid is then passed with false to putBooleanIfNeeded in the
	 * inbox_read_unread_Pref preferences. It returns the same list object, and parse exceptions
	 * are swallowed.
	 */
	private List<DataVO> parseInboxJson(JSONObject response) 
	{
 	   if(response!=null) 
 	   {
 		try 
 		{
 			JSONArray rawItems = null;
 			rawItems = response.optJSONArray("moduleInbox");
			if(rawItems != null) 
			{
				contentParser.parseContentList(inboxItems,rawItems, categoryId, "ContentInbox.aspx");
				SharedPreferences inboxReadUnreadPref = getSharedPreferences("inbox_read_unread_Pref", Context.MODE_PRIVATE);
				for(int i=0;i<inboxItems.size();i++)
				{
					AppUtils.putBooleanIfNeeded(inboxReadUnreadPref,inboxItems.get(i).getCid() , false);
				}				
			}			
		} catch(Exception ee) {
		}
	  }	
	  return inboxItems;
	}
	
	/**
	 * Replaces cachedInboxItems with the cached inbox rows, then rebuilds displayedItems and skips
	 * duplicate inbox ids, keeping the first one seen.
	 */
	private void loadCachedInboxItems()
	{					
		try
		{
	         cachedInboxItems = AppDatabase.getInstance().getInboxCacheList();	          	  	
	    			
			displayedItems.clear();
			for(int i = 0; i < cachedInboxItems.size(); i++)
			{
				if(!AppUtils.containsInboxId(displayedItems, cachedInboxItems.get(i).getInbox_id()))
					displayedItems.add(cachedInboxItems.get(i));
			}			
			

		}catch(Exception e){}
	}
 /**
  * The row order of the filter list. The codes are the ones setFilterText turns into labels and
  * filterType carries as filter_type.
  */
 public static void fillFilterTypes(ArrayList<String> filterTypeList) {
        // Cleared first, so repeated calls do not add the 12 codes twice. The list order is the
        // row order the filter list shows.
        filterTypeList.clear();
        filterTypeList.add("v");
        filterTypeList.add("audio");
        filterTypeList.add("p");
        filterTypeList.add("pdf");
        filterTypeList.add("s");
        filterTypeList.add("q");       
         filterTypeList.add("embed");
        filterTypeList.add("n");
        filterTypeList.add("article");
		 filterTypeList.add("ig");
		filterTypeList.add("text");
		filterTypeList.add("form");
        
    }

	public static void scheduleScrollEnable(ListActivity activity)
	{
		
	try {	 		
 		// A cancelled java.util.Timer cannot schedule again, so each call cancels the old task and
 		// timer and creates a new Timer.
 		if (activity.hideTimer != null) {
 			activity.hideTimerTask.cancel();
 			activity.hideTimer.cancel();
 				
 		}

 		activity.scrollEnabled = false;	

 		activity.hideTimer = new Timer();
 		activity.hideTimerTask = new HideAnimationTimerTask(activity);
 		// HideAnimationTimerTask runs once, 3000 ms later, on the Timer's background thread rather
 		// than the UI thread.
 		activity.hideTimer.schedule(activity.hideTimerTask, 3000);
 	} catch(Exception e){
 		
 	}
		
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the Enter key's down event, so one press starts one search. The event is
        // still passed to super afterwards.
        if ((event.getKeyCode()==KeyEvent.KEYCODE_ENTER)&& (event.getAction() == KeyEvent.ACTION_DOWN)){
        	if(!AppState.getInstance().isNotificationShown)
        	{
        		
				// The snapshot is taken only for the first search with no filter active. For
				// example, 30 displayed rows are copied once, and a second Enter during the search
				// keeps that copy.
				if (AppState.getInstance().filterType.equals("")&&!searching) {
					snapshotUnfiltered();
				}
				
				searching=true;
				searchResults.clear();
				
				new SearchContentTask(ListActivity.this,searchText.getText().toString()).execute(new String[0]);				
        	}
        	else
        	{				
				// In inbox mode the search text goes to LoadCategoryTask instead. It filters the
				// rows kept in cachedCategoryItems, which the inbox otherwise leaves empty.
				if(cachedCategoryItems.isEmpty())
					cachedCategoryItems.addAll(displayedItems);
				// displayedItems is emptied after cachedCategoryItems has copied it, so the
				// LoadCategoryTask search still has the full inbox rows to work from.
				displayedItems.clear();
				new LoadCategoryTask(ListActivity.this, (byte) 0).execute(new String[] {searchText.getText().toString()});
        	
        	}
        }
        return super.dispatchKeyEvent(event);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{		
		int commentsCount = 0;
		int likesCount = 0;
		
		int listItemPos;	
		Log.e("inside on activityresult", "RESULT_OK==-1result code=="+resultCode+"requestCode="+requestCode);	
		
		Bundle bundle;
		Intent intent;
		// Dispatches on resultCode, not requestCode. A result of 11 updates the counts on one row,
		// and a result of 2001 opens the download screen.
		switch (resultCode) 
		{
			
			case 11: 
			{
				try
				{
					Log.e("inside Activity result","setting data" );
					
					// Request codes 20 and 30 both set the like and comment counts at listItemPos,
					// which arrives as a string extra and is parsed to an int. Missing extras or a
					// null adapter throw, and the empty catch swallows the exception.
					if(requestCode == 20)
					{
						if(data !=null)
						{				
							commentsCount = data.getExtras().getInt("commentsCount");
							likesCount = data.getExtras().getInt("likesCount");		
							listItemPos = Integer.parseInt(data.getExtras().getString("listItemPos"));				
							
							final int listPos = listItemPos;
							
							contentAdapter.setCommentCount(listPos,commentsCount);
							contentAdapter.updateLikeCount(listPos,likesCount);
						}
						
					}else if(requestCode == 30)
					{
						if(data !=null)
						{				
							likesCount = data.getExtras().getInt("likesCount");		
							commentsCount = data.getExtras().getInt("commentsCount");
							int listPos = Integer.parseInt(data.getExtras().getString("listItemPos"));			
							
							contentAdapter.updateLikeCount(listPos,likesCount);
							contentAdapter.setCommentCount(listPos,commentsCount);
		
							
						}
					}
				} catch(Exception exp){
				}
						
				break;
			}	
			case 2001:
			try
			{
				bundle = new Bundle();
				bundle.putString("type","download");
				try {
	        		// DownloadManager is not imported, so it is the class of that name in this
	        		// activity's own package. The activity finishes after starting it.
	        		intent = new Intent(ListActivity.this,DownloadManager.class);
	        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("bundle", bundle);
		        	startActivity(intent);
				} catch(Exception e){
				}
	            finish();
			}catch(Exception e){}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Request body for a search. filter_type comes from the current filterType, so an active
	 * content-type filter narrows the search.
	 */
	public static JSONObject buildSearchJson(String channelId, String startIndex,String expectedSize, String uid,String searchText, String catId){
		// The start index and expected size go into the body as strings. filter_type is read from
		// AppState at build time.
		JSONObject payload=new JSONObject();
		try {
			payload.put("channel_id", channelId);
			payload.put("start_index", startIndex);
			payload.put("expected_size", expectedSize);
			payload.put("uid", uid);
			payload.put("search_text", searchText);
			payload.put("cat_id", catId);
			payload.put("filter_type", AppState.getInstance().filterType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return payload;
	}
	
	/**
	 * Returns null when the string is not valid JSON, and the exception is only printed.
	 */
	public static JSONObject getActivityJson(String result) {
		JSONObject jsone=null;
		try {
			jsone=new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsone;
	}
	
	public static void setTotalResultCount(ListActivity activity, JSONObject moduleObject) {
		try {
			// optString returns an empty string when the key is missing, which makes parseInt
			// throw NumberFormatException. That is caught, so the count keeps its previous value,
			// which starts at -1.
			activity.totalResultCount = Integer.parseInt(moduleObject.optString("total_result_count"));
		}  catch (NumberFormatException e) {
		}
		
		// module_content rows are parsed into the shared AppState content map, with the raw
		// total_result_count string passed to the parser.
		if(moduleObject.has("module_content")) {
	        	JSONArray rawItems = null;
	        	rawItems = moduleObject.optJSONArray("module_content");	        	
	        	if(rawItems != null) {
		            	try {
		            		activity.contentParser.parseContentList(AppState.getInstance().contentVO.getMap(),rawItems, categoryId, moduleObject.optString("total_result_count"));
		        		}catch(JSONException e){}
		        	}	
	    }
	}
	
	public static void setFilterText(ListActivity activity, String filtertType ) {
		String filterName = "";
		// Matching ignores case. "n" shows the article string and "article" shows the url string.
		// An unrecognised code leaves the label empty, but the sentence is still set, with nothing
		// between its two fixed parts.
		if(filtertType.equalsIgnoreCase("v"))
			filterName = activity.getResources().getString(R.string.video);
		else   if(filtertType.equalsIgnoreCase("audio"))
			filterName = activity.getResources().getString(R.string.audio);
		else   if(filtertType.equalsIgnoreCase("p"))
			filterName = activity.getResources().getString(R.string.presentation);
		else   if(filtertType.equalsIgnoreCase("pdf"))
			filterName= activity.getResources().getString(R.string.pdf);
		else   if(filtertType.equalsIgnoreCase("q"))
			filterName = activity.getResources().getString(R.string.quiz);
		else   if(filtertType.equalsIgnoreCase("s"))
			filterName = activity.getResources().getString(R.string.survey);
		else   if(filtertType.equalsIgnoreCase("embed"))
			filterName = activity.getResources().getString(R.string.embed);
		else   if(filtertType.equalsIgnoreCase("n"))
			filterName = activity.getResources().getString(R.string.article);
		else   if(filtertType.equalsIgnoreCase("article"))
			filterName = activity.getResources().getString(R.string.url);
		else   if(filtertType.equalsIgnoreCase("ig"))
			filterName = activity.getResources().getString(R.string.image_gallery);
		else   if(filtertType.equalsIgnoreCase("text"))
			filterName = activity.getResources().getString(R.string.message);
		else   if(filtertType.equalsIgnoreCase("bookmarked"))
			filterName = activity.getResources().getString(R.string.bookmarked);
		else   if(filtertType.equalsIgnoreCase("seen"))
			filterName = activity.getResources().getString(R.string.seen);
		else   if(filtertType.equalsIgnoreCase("form"))
			filterName = activity.getResources().getString(R.string.enquiry_form);
		else   if(filtertType.equalsIgnoreCase("unseen"))
			filterName = activity.getResources().getString(R.string.unseen);
		else   if(filtertType.equalsIgnoreCase("synchronised"))
			filterName = activity.getResources().getString(R.string.synchronizedd);
		activity.filterText.setText(activity.getResources().getString(R.string.you_have_filtered)+" "+filterName+" "+activity.getResources().getString(R.string.click_to_reset));
		
	}
	 
	public static List parseBookmarkResponse(ListActivity activity, JSONObject moduleObject) {
		return activity.parseBookmarkJson(moduleObject);
	}

	/**
	 * bookmarkItems is cleared only when a response arrives, so a null response returns the
	 * previous bookmarks. Each entry's content_json is parsed under its cid, and an exception
	 * partway through keeps the entries parsed before it.
	 */
	private List<DataVO> parseBookmarkJson(JSONObject response) 
	{	
 	   if(response!=null)
 	   {
 		try 
 		{
 			JSONArray rawItems = null;
 			rawItems = response.optJSONArray("user_bookmark");
 			JSONObject bookMarkObject=null;
 			String cId="";
 			bookmarkItems.clear();
 			if(rawItems != null) 
			{
                   for(int i=0;i<rawItems.length();i++) 
				   {
                    bookMarkObject = (JSONObject) rawItems.get(i);
                    JSONObject contentJson=bookMarkObject.optJSONObject("content_json");
                    cId=contentJson.optString("cid");						
					contentParser.parseContentVO(bookmarkItems,contentJson, cId, true, "","");					
					bookmarkId = bookMarkObject.optString("bookmark_id");
                   }
			 }
			
		} catch(Exception ee) {						 
		}
	  }	
	  return bookmarkItems;
	}
	
	/**
	 * Copies the list into displayedItems and builds a fresh adapter with the byte-tagged
	 * ContentListAdapter constructor. The adapter is detached first so the list never renders
	 * half-replaced data.
	 */
	public static void replaceDisplayedItems(ListActivity activity, 
			LinkedList replacementList) {
		try {
			// Elements are copied one by one, so displayedItems and the replacement list remain
			// separate list objects that share the same DataVO instances.
			activity.displayedItems.clear();
			for (int i = 0; i < replacementList.size(); i++) 
				activity.displayedItems.add((DataVO) replacementList.get(i));
			
			activity.contentList.setAdapter(null);
			activity.contentAdapter = new ContentListAdapter(activity, activity, activity.displayedItems, (byte) 0);
			
			activity.contentList.setAdapter(activity.contentAdapter);
		} catch (Exception e) {			
		}
	}
	/**
	 * Saves under the static categoryId current at the time of the call, keyed by the item's cid.
	 */
	private static void saveItemToCache(DataVO vo) {
        AppDatabase.getInstance().saveCache(vo.getCid(), categoryId, vo);
    }
	
	/**
	 * Rewrites the category cache from the fresh content in AppState and does nothing when that
	 * content is empty. Cids are compared as ints, so a non-numeric cid throws
	 * NumberFormatException, which reaches the caller.
	 */
	public static void syncNewContent(ListActivity activity, String pageSize) {
		
		
		int listsize = 0;
		if(!AppState.getInstance().contentVO.getMap().isEmpty())
		{
			// With an empty cache, the first rows are saved up to a limit of 10. For example, 6
			// fresh rows save 6, and 40 rows save 10.
			if(activity.cachedCategoryItems.size() == 0) 
			{
				if(AppState.getInstance().contentVO.getMap().size()<10)
					activity.loadCount=AppState.getInstance().contentVO.getMap().size();
				else
					activity.loadCount=10;
				
					for(listsize=0;listsize<activity.loadCount;listsize++)
					{
						saveItemToCache(AppState.getInstance().contentVO.getMap().get(listsize));
					}	 
				
			} 
			
			else if((Integer.parseInt(AppState.getInstance().contentVO.getMap().get(0).getCid())>Integer.parseInt(activity.cachedCategoryItems.get(0).getCid())) && (activity.cachedCategoryItems.size() > 0))
			{
				activity.newItemsDelta = Integer.parseInt(AppState.getInstance().contentVO.getMap().get(0).getCid())-Integer.parseInt(activity.cachedCategoryItems.get(0).getCid());
				Log.d("list is substantially","greater"+activity.newItemsDelta);
				if(AppState.getInstance().contentVO.getMap().size()<10)
					activity.loadCount=AppState.getInstance().contentVO.getMap().size();
				else
					activity.loadCount=10;
				AppDatabase.getInstance().clearCacheForCategory(categoryId);
				for(listsize=0;listsize<activity.loadCount;listsize++)
			        {
					saveItemToCache(AppState.getInstance().contentVO.getMap().get(listsize));
			        }
			}       
			
			else if(Integer.parseInt(activity.cachedCategoryItems.get(0).getCid())<Integer.parseInt(AppState.getInstance().contentVO.getMap().get(0).getCid()) 
					&& (activity.cachedCategoryItems.size()>0))
			{
				int newelementsfetched = Integer.parseInt(AppState.getInstance().contentVO.getMap().get(0).getCid())-Integer.parseInt(activity.cachedCategoryItems.get(0).getCid());
				activity.newItemsDelta = newelementsfetched;
				Log.d("list is moderately","greater"+activity.newItemsDelta);
				
				if(newelementsfetched <  (activity.cachedCategoryItems.size()+ Integer.parseInt(pageSize)))
				{
					if(AppState.getInstance().contentVO.getMap().size()<10)
						activity.loadCount=AppState.getInstance().contentVO.getMap().size();
					else
						activity.loadCount=10;
					AppDatabase.getInstance().clearCacheForCategory(categoryId);
					for(listsize=0;listsize<activity.loadCount;listsize++)
				    {
						saveItemToCache(AppState.getInstance().contentVO.getMap().get(listsize));
				    }
				}
			}
			else if(activity.cachedCategoryItems.size()==AppState.getInstance().contentVO.getMap().size())
			{
				activity.newItemsDelta = -1;
				AppDatabase.getInstance().clearCacheForCategory(categoryId);
				for(listsize=0;listsize<AppState.getInstance().contentVO.getMap().size();listsize++)
			        {
					saveItemToCache(AppState.getInstance().contentVO.getMap().get(listsize));
			        }
			}
			else
			{
				activity.newItemsDelta = -2;
				AppDatabase.getInstance().clearCacheForCategory(categoryId);
				for(listsize=0;listsize<AppState.getInstance().contentVO.getMap().size();listsize++)
			        {
					saveItemToCache(AppState.getInstance().contentVO.getMap().get(listsize));
			        }
			}        		    							
		}	
			
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The Menu key is consumed here and closes the keyboard when the search bar is showing.
	    // All other keys go to the platform handling.
	    boolean isKeyDownProcessed = true;
	    switch (keyCode) {

	    case KeyEvent.KEYCODE_MENU: {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                	hideSearchBar();
				}                
                break;
            }

        default: {
                isKeyDownProcessed = super.onKeyDown(keyCode, event);
                break;
            }
	    }
	    return isKeyDownProcessed;
	}

	public static void showListItems(ListActivity activity, LinkedList list) {			
		activity.replaceListItems((LinkedList<DataVO>) list);		
	}
	/**
	 * Copies the rows into displayedItems and detaches the old adapter before binding a new one.
	 * An exception leaves whatever rows had been copied so far.
	 */
	private void replaceListItems(LinkedList<DataVO> replacementList) {
		try {
			 displayedItems.clear();
		       
		        for(int i = 0; i <replacementList.size(); i++)
		            displayedItems.add(replacementList.get(i));
	        
		        contentList.setAdapter(null);
		        contentAdapter = new ContentListAdapter(ListActivity.this, ListActivity.this,displayedItems);
				contentList.setAdapter(contentAdapter);
				
		} catch(Exception exp) {
		}
	}

	public static void snapshotStatic(ListActivity activity) {
		activity.snapshotUnfiltered();
	}
	
	/**
	 * A shallow copy: the DataVO objects are shared, so a change to an item, such as its counts,
	 * shows in both lists.
	 */
	private void snapshotUnfiltered() 
	{       
        unfilteredItems.clear();
        for(int i = 0; i < displayedItems.size(); i++) 
        {       
            DataVO data = displayedItems.get(i);           
            unfilteredItems.add(data);                                      
        
        }
	}

	public static void hideSearchStatic(ListActivity activity) {
		activity.hideSearchBar();
	}
	/**
	 * Posting with no delay queues the keyboard runnable on the view's message queue, so it runs
	 * after the current event is handled. Exceptions are swallowed.
	 */
	private void hideSearchBar() {
		try {			
			this.searchText.postDelayed(new HideKeyboardRunnable(this), 0);

		} catch (Exception exp) {
			
		}
	}
	private void showSearchBar() {
		try {			
			this.searchText.postDelayed(new ToggleKeyboardRunnable(this), 0);

		} catch (Exception exp) {
			
		}
	}
	
	/**
	 * Each call builds a new ConfirmDialog and stores it, so getConfirmDialog returns the latest
	 * one. The dialog is sized with the screen height. The primary button deletes the inbox item
	 * at pos, and the secondary and OK buttons each get their own dismiss listener.
	 */
	public static void showDeleteConfirm(ListActivity activity,
			Context cntxt,String inboxId,int pos) {
		try
		{
				activity.confirmDialog = new ConfirmDialog(cntxt);		
				Display display = activity.getWindowManager().getDefaultDisplay();			
				int width = display.getWidth();// deprecated
				int height = display.getHeight();// deprecated
				
				activity.confirmDialog.showDialog(
				        activity.getResources().getString(R.string.delete),
				        activity.getResources().getString(R.string.cancel),
				        activity.getResources().getString(R.string.delete_confirmation),
				        activity.getResources().getString(R.string.delete_content), false,height);			
				
				activity.confirmDialog.getPrimaryButton().setOnClickListener(new DeleteInboxClickListener(activity,inboxId,pos));
				activity.confirmDialog.getSecondaryButton().setOnClickListener(new DismissDialogClickListener2(activity));
				
				activity.confirmDialog.getOkButton().setOnClickListener(new CancelDialogClickListener(activity));
				
		}
		catch(Exception e)
		{}
	}
	public void showRecommendedDialog() 
	{		
		try {
			TextView customTitle;
			// The dialog is final so that it can be handed to DialogDismissListener, which the
			// close section uses.
			final Dialog dialog = new Dialog(ListActivity.this);			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.reshared_author_list_dialog);
			ListView authorsListView=(ListView) dialog.findViewById(R.id.rald_listview);
			RelativeLayout closeSectionLayout=(RelativeLayout) dialog.findViewById(R.id.rald_close_section_lay);
			RelativeLayout titleBarLayout=(RelativeLayout) dialog.findViewById(R.id.rald_topbar_Layout);
			customTitle=(TextView)dialog.findViewById(R.id.title);
			customTitle.setText("Recommended by");
			customTitle.setTypeface(fontRegular);
			
		    Display display = getWindowManager().getDefaultDisplay();
		    int width = display.getWidth();
	        int height = display.getHeight();
		    
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// The dialog's existing attributes are copied first, so only its width and height
			// change. For example, on a 1080 by 1920 screen the dialog becomes 1004 by 1248
			// pixels.
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = (int) (width - width * 0.07);
			lp.height =(int) (height - height * 0.35);
			dialog.getWindow().setAttributes(lp);			
			// The title bar is 8% of the screen height, and the close button is square at that
			// same size. For example, a 1920-pixel-high screen gives 153 pixels.
			titleBarLayout.getLayoutParams().height = (int) (height * 0.08);
			closeSectionLayout.getLayoutParams().width = (int) (height * 0.08);			
			authorsListView.setAdapter(new CommentsAdapter2(ListActivity.this));			
			closeSectionLayout.setBackgroundResource(R.drawable.button_pressed);
			closeSectionLayout.setOnClickListener(new DialogDismissListener(ListActivity.this,dialog));
			dialog.show();
		} catch (Exception exp) {
			
		}

	}
}
