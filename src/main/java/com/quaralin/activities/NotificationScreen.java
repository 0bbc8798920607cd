/*
 * Shows one content item, opened from a notification or from downloads, as a single card under a
 * custom top bar. onCreate reads the device id and the user and channel ids tied to it, sizes the
 * top bar, starts a progress animation and, when the intent has extras, reads "cid" and
 * "fromDownloads" and runs ContentLoadTask with this activity. The static bindListItem inflates a
 * card layout chosen by the item's type into convertViewContainer, fills an ItemViewHolder, hands
 * it to ContentParser, wires the footer actions and hides the progress image. Tapping the card
 * opens the item, back may return result 2001, and a local receiver for
 * "finish_all_activities_close_app" is registered in onResume and dropped in onDestroy.
 */
package com.quaralin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.RecommendedByVO;

import java.util.ArrayList;

import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BookmarkClickListener;
import unnamed.CacheDatabaseHelper;
import unnamed.CommentsAdapter;
import unnamed.CommentsClickListener;
import unnamed.CommentsClickListener2;
import unnamed.CommentsClickListenerWithFlags;
import unnamed.ContentLoadTask;
import unnamed.ContentParser;
import unnamed.ContentType;
import unnamed.FinishAppReceiver;
import unnamed.ImageLoadManager;
import unnamed.ItemViewHolder;
import unnamed.LikeClickListener;
import unnamed.NoOpClickListener;
import unnamed.NotificationClickListener;
import unnamed.NotificationDismissListener;
import unnamed.NotificationSecondaryClickListener;
import unnamed.OpenUserListClickListener;

/**
 * One onClick serves both the back section and the card, told apart by view id.
 */
public class NotificationScreen extends Activity implements View.OnClickListener{

	/**
	 * Starts as the placeholder view found in onCreate, which keeps the click listener set there.
	 * bindListItem then assigns it the return value of inflate with attachToRoot true, which is
	 * convertViewContainer itself, so later findViewById calls search the whole container.
	 */
	View convertView;
	/**
	 * Runs from onCreate until bindListItem hides progressImage.
	 */
	AnimationDrawable progressAnimation;

	RelativeLayout backSection,topBarSection,rootLayout,convertViewContainer;
	TextView categoryName;

	private ImageThumbLayout logo;



	/**
	 * Content id from the "cid" extra; it stays empty when the intent has no extras. It is copied
	 * into AppState.currentCid when the card is tapped.
	 */
	public String cid="";
	/**
	 * User id looked up from sessionKey, so it is only valid after sessionKey is set in onCreate.
	 */
	public String cidTitle = "";
	/**
	 * Device id from AppState, used as the key for the user and channel lookups.
	 */
	public String sessionKey = "";
	/**
	 * Channel id looked up by device id.
	 */
	public String secondaryId = "";
	/**
	 * Must be set before bindListItem runs, because the bookmark and like checks there read the
	 * cid from this field and not from the parameter; it is also what a card tap stores and opens.
	 */
	public DataVO dataItem;
	/**
	 * Eight percent of the display height, truncated: a 1920 px display gives 153 px.
	 */
	int topBarHeight=0;
	
	
	/**
	 * Loaded from the "roboto_light.ttf" asset; used for the category name and the dialog title.
	 */
	public Typeface robotoLightTypeface;

	private ImageView progressImage;
	/**
	 * Created empty in onCreate; nothing in this class adds to it.
	 */
	public ArrayList<RecommendedByVO> recommendedByList;
	/**
	 * Fetched again in onResume and onStop, so it does not need to survive between them.
	 */
	SharedPreferences pauseResumePrefs;
	/**
	 * Built with this activity in onCreate; registered and unregistered through AppUtils.
	 */
	private FinishAppReceiver finishReceiver;

	/**
	 * Read from the "fromDownloads" extra, false when absent; decides whether finishWithResult
	 * sets a result.
	 */
	boolean fromDownloads=false;

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		setContentView(R.layout.notification_screen);

		// Called only for its effect of creating the shared cache helper with this context; the
		// returned instance is not kept.
		CacheDatabaseHelper.getInstance(this);

		finishReceiver=new FinishAppReceiver(this);

		// Must come before the next two lookups, which are both keyed by this device id.
		sessionKey = AppState.getInstance().getDeviceId(this);

		cidTitle = AppDatabase.getInstance().getUserIdByDevice(sessionKey);

		secondaryId=AppDatabase.getInstance().getChannelId(sessionKey, this);  

		recommendedByList = new ArrayList<RecommendedByVO>();

		robotoLightTypeface = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");

		convertView=findViewById(R.id.convertView);
		backSection = (RelativeLayout) findViewById(R.id.backSection);
		topBarSection = (RelativeLayout) findViewById(R.id.topBarSection);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		convertViewContainer=(RelativeLayout) findViewById(R.id.convertViewContainer);
		categoryName = (TextView) findViewById(R.id.categoryname);
		logo = (ImageThumbLayout) findViewById(R.id.logo);
		progressImage = (ImageView) findViewById(R.id.progress);

        // The frame animation is taken from the background after setting it, since the cast needs
        // the background to be an AnimationDrawable.
        progressImage.setBackgroundResource(R.drawable.progress_images);
	    progressAnimation = (AnimationDrawable) progressImage.getBackground();
	    progressAnimation.start();
	    
		Display d = getWindowManager().getDefaultDisplay(); 
		// Uses the raw display height, so the bar is the same fraction of the screen on any
		// density.
		topBarHeight = (int) (d.getHeight() * 0.08);

		// Changing the existing params in place, before the first layout pass, is enough for the
		// new height to apply.
		topBarSection.getLayoutParams().height = topBarHeight;

		ImageLoadManager imageLoadManager= new ImageLoadManager(this);

		// Loads the top bar icon named in the app metadata, passing its file name without
		// extension along with the full path.
		imageLoadManager.load(logo,AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()),AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0,
				0, 296, false, R.drawable.topbar_logo,false);

		categoryName.setTypeface(robotoLightTypeface);

		backSection.setBackgroundResource(R.drawable.button_pressed);
		backSection.setOnClickListener(this);
		// The listener is attached to the placeholder view; a card tap needs dataItem to be set by
		// then.
		convertView.setOnClickListener(this);


		// With no extras nothing is loaded, so the card stays empty and the progress animation
		// keeps running.
		if(getIntent()!=null&&getIntent().getExtras()!=null)

		{
			// Bundle.getString returns null when the key is absent, so cid can be null here.
			cid = getIntent().getExtras().getString("cid");
			fromDownloads=getIntent().getExtras().getBoolean("fromDownloads", false);

			// The task gets this activity twice, as its context and as the screen it works on.
			new ContentLoadTask(this,this).execute();

		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backSection:
			finishWithResult();
			break;

		case R.id.convertView:
			// Shares the current item through AppState before opening it, so the opened screen can
			// read it.
			AppState.getInstance().currentCid =cid;

			AppState.getInstance().currentDataVO = dataItem;
			SharedPreferences cidInfo = getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
			// Records a position of -1 for this cid in the "cidInfoPref" preferences before the
			// item is opened.
			AppUtils.saveContentPosition(this,cidInfo,cid, "", -1, null);
			AppUtils.openContent(dataItem,-1,this,true);

			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * Shared by the back section and the system back key so both leave the same way.
	 */
	private void finishWithResult(){
		
		// Only the downloads caller gets result code 2001 with a "data" extra; otherwise no result
		// is set and the caller receives the default RESULT_CANCELED.
		if(fromDownloads){
			Intent returnIntent = new Intent();
			returnIntent.putExtra("data",	"Data Received");
			setResult(2001,returnIntent);
		}
		finish();
	}
	
	
	/**
	 * Static, so it takes the screen explicitly and writes its convertView and progressImage. The
	 * item's type must be non-null and match a ContentType constant once upper-cased, e.g.
	 * "article" becomes ARTICLE; any other value makes valueOf throw IllegalArgumentException.
	 */
	public static void bindListItem(final NotificationScreen notificationScreen, DataVO dataItem) {
		RelativeLayout.LayoutParams lp;

		final ItemViewHolder holder=new ItemViewHolder();

		LayoutInflater inflater = LayoutInflater.from(notificationScreen);
		ContentParser contentParser= new ContentParser(notificationScreen);

		ImageLoadManager imageLoadManager= new ImageLoadManager(notificationScreen);

		DisplayMetrics dm = new DisplayMetrics();
		notificationScreen.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height_screen = dm.heightPixels;
		int dp5 = AppUtils.scaleForDensity(notificationScreen, 5);
		// screenWidth, the 45 dp list image width and the 35 by 38 dp pdf size are the measures
		// handed to ContentParser below.
		int width = notificationScreen.getWindowManager().getDefaultDisplay().getWidth();
		int screenWidth =  width ;
		int listImageWidth = AppUtils.scaleForDensity(notificationScreen, 45);
		int pdfWidth=AppUtils.scaleForDensity(notificationScreen, 35);
		int pdfHeight=AppUtils.scaleForDensity(notificationScreen, 38);


		ContentType dataType = ContentType.valueOf(dataItem.getType().toUpperCase());


		// Each case inflates the layout for its type into the container and looks up only the
		// views that layout is known to hold.
		switch (dataType) {

		// ARTICLE, EMBED and N share the web article layout; these and NOTIFICATION are the only
		// cases that store the holder as the view's tag.
		case ARTICLE:
		case EMBED:
		case N:
			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_webarticle_new, notificationScreen.convertViewContainer,true);
			holder.topLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.imagelayout);
			holder.bottomLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.textLinkSection);
			holder.rootLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.minsReadSection);
			holder.separatorView=(View) notificationScreen.convertView.findViewById(R.id.overlay_list_image);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.designationText=(TextView)notificationScreen.convertView.findViewById(R.id.minsReadOverlay);
			holder.cityText=(TextView)notificationScreen.convertView.findViewById(R.id.adminMessage);
			holder.profileThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.imageicon);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.channelText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbLink);
			holder.avatarImage=(ImageView)notificationScreen.convertView.findViewById(R.id.topVertical);
			holder.badgeImage=(ImageView)notificationScreen.convertView.findViewById(R.id.middleVertical);
			holder.overlayImage=(ImageView)notificationScreen.convertView.findViewById(R.id.bottomVertical);
			holder.playerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.thumbImageSection);
			notificationScreen.convertView.setTag(holder);
			break;

		
		case TEXT:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_text, notificationScreen.convertViewContainer,true);
			holder.cityText=(TextView)notificationScreen.convertView.findViewById(R.id.adminMessage);
			break;

		case AUDIO:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_audio, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.bannerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.playButtonSection);
			holder.contentLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.seekbarSection);
			holder.priceText=(TextView)notificationScreen.convertView.findViewById(R.id.buffering);
			holder.oldPriceText=(TextView)notificationScreen.convertView.findViewById(R.id.progressText);
			holder.discountText=(TextView)notificationScreen.convertView.findViewById(R.id.duration);

			holder.ratingImage=(ImageView)notificationScreen.convertView.findViewById(R.id.btnPlayAudio);
			holder.loadingBar=(ProgressBar)notificationScreen.convertView.findViewById(R.id.progressbar);

			holder.seekBar=(SeekBar)notificationScreen.convertView.findViewById(R.id.seekbar);
			// Only the audio card's play section gets a NotificationClickListener.
			holder.bannerLayout.setOnClickListener(new NotificationClickListener(notificationScreen));						
			break;

		case V:	

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_video, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.bannerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.playButtonSection);
			holder.contentLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.seekbarSection);
			holder.priceText=(TextView)notificationScreen.convertView.findViewById(R.id.buffering);
			holder.oldPriceText=(TextView)notificationScreen.convertView.findViewById(R.id.progressText);
			holder.discountText=(TextView)notificationScreen.convertView.findViewById(R.id.duration);

			holder.ratingImage=(ImageView)notificationScreen.convertView.findViewById(R.id.play);
			holder.loadingBar=(ProgressBar)notificationScreen.convertView.findViewById(R.id.progressbar);

			holder.seekBar=(SeekBar)notificationScreen.convertView.findViewById(R.id.seekbar);
			holder.topLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.imagelayout);
			holder.profileThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.imageicon);				
			holder.playIcon=(ImageView)notificationScreen.convertView.findViewById(R.id.btnFullScreen);
			holder.playerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.thumbImageSection);		
			// The video card's play section gets NotificationSecondaryClickListener instead of the
			// audio listener.
			holder.bannerLayout.setOnClickListener(new NotificationSecondaryClickListener(notificationScreen));						
			break;


		case IG:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_imagegallery, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.topLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.imagelayout);
			holder.profileThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.imageicon);
			holder.controlsLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.imageGallerySection);
			holder.previousButtonImage=(ImageView)notificationScreen.convertView.findViewById(R.id.imgTop);
			holder.bottomImage=(ImageView)notificationScreen.convertView.findViewById(R.id.imgBottom);
			holder.shareImage=(ImageView)notificationScreen.convertView.findViewById(R.id.imgleft);
			holder.saveImage=(ImageView)notificationScreen.convertView.findViewById(R.id.imgRight);								
			break;

		case P:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_presentation, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.durationText=(TextView)notificationScreen.convertView.findViewById(R.id.listSlide1_Title);
			holder.positionText=(TextView)notificationScreen.convertView.findViewById(R.id.listSlide2_Title);				
			break;

		case Q:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_quiz, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.titleText=(TextView)notificationScreen.convertView.findViewById(R.id.no_of_Questions);
			holder.subtitleText=(TextView)notificationScreen.convertView.findViewById(R.id.questionsText);				
			break;

		case S:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_survey, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);								
			break;

		case PDF:

			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_pdf, notificationScreen.convertViewContainer,true);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			break;

	
		// Same layout and the same lookups as the web article case.
		case NOTIFICATION:
			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_webarticle_new, notificationScreen.convertViewContainer,true);
			holder.topLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.imagelayout);
			holder.bottomLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.textLinkSection);
			holder.rootLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.minsReadSection);
			holder.separatorView=(View) notificationScreen.convertView.findViewById(R.id.overlay_list_image);
			holder.emailText=(TextView)notificationScreen.convertView.findViewById(R.id.minsAgo);
			holder.designationText=(TextView)notificationScreen.convertView.findViewById(R.id.minsReadOverlay);
			holder.cityText=(TextView)notificationScreen.convertView.findViewById(R.id.adminMessage);
			holder.profileThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.imageicon);
			holder.aboutText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbTitle);
			holder.channelText=(TextView)notificationScreen.convertView.findViewById(R.id.thumbLink);
			holder.avatarImage=(ImageView)notificationScreen.convertView.findViewById(R.id.topVertical);
			holder.badgeImage=(ImageView)notificationScreen.convertView.findViewById(R.id.middleVertical);
			holder.overlayImage=(ImageView)notificationScreen.convertView.findViewById(R.id.bottomVertical);
			holder.playerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.thumbImageSection);
			notificationScreen.convertView.setTag(holder);
			break;

		
		// Unknown types still inflate the web article layout so the shared lookups below find
		// views, but since inflate returned the container, the container itself is hidden.
		default:
			notificationScreen.convertView = inflater.inflate(R.layout.listlayout_webarticle_new, notificationScreen.convertViewContainer,true);
			notificationScreen.convertView.setVisibility(View.GONE);
			break;
		}

		// These views are looked up for every type, so each card layout must contain them;
		// headerLayout and summaryText are used below without null checks.
		holder.mediaLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.headerSection);
		holder.iconImage=(ImageView)notificationScreen.convertView.findViewById(R.id.listEndIndicator);
		holder.signatureImage=(ImageView)notificationScreen.convertView.findViewById(R.id.read_unread_overlay);
		holder.headerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.deleteCardSecton);
		holder.summaryText=(TextView)notificationScreen.convertView.findViewById(R.id.hoursAgo);

		holder.audioLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.recommendUserLayout);
		// Only in notification-shown mode are the time label and the recommend and comment-by
		// views set up; otherwise the header and time label are hidden.
		if(AppState.getInstance().isNotificationShown)

		{
		// Notification items hide the time label and the delete section even in this mode.
		if(dataItem.isNotification()){
			holder.summaryText.setVisibility(View.GONE);
			holder.headerLayout.setVisibility(View.GONE);

		}

		holder.formLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.commentByLayoutUser);
		holder.pdfLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.containerLayout);
		holder.textLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.userImageSection1);
		holder.embedLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.userImageSection2);
		holder.articleLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.commentByUserImageSection);

		holder.spacerView=(View)notificationScreen.convertView.findViewById(R.id.recommendSeperator);
		holder.primaryThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.userImage1);
		holder.secondaryThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.userImage2);
		holder.tertiaryThumb=(ImageThumbLayout)notificationScreen.convertView.findViewById(R.id.commentByUserImage);
		
		holder.authorText=(TextView)notificationScreen.convertView.findViewById(R.id.recommend_user_plus_count);
		holder.typeImage=(ImageView)notificationScreen.convertView.findViewById(R.id.imgRecommend);
		holder.dateText=(TextView)notificationScreen.convertView.findViewById(R.id.txtComment);

		// getModify_date must not be null; an empty value hides the label instead of showing a
		// time-ago string.
		if(!dataItem.getModify_date().equals(""))
			holder.summaryText.setText(AppUtils.getTimeAgo(dataItem.getModify_date()));
		else
			holder.summaryText.setVisibility(View.GONE);


		}

		else

		{
			// Outside notification-shown mode both views are hidden for every item type.
			holder.headerLayout.setVisibility(View.GONE);
			holder.summaryText.setVisibility(View.GONE);
		}	


		// Footer views are looked up for every type, so each layout must contain them; their
		// backgrounds are set below without null checks.
		holder.footerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.likesCommentSection);
		holder.nameText=(TextView)notificationScreen.convertView.findViewById(R.id.commentsText);					
		holder.countryText=(TextView)notificationScreen.convertView.findViewById(R.id.LikesText);

		holder.tagsLayout=(LinearLayout)notificationScreen.convertView.findViewById(R.id.bottomLinearLayout);	
		holder.leftLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.commentSection);					
		holder.rightLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.likeSection);
		holder.arrowImage=(ImageView)notificationScreen.convertView.findViewById(R.id.btnBookmark);
		holder.checkImage=(ImageView)notificationScreen.convertView.findViewById(R.id.btnLike);
		holder.centerLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.bookmarkSection);
		holder.footerActionLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.recommendSection);
		holder.notificationLayout=(RelativeLayout)notificationScreen.convertView.findViewById(R.id.newBottomBarLayout);
		holder.dividerView=(View)notificationScreen.convertView.findViewById(R.id.seperator);
	
		// Every tappable section gets the same pressed-state background.
		holder.leftLayout.setBackgroundResource(R.drawable.button_pressed);											
		holder.footerActionLayout.setBackgroundResource(R.drawable.button_pressed);

		holder.rightLayout.setBackgroundResource(R.drawable.button_pressed);
		holder.centerLayout.setBackgroundResource(R.drawable.button_pressed);
		holder.footerLayout.setBackgroundResource(R.drawable.button_pressed);
		holder.headerLayout.setBackgroundResource(R.drawable.button_pressed);
		// Uses the static light font from ListActivity, not this screen's robotoLightTypeface.
		holder.nameText.setTypeface(ListActivity.fontLight);
		holder.countryText.setTypeface(ListActivity.fontLight);
		holder.summaryText.setTypeface(ListActivity.fontLight);

		holder.iconImage.setVisibility(View.VISIBLE);
		
		
		dataItem.getType();

		boolean notificationShown = AppState.getInstance().isNotificationShown;
		// ContentParser fills the holder's views from the item, using the sizes computed above.
		contentParser.bindListItem(dataItem,imageLoadManager,notificationScreen,holder,screenWidth,listImageWidth,pdfWidth,pdfHeight);

		// The footer shows when either count is positive, e.g. 0 likes and 3 comments shows it;
		// INVISIBLE rather than GONE keeps its space in the card.
		if(dataItem.getLikes() > 0 || dataItem.getComments() > 0) {

			holder.footerLayout.setVisibility(View.VISIBLE);

		} else {

			holder.footerLayout.setVisibility(View.INVISIBLE);

		}
		
		
		holder.footerLayout.setOnClickListener(new CommentsClickListener2(notificationScreen, dataItem));	

		// Bookmark and like icons reflect AppDatabase state for the screen's own dataItem, so that
		// field must already be the item being bound.
		if(AppDatabase.getInstance().isBookMarked(notificationScreen.dataItem.getCid())) {

			holder.arrowImage.setImageResource(R.drawable.bookmark_filled_blue);

		} else {

			holder.arrowImage.setImageResource(R.drawable.list_bookmark);

		}

		if(AppDatabase.getInstance().isFavourite(notificationScreen.dataItem.getCid())) {

			holder.checkImage.setImageResource(R.drawable.like_filled_red);

		} else {

			holder.checkImage.setImageResource(R.drawable.detail_likes);

		}


		holder.leftLayout.setOnClickListener(new CommentsClickListenerWithFlags(notificationScreen,dataItem));		
		holder.footerActionLayout.setOnClickListener(new OpenUserListClickListener(notificationScreen));
		// The like and bookmark listeners receive the holder, which gives them access to the icons
		// set just above.
		holder.rightLayout.setOnClickListener(new LikeClickListener(notificationScreen,holder));
		holder.centerLayout.setOnClickListener(new BookmarkClickListener(notificationScreen,holder));
		holder.headerLayout.setOnClickListener(new NoOpClickListener(notificationScreen));

		// The recommend section is made clickable only in notification-shown mode, matching where
		// its related views were set up.
		if(AppState.getInstance().isNotificationShown)

			holder.audioLayout.setOnClickListener(new CommentsClickListener(notificationScreen, dataItem));

		// Hides the loading image once the card is built; the animation itself is not stopped.
		notificationScreen.progressImage.setVisibility(View.GONE);

		// Web items without a thumbnail: enlarge the header and let the text section fill the card
		if( (dataItem.getThumburl().equals("")||dataItem.getThumburl().equalsIgnoreCase("NA")||dataItem.getThumburl().equalsIgnoreCase("null"))&&
				(dataItem.getType().equalsIgnoreCase("article")||dataItem.getType().equalsIgnoreCase("embed")||dataItem.getType().equalsIgnoreCase("n")))
		{
			// Only ARTICLE, EMBED and N reach here, and those cases set emailText, so it is not
			// null. The header becomes 135 dp when that label is visible and 120 dp when it is
			// not.
			ViewGroup.LayoutParams headeParams = holder.mediaLayout.getLayoutParams();

			if(holder.emailText.getVisibility()==View.VISIBLE){
				headeParams.height=AppUtils.scaleForDensity(notificationScreen, 135);
			}
			else {
				headeParams.height=AppUtils.scaleForDensity(notificationScreen, 120);
			}

			// Drops the reading-time section and lets the text link section take the whole card.
			holder.rootLayout.setVisibility(View.GONE);
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			holder.bottomLayout.setLayoutParams(lp);
		}

	}


	/**
	 * Builds a titleless dialog listing recommenders through CommentsAdapter. On a 1080 by 1920
	 * display it is 1004 px wide (93 percent) and 1248 px high (65 percent), and its top bar
	 * height and close button width are each 153 px. Any exception is caught and ignored, so a
	 * failure leaves no dialog shown.
	 */
	public final void showRecommendedByDialog()
	{
		try
		{
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.reshared_author_list_dialog);
			ListView resharedList = (ListView)dialog.findViewById(R.id.rald_listview);
			RelativeLayout close_section = (RelativeLayout)dialog.findViewById(R.id.rald_close_section_lay);
			RelativeLayout topBar=(RelativeLayout)dialog.findViewById(R.id.rald_topbar_Layout);
			TextView title=(TextView)dialog.findViewById(R.id.title);
			title .setText("Recommended by");
			title.setTypeface(robotoLightTypeface);

			Display displayObj = getWindowManager().getDefaultDisplay(); 

			int width = displayObj.getWidth();
			int height = displayObj.getHeight();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// Copies the window's current attributes first so only width and height change.
			lp.copyFrom(dialog.getWindow().getAttributes());      
			lp.width = (int) (width - (width * 0.07));
			lp.height = (int) (height - (height * 0.35));
			dialog.getWindow().setAttributes(lp);		

			topBar .getLayoutParams().height  = (int) (height * 0.08);
			close_section .getLayoutParams().width  = (int) (height * 0.08);

			resharedList.setAdapter(new CommentsAdapter(NotificationScreen.this ));

			close_section.setBackgroundResource(R.drawable.button_pressed);

			// The dismiss listener receives the dialog so the close section can close it.
			close_section.setOnClickListener(new NotificationDismissListener(this,dialog));

			dialog.show();

		}catch(Exception e){}
	}



	@Override
	protected void onStop() {
		// Only when the app itself is no longer in the foreground
		if(!AppUtils.getTopPackageName(NotificationScreen.this).contains("com.quaralin")) {

			// Reports time spent and flags the app as backgrounded in "pause_resume_info_Pref"
			// only when the top package is not this app's, so moving between its own screens does
			// not count.
			AppUtils.sendTimeSpent(this);
			
			pauseResumePrefs=getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);

		}
		// The superclass call comes after the checks, so they run while the activity is still
		// stopping.
		super.onStop();
	}


	@Override
	protected void onPause() {
		// Time is reported here only if the screen is off; the other case is left to onStop.
		AppUtils.sendTimeSpentIfScreenOff(this);

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restarts the session timer and lets AppUtils compare with the saved pause state on every
		// return to this screen.
		AppUtils.startSessionTimer();
		pauseResumePrefs=getSharedPreferences("pause_resume_info_Pref", Context.MODE_PRIVATE);
		AppUtils.onAppResumed(this,pauseResumePrefs);
		
		
		try {
			// Priority 1 on the filter for the app-wide finish broadcast.
			final IntentFilter filter = new IntentFilter();
			filter.setPriority(1);
			filter.addAction("finish_all_activities_close_app");
			// Unregistering first keeps repeated onResume calls from registering the same receiver
			// twice; any exception from either call is ignored.
			AppUtils.unregisterLocalReceiver(this, finishReceiver);
			AppUtils.registerLocalReceiver(this,filter, finishReceiver);
		} catch(Exception e) {}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onResume before the activity is destroyed.
		AppUtils.unregisterLocalReceiver(this, finishReceiver);
		super.onDestroy();
	}
}
