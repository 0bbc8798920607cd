/*
 * Shows the likes and comments of one content item in a dialog-styled screen. onCreate reads the
 * content, user and count extras from the intent, sizes bars and buttons to 8% of the display
 * height, sets the favourite label from AppDatabase, starts LikeCountTask and CommentsLoadTask,
 * and wires click listeners that receive this activity and reach its public fields and static
 * accessors. populateLikes rebuilds the likes list from a JSON array, raising the shown count when
 * more likes arrive than expected and marking the item as a favourite when the current user is
 * among them. On leaving, saveResult parses the counts back to integers, stores them on AppState's
 * current item and returns them in the intent with result code 11. The likes receiver is
 * registered only between onResume and onPause.
 */
package com.quaralin.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.quaralin.R;
import com.quaralin.vo.LikesCommentsVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.CommentSubmitListener;
import unnamed.CommentsBackListener;
import unnamed.CommentsCloseButtonListener;
import unnamed.CommentsCloseListener;
import unnamed.CommentsEmptyClickListener;
import unnamed.CommentsFavoriteListener;
import unnamed.CommentsListAdapter;
import unnamed.CommentsLoadTask;
import unnamed.CommentsScrollRunnable;
import unnamed.CommentsToggleListener;
import unnamed.CommentsTouchListener;
import unnamed.ContentParser;
import unnamed.DismissClickListener4;
import unnamed.LikeCountTask;
import unnamed.LikesListAdapter;
import unnamed.LikesUpdateReceiver;
import unnamed.Refreshable;

public class CommentsDialogThemeActivity extends FragmentActivity implements Refreshable{

	public String contentId;
	private ImageView progressBar;
	public String channelId;
	public ArrayList<LikesCommentsVO> likes;
	public ArrayList<LikesCommentsVO> comments;
	public ListView likesList;
	public ListView commentsList;
	public CommentsListAdapter commentsAdapter;

	/**
	 * Static, so it is shared by every instance; 0 selects Theme_Dialog in onCreate and any other
	 * value the black fullscreen theme without a title bar.
	 */
	private static int themeIndex = 0;

	public EmojiconEditText commentInput;
	public String userId;
	private Handler handler = new Handler();
	private Typeface lightTypeface;
	RelativeLayout topBarLayout;
	RelativeLayout topBarLikesLayout;
	public RelativeLayout likesLayout;
	public RelativeLayout commentsLayout;

	RelativeLayout topBarCommentSection;
	RelativeLayout commentsSection;
	RelativeLayout worthItSection;
	RelativeLayout fullScreenLayout;
	RelativeLayout downloadSection;
	RelativeLayout closeLikesSection;
	RelativeLayout sendCommentSection;
	RelativeLayout writeCommentSection;
	private CommentsLoadTask commentsTask;
	public TextView topBarLikesCount;
	private LikeCountTask likesTask;
	public TextView topBarCommentsCount;
	public TextView firstCommentPrompt;
	public TextView firstLikePrompt;
	RelativeLayout commentCountSection;
	ImageView emojiLoader;
	int screenHeight;
	int screenWidth;
	private LikesUpdateReceiver receiver;
	/**
	 * Both counts are held as strings from the intent; every Integer.parseInt on them sits inside
	 * a catch, so a null or non-numeric value only skips the dependent step.
	 */
	public String likesCount ="0";
	public String commentsCount = "0";
	public TextView worthItText;
	public AnimationDrawable loadingAnimation;
	public FrameLayout emojiconsContainer;
	public String commentText = "";

	public static ContentParser getHelper(CommentsDialogThemeActivity activity) {
		return activity.helper;
	}

	public static void placeholder() {}

	public static Typeface getLightTypeface(CommentsDialogThemeActivity activity) {
		return activity.lightTypeface;
	}

	public static void setCommentsTask(CommentsDialogThemeActivity activity, CommentsLoadTask task) {
		activity.commentsTask = task;
	}

	public static ImageView getProgressBar(CommentsDialogThemeActivity activity) {
		return activity.progressBar;
	}

	public static Handler getHandler(CommentsDialogThemeActivity activity) {
		return activity.handler;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {

		try {

			// setTheme has to come before super.onCreate for the theme to reach the window and its
			// views.
			if (CommentsDialogThemeActivity.themeIndex == 0) {
				setTheme(android.R.style.Theme_Dialog);
			} else {
				setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			}
			super.onCreate(savedInstanceState);

			helper = new ContentParser(this);
			comments = new ArrayList<LikesCommentsVO>();
			// Must come before setContentView below, or Android throws when the feature is
			// requested.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			receiver = new LikesUpdateReceiver(this, (byte) 0);
			if (getIntent().getExtras() != null) {
				String tempDescription = getIntent().getExtras().getString("title");
				userId = getIntent().getExtras().getString("uid");
				contentId = getIntent().getExtras().getString("cid");
				channelId = getIntent().getExtras().getString("channel_id");
				likesCount = getIntent().getExtras().getString("likesCount");
				commentsCount =getIntent().getExtras().getString("commentsCount");
				// Handed back unchanged in saveResult so the caller can tell which row to update.
				listItemPosition = getIntent().getExtras().getString("listItemPosition");
				fromNotifications = getIntent().getExtras().getBoolean("fromNotifications", false);
				try {
					notificationType = getIntent().getExtras().getString("notificationType");
				} catch (Exception e) {

				}
				// Normalised to empty so the equals checks on notificationType later in onCreate
				// cannot throw.
				if (notificationType == null) {
					notificationType = "";
				}
			}
			setContentView(R.layout.dialog_comments);
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();

			topBarLayout = (RelativeLayout) findViewById(R.id.topBar);
			topBarLikesLayout = (RelativeLayout) findViewById(R.id.topBarLikesLayout);
			writeCommentSection = (RelativeLayout) findViewById(R.id.writeCommentSection);

			likesLayout = (RelativeLayout) findViewById(R.id.likesLayout);
			commentsLayout = (RelativeLayout) findViewById(R.id.commentsLayout);

			topBarCommentSection = (RelativeLayout) findViewById(R.id.topbarCommentSection);
			commentsSection = (RelativeLayout) findViewById(R.id.commentsSection);
			worthItSection = (RelativeLayout) findViewById(R.id.worthItSection);


			topBarCommentsCount = (TextView) findViewById(R.id.topbarcommentscount_tv);
			topBarLikesCount = (TextView) findViewById(R.id.topbarLikes);
			firstCommentPrompt = (TextView) findViewById(R.id.beFirstToWriteComment);
			firstLikePrompt = (TextView) findViewById(R.id.beFirstToLike);
			// The comment prompt shows only when the count is zero or less and the screen was not
			// opened from a notification. If commentsCount does not parse, the likes check is
			// skipped too, because both share one try.
			try {
				if(Integer.parseInt(commentsCount) <= 0 && !fromNotifications) {
					firstCommentPrompt.setVisibility(View.VISIBLE);
				}
				if(Integer.parseInt(likesCount) <= 0) {
					firstLikePrompt.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException nfe) {

			}

			worthItText = (TextView) findViewById(R.id.txtWorthIt);
			downloadSection = (RelativeLayout) findViewById(R.id.inside_downloadSection);
			closeLikesSection = (RelativeLayout) findViewById(R.id.closeSection_likesLayout);
			sendCommentSection = (RelativeLayout) findViewById(R.id.sendCommentSection);

			showEmojiButton = (RelativeLayout)findViewById(R.id.showEmojiButton);
			emojiconsContainer = (FrameLayout)findViewById(R.id.emojicons);
			commentCountSection = (RelativeLayout) findViewById(R.id.comment_count_section);

			fullScreenLayout = (RelativeLayout) findViewById(R.id.fullScreen);
			commentsList = (ListView) findViewById(R.id.listViewComments);
			likesList = (ListView) findViewById(R.id.listViewLikes);
			progressBar = (ImageView) findViewById(R.id.progressbar);
			commentInput = (EmojiconEditText) findViewById(R.id.txtComment);
			emojiLoader = (ImageView)findViewById(R.id.emojiLoadingProgressBar);
			// Bar heights and button widths all use 8% of the display height; for example 1920 px
			// gives 153 px, so the buttons come out square.
			topBarLayout.getLayoutParams().height = (int) (screenHeight * 0.08);
			topBarLikesLayout.getLayoutParams().height = (int) (screenHeight * 0.08);
			writeCommentSection.getLayoutParams().height = (int) (screenHeight * 0.08);
			worthItSection.getLayoutParams().height = (int) (screenHeight * 0.08);

			downloadSection.getLayoutParams().width = (int) (screenHeight * 0.08);
			closeLikesSection.getLayoutParams().width = (int) (screenHeight * 0.08);
			sendCommentSection.getLayoutParams().width = (int) (screenHeight * 0.08);

			showEmojiButton.getLayoutParams().width = (int) (screenHeight * 0.08);
			
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			// The bottom margin lifts the progress bar by one bar height plus 20 density-scaled
			// units.
			rp.setMargins(0, 0, 0, (int)(screenHeight * 0.08) + AppUtils.scaleForDensity(this, 20));
			progressBar.setLayoutParams(rp);

			commentsSection.getLayoutParams().width = (int) (screenHeight * 0.08);

			fullScreenLayout.getLayoutParams().width = screenWidth - AppUtils.scaleForDensity(this, 60);
			// For example a 1920 px tall display gives 1920 / 1.8 = 1066 px; refresh later sets it
			// to half the height instead.
			fullScreenLayout.getLayoutParams().height = (int) (screenHeight / 1.8);
			if (commentsList.getAdapter() != null) {
				commentsList.setSelection(comments.size());
				((BaseAdapter) commentsList.getAdapter()).notifyDataSetChanged();
			}
			commentsAdapter = new CommentsListAdapter(this);
			downloadSection.setBackgroundResource(R.drawable.button_pressed);
			closeLikesSection.setBackgroundResource(R.drawable.button_pressed);
			commentCountSection.setBackgroundResource(R.drawable.button_pressed);
			sendCommentSection.setBackgroundResource(R.drawable.button_pressed);
			showEmojiButton.setBackgroundResource(R.drawable.button_pressed);
			commentsSection.setBackgroundResource(R.drawable.button_pressed);
			topBarCommentSection.setBackgroundResource(R.drawable.button_pressed);
			worthItSection.setBackgroundResource(R.drawable.video_screen_footer_worth_it_btn_selector);

			topBarCommentsCount.setTypeface(ListActivity.fontLight);
			Log.d("comments count=","="+commentsCount);
			topBarCommentsCount.setText(String.valueOf(commentsCount)+" "+"comments");
			topBarLikesCount.setTypeface(ListActivity.fontLight);
			worthItText.setTypeface(ListActivity.fontLight);
			firstCommentPrompt.setTypeface(ListActivity.fontLight);
			firstLikePrompt.setTypeface(ListActivity.fontLight);
			commentInput.setTypeface(ListActivity.fontCondensedLight);
			topBarLikesCount.setText(String.valueOf(likesCount) + " " + this.getResources().getString(R.string.worth_its));
			worthItSection.setClickable(false);
			// Runs in the background with the content id and the action name as its arguments; the
			// handle is kept in likesTask.
			likesTask = (LikeCountTask) new LikeCountTask(this, (byte) 0).execute(new String[] {contentId, "getLikes"});
			// The favourite state from the local database is copied to AppState's current item and
			// picks the label, undo when favourite and worth it otherwise.
			if(AppDatabase.getInstance().isFavourite(contentId)) {
				worthItText.setText(this.getApplicationContext().getResources().getString(R.string.undo));
				AppState.getInstance().currentDataVO.setFav(true);
			}
			else {
				worthItText.setText(this.getApplicationContext().getResources().getString(R.string.worth_it));
				AppState.getInstance().currentDataVO.setFav(false);
			}
			// A notification of type COMMENT_KF or LIKE_KF opens the comments or likes panel
			// straight away; any other type leaves both as laid out.
			if(notificationType.equals("COMMENT_KF")) {
				commentsLayout.setVisibility(View.VISIBLE);
			} else if(notificationType.equals("LIKE_KF")) {
				likesLayout.setVisibility(View.VISIBLE);
			}
			commentInput.setOnTouchListener(new CommentsTouchListener(this));
			closeLikesSection.setOnClickListener(new CommentsCloseListener(this));
			downloadSection.setOnClickListener(new CommentsCloseButtonListener(this));
			commentCountSection.setOnClickListener(new CommentsEmptyClickListener(this));
			topBarCommentSection.setOnClickListener(new CommentsToggleListener(this));
			commentsSection.setOnClickListener(new CommentsBackListener(this));
			worthItSection.setOnClickListener(new CommentsFavoriteListener(this));
			sendCommentSection.setOnClickListener(new CommentSubmitListener(this));
			showEmojiButton.setOnClickListener(new DismissClickListener4(this));
			lightTypeface = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
			likes = new ArrayList<LikesCommentsVO>();


			commentsTask = (CommentsLoadTask) new CommentsLoadTask(this).execute(new String[] {contentId, "getComments"});
			// Posted 500 ms after the comments load starts.
			commentsList.postDelayed(new CommentsScrollRunnable(this), 500);
			overridePendingTransition(R.anim.zoom_in, 0);
			flag = false;
		} catch (Exception ex) {
			// Any failure in setup is logged with code 9079 and the screen stays open with
			// whatever was set up.
			AppUtils.logError(9079, "Error in CommentsDialogThemeActivity:" + ex.toString(), AppState.getInstance().getDeviceId(this), this, ex);
		}
	}

	RelativeLayout showEmojiButton;
	private ContentParser helper;

	
	String listItemPosition;


	boolean fromNotifications = false;
	boolean flag = false;
	
	/**
	 * Widens the panel to match its parent with height wrapping its content, sets the window to
	 * the full display width, and moves the comments list to its end; failures are ignored.
	 */
	public static void resizeDialog(CommentsDialogThemeActivity activity) {
		
		try{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			activity.fullScreenLayout.setLayoutParams(params);
			activity.getWindow().setLayout(activity.getWindowManager().getDefaultDisplay().getWidth(),
					android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			if (activity.commentsList.getAdapter() != null) {
				activity.commentsList.setSelection(activity.comments.size());
				((BaseAdapter) activity.commentsList.getAdapter()).notifyDataSetChanged();
			}
			
		}catch(Exception e){}
	}


	String notificationType = "";

	@Override
	public void onBackPressed() {
		// The result has to be set before finish so the caller receives it.
		saveResult();
		finish();
		overridePendingTransition(0, R.anim.zoom_out);
	}

	/**
	 * Lets other classes set the result without finishing the activity.
	 */
	public static void finishWithResult(CommentsDialogThemeActivity activity) {
		activity.saveResult();
	}

	private void saveResult() {
		// Reuses the launching intent, so its original extras go back to the caller along with the
		// updated ones.
		Intent returnIntent = getIntent();
		returnIntent.putExtra("listItemPos", listItemPosition);

		try{
			// If commentsCount does not parse, neither the extra nor AppState's comment count is
			// set.
			returnIntent.putExtra("commentsCount", Integer.parseInt(commentsCount));
			AppState.getInstance().currentDataVO.setComments(Integer.parseInt(commentsCount));
		}
		catch(NumberFormatException ne){}
		
		try {
			int likes = Integer.parseInt(likesCount);

			AppState.getInstance().currentDataVO.setLikes(likes);
			returnIntent.putExtra("likesCount", likes);
		}
		catch(NumberFormatException e) {
			returnIntent.putExtra("likesCount", 0);
		}
		// Code 11 is what callers compare against, not RESULT_OK.
		setResult(11, returnIntent);  // setting a result code
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void refresh() {
		try{
			fullScreenLayout.getLayoutParams().width = screenWidth - AppUtils.scaleForDensity(this, 60);
			fullScreenLayout.getLayoutParams().height = screenHeight / 2;
			commentInput.setGravity(Gravity.CENTER_VERTICAL);
			getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			if (commentsList.getAdapter() != null) {
				commentsList.setSelection(comments.size());
				((BaseAdapter) commentsList.getAdapter()).notifyDataSetChanged();
			}
			
		}catch(Exception e){}
	}

	@Override
	protected void onResume() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		intentFilter.addAction("action_update_likes_views");
		intentFilter.addAction("action_update_likes_views_on_list");
		intentFilter.addAction("finish_all_activities_close_app");
		// Listens for both like-update actions and the close-app action, and only while in the
		// foreground, because onPause unregisters the same receiver.
		AppUtils.registerLocalReceiver(this, intentFilter, receiver);
		super.onResume();
	}

	

	@Override
	public void onPause() {

		AppUtils.unregisterLocalReceiver(this, receiver);
		super.onPause();
	}

	/**
	 * A null array leaves everything unchanged. Otherwise the likes list is cleared and rebuilt,
	 * skipping entries LikesCommentsVO.equals finds already present, and the item counts as
	 * bookmarked when any like's trimmed user id equals userId ignoring case.
	 */
	public static void populateLikes(CommentsDialogThemeActivity activity, JSONArray result) {
		try{
			if(result != null) {
				activity.likes.clear();
				boolean isBookmarked = false;
				for (int i=0;i<result.length();i++) {
					JSONObject c = result.getJSONObject(i);
					LikesCommentsVO loveCommentOBJ = new LikesCommentsVO();
					loveCommentOBJ.setComment_id(c.optString("like_id"));
					loveCommentOBJ.setComment_by_user(c.optString("user_name"));
					loveCommentOBJ.setUser_id(c.optString("uid"));
					loveCommentOBJ.setUser_profile_url(c.optString("user_profile_url"));
					if(!activity.likes.contains(loveCommentOBJ)){
						activity.likes.add(loveCommentOBJ);
					}
					if (activity.likes.get(i).getUser_id().trim().equalsIgnoreCase(activity.userId)) {
						isBookmarked = true;
					}
				}
				if(isBookmarked){
					AppState.getInstance().currentDataVO.setFav(true);

					try {
						// Saves the favourite with the parsed like count, or with 0 when
						// likesCount does not parse.
						AppDatabase.getInstance().saveBookmarkFav(activity.contentId, 1, Integer.parseInt(activity.likesCount));
					} catch(Exception e) {
						AppDatabase.getInstance().saveBookmarkFav(activity.contentId, 1, 0);
					}
					activity.worthItText.setText(activity.getApplicationContext().getResources().getString(R.string.undo));			
				}
				// The adapter is created on the first load and only notified on later loads.
				if(activity.likesList.getAdapter() == null){
					activity.likesList.setAdapter(new LikesListAdapter(activity));
				}	
				else{
					((BaseAdapter) activity.likesList.getAdapter()).notifyDataSetChanged();
				}
				activity.likesList.setSelection(activity.likes.size());
				// The shown count only goes up: with likesCount "3" and 5 likes the label becomes
				// 5 and likesCount "5", while 2 likes leave "3". If likesCount does not parse, the
				// outer catch ends the method and the first-like prompt stays visible.
				if(activity.likes.size()>Integer.parseInt(activity.likesCount)){
					activity.topBarLikesCount.setText(String.valueOf(activity.likes.size()) + " " + activity.getResources().getString(R.string.worth_its));
					activity.likesCount = Integer.toString(activity.likes.size());
				}
				// Hides the first-like prompt once the server returns at least one like.
				if(result.length()>0){
					activity.firstLikePrompt.setVisibility(View.GONE);
				}
				
			}
		}catch(Exception e){}
	}
}
