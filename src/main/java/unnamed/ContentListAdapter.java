/*
 * Backs a ListActivity's scrolling list of content cards held in one shared LinkedList of DataVO.
 * Either constructor measures the display, writes the height back into the activity and pads the
 * activity's go-to-top image. It then precomputes pixel sizes and sets up per-item state: read
 * flags from SharedPreferences in one constructor, bookmark rows in the database in the other.
 * getView builds a new row for every call by choosing a layout from the item's content type,
 * filling an ItemViewHolder and handing it to the content parser for binding. It then wires click
 * listeners that receive this adapter and the row position. The public mutators change the list
 * and several of them persist through AppDatabase and notify the activity's content adapter;
 * addToTop, mergeList's merge branch and upsertItem do not notify.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.KnowledgeFeedReshareAuthors;
import com.quaralin.vo.LongJsonVO;
import com.quaralin.vo.LongJsonVODownloadsDb;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows are never recycled: getView overwrites the convertView argument on every path, so each call
 * inflates and looks up a full layout.
 */
public final class ContentListAdapter extends BaseAdapter {
   
    /**
     * Holds the very list object passed to the constructor (a cast, not a copy), so the caller
     * must pass a LinkedList and sees every change made here.
     */
    LinkedList<DataVO> items;
    final ListActivity activity;
    private ImageLoadManager imageLoader;
    LayoutInflater inflater;
    
    /**
     * thumbSize, iconSize and smallIconSize come once from AppUtils.scaleForDensity applied to 45,
     * 35 and 38 in the constructor and are passed unchanged to bindListItem for every row.
     */
    int thumbSize;
    int smallIconSize;
    int iconSize;
    int screenWidth;
    /**
     * Read/unread flags keyed by item cid, read through AppUtils.getBooleanPref.
     */
    SharedPreferences readPrefs;
	
    @Override
    public final Object getItem(int i){
		// Out-of-range positions yield null rather than an exception, because getItemAt swallows
		// the failure.
		return getItemAt(i);
	}
    
    @Override
    public final long getItemId( int i) {
		// The position doubles as the id, so ids shift whenever addToTop, upsertItem or mergeList
		// changes the list.
		return i;
	}
    
	/**
	 * Marks read state only when notifications are shown: an item counts as read if its cid flag
	 * is set in readPrefs or it is itself a notification. An exception in that pass is swallowed,
	 * and the remaining items keep whatever read state they had.
	 */
	public ContentListAdapter(ListActivity homeActivity, final Context context, List<DataVO> list) {
	    activity = homeActivity;
	    inflater = LayoutInflater.from(context);
	    imageLoader = new ImageLoadManager(context);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// This must run before the padding below, which reads the height back from the activity.
		ListActivity.setDisplayHeight(activity, metrics.heightPixels);
		
		// A list that is not a LinkedList fails here with ClassCastException, before any item
		// state is set.
		items = (LinkedList)list;
		// Same offset rule as row 0 of the list but without halving. Example: a scaled value of 10
		// and a display height of 50 give a top padding of 14.
		int j = AppUtils.scaleForDensity(activity, 5);
		int k = (int)(0.08D * ListActivity.getDisplayHeight(activity));
		ListActivity.getGotoTopImage(activity).setPadding(0, j + k, 10, 0);
		// Raw screen width in pixels, later passed to bindListItem.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		 thumbSize = AppUtils.scaleForDensity(context, 45);
		 iconSize = AppUtils.scaleForDensity(context, 35);
		 smallIconSize = AppUtils.scaleForDensity(context, 38);
		 readPrefs =  activity.getSharedPreferences("inbox_read_unread_Pref", Context.MODE_PRIVATE);
		 try{
			// With notifications hidden the loop is skipped and items keep the read state they
			// arrived with.
			if(!AppState.getInstance().isNotificationShown){
		 }
		 else
		 {
			for (int i = 0; i < items.size(); i++) {
				
				 // Example: an item whose cid flag is false but which is a notification is still
				 // set read.
				 if (AppUtils.getBooleanPref(readPrefs, items.get(i).getCid()) || items.get(i).isNotification())
				 {
					 items.get(i).setRead(true);
				 }
				 else {
					 items.get(i).setRead(false);
				 }			
			}
		 }
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Differs from the other constructor only by the byte parameter, which is never read. Instead
	 * of read flags, it stores bookmark value 1 for every item's cid. There is no try block, so a
	 * database exception in that loop escapes the constructor and readPrefs is never assigned.
	 */
	public ContentListAdapter(ListActivity homeActivity, final Context context, List<DataVO> list, byte dummy) {
	    activity = homeActivity;
	    inflater = LayoutInflater.from(context);
	    imageLoader = new ImageLoadManager(context);
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ListActivity.setDisplayHeight(activity, metrics.heightPixels);
		
		items = (LinkedList)list;
		int j = AppUtils.scaleForDensity(activity, 5);
		int k = (int)(0.08D * ListActivity.getDisplayHeight(activity));
		ListActivity.getGotoTopImage(activity).setPadding(0, j + k, 10, 0);
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		 thumbSize = AppUtils.scaleForDensity(context, 45);
		 iconSize = AppUtils.scaleForDensity(context, 35);
		 smallIconSize = AppUtils.scaleForDensity(context, 38);
		for (int i = 0; i < items.size(); i++) {
			AppDatabase.getInstance();
			
		    AppDatabase.saveBookmarkMarked( items.get(i).getCid() , 1);
		}
		// readPrefs is loaded after the bookmark loop and is not used to mark items in this
		// constructor.
		readPrefs =  activity.getSharedPreferences("inbox_read_unread_Pref", Context.MODE_PRIVATE);
	}
	
    @Override
    public final int getCount()
    {
		return items.size();
    }
    
    /**
     * Returns null for an empty list or a bad index; getView then throws on vo.getType() and falls
     * into its placeholder path.
     */
    private DataVO getItemAt(int i){
    	 DataVO local = null;
   	     try {
   	    	local = (DataVO) items.get(i);	
   	     } catch (Exception e) {
   	     }
   		 return local;
    }

	/**
	 * Inserting at the head shifts every existing position by one. No notify happens here, so the
	 * caller must refresh the list.
	 */
	public final void addToTop(final DataVO item) {
		try {
			items.addFirst(item);
		} catch (Exception exception) {
    		AppUtils.logError(9078, "Error in AddToTop ListActivity:" + exception.toString(), AppState.getInstance().getDeviceId(activity), activity,exception);
        }
	}

	/**
	 * Below ten previous items, the merge keeps the old order. Old items whose cid is absent from
	 * list are dropped, and matching ones are replaced in place by list's object. Then list's
	 * items missing from both items and list2 are appended. Example: items [A,B,C], list [B',D],
	 * list2 empty gives [B',D]; with D in list2 it gives [B']. At ten or more, everything is
	 * cleared instead. Only that clear branch notifies.
	 */
	public final void mergeList(final LinkedList<DataVO> list, final LinkedList<DataVO> list2){
		try {
			// The threshold is read from the activity's previous list size, not from items.size().
			if (ListActivity.getListSizeBefore(activity) < 10) {
				LinkedList local = new LinkedList();
				int j = 0;
				while (j < items.size()) {
				    if (!AppUtils.containsCid(list, items.get(j).getCid())) {
	                   local.add(items.get(j));
	                } else {
		    			try {
		    				for (int k = 0; k < list.size(); k++) {
					    	    if (((DataVO) list.get(k)).getCid().equals(items.get(j).getCid())) {
						    		// Removing then adding at j keeps the length unchanged, so j++
						    		// below still reaches the next old item.
						    		items.remove(j);
						    		items.add(j, (DataVO) list.get(k));
	    						    break;
    							}
	    					}
	    				} catch (Exception e) {
	    					
        				}
                    }
				    j++;
	            }
	            j = 0;
	            while (j < local.size()) {
	            	// Dropped items are removed only after the scan so that indices used in the
	            	// first loop are not shifted mid-scan. LinkedList.remove(Object) matches by
	            	// equals.
	            	items.remove(local.get(j));
	            	j++;
	            }
			    j = 0;
			    while (j < list.size()) {
				    // Appended items go to the tail, after all surviving old items.
				    if (!AppUtils.containsCid(items, list.get(j).getCid()) && !AppUtils.containsCid(list2, list.get(j).getCid())) {
					    items.add((DataVO) list.get(j));
				    }
				    j++;
			    }
			} else {
				// Both the activity's displayed-items list and this adapter's list are emptied
				// before the notify.
				ListActivity.getDisplayedItems(activity).clear();
				items.clear();
				if (activity.getContentAdapter() != null) {
				    activity.getContentAdapter().notifyDataSetChanged();
				}
			}
		} catch (Exception e){}
	}

	/**
	 * Matches by inbox id, not cid. A new item goes to the head, an existing one is replaced where
	 * it stands. No notify happens, and exceptions are swallowed.
	 */
	public final void upsertItem(final DataVO item) {
		try {
			if (!AppUtils.containsInboxId(items, item.getInbox_id())) {
				items.addFirst(item);
			} else {
				AppUtils.replaceByInboxId(items, item.getInbox_id(), item);
			}
		} catch (Exception exception) {}
	}

	/**
	 * An invalid position lands in the catch with no change and no notify.
	 */
	public final void setCommentCount(final int itemPosition, final int commentCount) {
		try {
			Log.e("inside refereshCommentsData","setting data");
			items.get(itemPosition).setComments(commentCount);
			activity.getContentAdapter().notifyDataSetChanged();
		} catch (Exception exception) {}
	}
    
	/**
	 * The database row is deleted first, keyed by the item's inbox id against the "_cid" column,
	 * and the id is read before removal shifts the list. If the delete throws, the item stays in
	 * the list.
	 */
	public final void deleteItem(final int itemPosition){
		try {
			AppDatabase.getInstance();
			AppDatabase.deleteRecord( items.get(itemPosition).getInbox_id(),"inbox_cache_table", "_cid");
			items.remove(itemPosition);
				activity.getContentAdapter().notifyDataSetChanged();
		} catch (Exception exception) {}
	}
    
	/**
	 * The current state is read from the database and its opposite is written (0 clears, 1 sets).
	 * The notify makes getView redraw the bookmark icon, which it reads back from the same
	 * database.
	 */
	public final void toggleBookmark(final int itemPosition) {
		try {
			boolean local = AppDatabase.getInstance().isBookMarked(items.get(itemPosition).getCid());

			if (local) {
				AppDatabase.getInstance();
				AppDatabase.saveBookmarkMarked( items.get(itemPosition).getCid() , 0);
				activity.getContentAdapter().notifyDataSetChanged();
			} else  {
				AppDatabase.getInstance();
				AppDatabase.saveBookmarkMarked( items.get(itemPosition).getCid() , 1);
				activity.getContentAdapter().notifyDataSetChanged();
			}
		} catch (Exception e){}
	}
    
	/**
	 * This is a no-op outside bookmark mode, so the row stays visible there.
	 */
	public final void removeDeletedItem(final int productPosition) {
		try {
			if (ListActivity.bookmarkMode){
				items.remove(productPosition);
				activity.getContentAdapter().notifyDataSetChanged();
			}
		} catch (Exception e){}
	}
    
	/**
	 * Does nothing for items authored by the current user; a null author id ends in the catch with
	 * nothing changed. Otherwise it reloads the reshare authors for the cid. When recommended, it
	 * appends the current user unless already present. It then saves the list and sets the plus
	 * count to its size. Example: two stored authors without the user and recommended true give
	 * "3". With recommended false the list is saved as loaded and only the count is refreshed.
	 */
	public final void updateRecommendCount(int position, boolean recommended) {
        int nVl=0;
		try {
			Log.d("inside alsoSeenByCount","setting data");
			String feedId = items.get(position).getFeed_id();
			String itemId = items.get(position).getCid();
			String authorId = items.get(position).getFeedAuthorUserId();
			
			if(!(authorId.equals(AppState.getInstance().userId))){
		    
			List<KnowledgeFeedReshareAuthors> authorsList = AppDatabase.getInstance().getReshareAuthors( itemId);
			
			if(recommended){
	       for(int i=0;i<authorsList.size();i++){
	    	   // nVl becomes 1 once any stored author matches the current user id, which
	    	   // suppresses the append below.
	    	   if(authorsList.get(i).getUserId().equals(AppState.getInstance().userId)){
	    	    	nVl=1;       	
	    	   }
	    	   }
	       		if(nVl==0){
	          KnowledgeFeedReshareAuthors authors = new KnowledgeFeedReshareAuthors();  		 
	          authors.setUserId(AppState.getInstance().userId);
	          authors.setUserName(AppState.getInstance().metaVO.getUserVO().getName());
	          authors.setUserProfileUrl(AppState.getInstance().metaVO.getUserVO().getUser_profile_image());
	          authorsList.add(authors);
	       		}
	   		}
			AppDatabase.getInstance();
		    AppDatabase.saveReshareAuthors(feedId, itemId, authorsList);		    
	        items.get(position).setUserPlusCount(authorsList.size()+"");
			activity.getContentAdapter().notifyDataSetChanged();
			}
		} catch (Exception e) {}
	}

	/**
	 * A negative count is clamped to 0 and shown at once; the database writes come after the
	 * notify, so a later exception does not undo the on-screen count. The value persisted is taken
	 * from the downloaded long JSON when its cid matches, else the temp long JSON, else the
	 * in-memory item. Its likes are then copied into the stored feed content.
	 */
	public final void updateLikeCount(final int position, int likeCount) {
		try {
			Log.d("inside refereshLikesData","setting data");
			if(likeCount < 0)likeCount=0;
			items.get(position).setLikes(likeCount);
			activity.getContentAdapter().notifyDataSetChanged();
			DataVO dataVO = new DataVO();
			LongJsonVODownloadsDb downloadJson = AppDatabase.getInstance().getDownloadLongJson(items.get(position).getCid());
			LongJsonVO tempJson = AppDatabase.getInstance().getTempLongJson(items.get(position).getCid());
			
			if ((downloadJson.getCidFromDB().equalsIgnoreCase(items.get(position).getCid())) && (downloadJson != null)) {
				// A parse failure is swallowed here, leaving dataVO as the fresh empty DataVO
				// created above.
				try{
					
				JSONObject json = new JSONObject(downloadJson.getDataVoFromDb());					
					dataVO = ListActivity.getContentParser(activity).parseContentVO(AppState.getInstance().contentVO.getMap(), json,  items.get(position).getCid(), false, "", "");					
				}catch(Exception e){}

			} else if ((tempJson.getCidFromDB().equalsIgnoreCase(items.get(position).getCid())) && (tempJson != null)) {
				try{									
					JSONObject json = new JSONObject(tempJson.getDataVoFromDb());
					dataVO = ListActivity.getContentParser(activity).parseContentVO(AppState.getInstance().contentVO.getMap(), json, items.get(position).getCid(), false, "", "");
				}catch(Exception e){}
			} else {
				dataVO = items.get(position);
			}

			// The chosen VO is written back as the temp long JSON for its cid before the feed
			// content update.
			AppDatabase
			.getInstance()
			.saveTempLongJson(dataVO.getCid(), dataVO);
			
			AppDatabase.getInstance();

			DataVO storedVO = AppDatabase.getKnowledgeFeedContent(dataVO.getCid());

			storedVO.setLikes(dataVO.getLikes());

			AppDatabase.getInstance();
			AppDatabase.updateKnowledgeFeedContent(dataVO.getCid(), storedVO);
		} catch (Exception e) {}
	}
	
	/**
	 * An unknown type string makes ContentType.valueOf throw, and a null item throws on getType().
	 * Either way, control reaches the catch, which returns a near-invisible placeholder instead of
	 * a card.
	 */
	@Override
	public final View getView(final int i, View view, final ViewGroup parent){
			ItemViewHolder itemViewHolder;
	    	try{  
	    	    itemViewHolder = new ItemViewHolder();	
				final DataVO vo = getItemAt(i);
				ContentType contentType = ContentType.valueOf(vo.getType().toUpperCase());
				
    			// With notifications shown, notification items use the NOTIFICATION layout
    			// whatever their declared type.
    			if(vo.isNotification()&&AppState.getInstance().isNotificationShown)
    				contentType = ContentType.valueOf("NOTIFICATION");

				// S and FORM share the survey layout, and ARTICLE, EMBED, N and NOTIFICATION fall
				// through to the web-article layout. default is matched only when no label fits,
				// so its position before PDF does not affect PDF items.
				switch (contentType) {
				case TEXT:
					view = inflater.inflate(R.layout.listlayout_text , parent, false);
					itemViewHolder.cityText = ((TextView) view.findViewById(R.id.adminMessage));
					// 15 is the bitwise OR of Linkify's web, email, phone and map flags, so all
					// four kinds of link become clickable.
					itemViewHolder.cityText.setAutoLinkMask(15);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					break;
				case AUDIO:
					view = inflater.inflate(R.layout.listlayout_audio, parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
					itemViewHolder.bannerLayout = ( RelativeLayout)view.findViewById(R.id.playButtonSection);
					itemViewHolder.contentLayout = ( RelativeLayout)view.findViewById(R.id.seekbarSection);
					itemViewHolder.priceText = ((TextView) view.findViewById(R.id.buffering));
					itemViewHolder.oldPriceText = ((TextView) view.findViewById(R.id.progressText));
					itemViewHolder.discountText = ((TextView) view.findViewById(R.id.duration));
					itemViewHolder.ratingImage = ((ImageView) view.findViewById(R.id.btnPlayAudio));
					itemViewHolder.loadingBar = ((ProgressBar) view.findViewById(R.id.progressbar));
					itemViewHolder.seekBar = ((SeekBar) view.findViewById(R.id.seekbar));
					// Audio rows attach ItemOpenListener to the play section, while video rows
					// attach ItemOpenAltListener.
					itemViewHolder.bannerLayout.setOnClickListener(new ItemOpenListener(this,i,vo));
					
					break;
				case V:
					view = inflater.inflate(R.layout.listlayout_video, parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
					itemViewHolder.bannerLayout = ( RelativeLayout)view.findViewById(R.id.playButtonSection);
					itemViewHolder.contentLayout = ( RelativeLayout)view.findViewById(R.id.seekbarSection);
					itemViewHolder.priceText = ((TextView) view.findViewById(R.id.buffering));
					itemViewHolder.oldPriceText = ((TextView) view.findViewById(R.id.progressText));
					itemViewHolder.discountText = ((TextView) view.findViewById(R.id.duration));
					itemViewHolder.ratingImage = ((ImageView) view.findViewById(R.id.play));
					itemViewHolder.loadingBar = ((ProgressBar) view.findViewById(R.id.progressbar));
					itemViewHolder.seekBar = ((SeekBar) view.findViewById(R.id.seekbar));
					itemViewHolder.topLayout = ((RelativeLayout) view.findViewById(R.id.imagelayout));
					itemViewHolder.profileThumb = ((ImageThumbLayout) view.findViewById(R.id.imageicon));
					itemViewHolder.playIcon = ((ImageView) view.findViewById(R.id.btnFullScreen));
					itemViewHolder.playerLayout = ((RelativeLayout) view.findViewById(R.id.thumbImageSection));
					itemViewHolder.bannerLayout.setOnClickListener(new ItemOpenAltListener(this,i,vo));					
					break;
				case IG: 
					view = inflater.inflate(R.layout.listlayout_imagegallery, parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
					itemViewHolder.topLayout = ((RelativeLayout) view.findViewById(R.id.imagelayout));
					itemViewHolder.profileThumb = ((ImageThumbLayout) view.findViewById(R.id.imageicon));
					itemViewHolder.controlsLayout = ((RelativeLayout) view.findViewById(R.id.imageGallerySection));
					itemViewHolder.previousButtonImage = ((ImageView) view.findViewById(R.id.imgTop));
					itemViewHolder.bottomImage = ((ImageView) view.findViewById(R.id.imgBottom));
					itemViewHolder.shareImage = ((ImageView) view.findViewById(R.id.imgleft));
					itemViewHolder.saveImage = ((ImageView) view.findViewById(R.id.imgRight));
					break;
				case P:
					view = inflater.inflate(R.layout.listlayout_presentation, parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = (TextView) view.findViewById(R.id.thumbTitle);
					itemViewHolder.durationText = ((TextView) view.findViewById(R.id.listSlide1_Title));
					itemViewHolder.positionText = ((TextView) view.findViewById(R.id.listSlide2_Title));
					break;
				case S:					
				case FORM:
					view = inflater.inflate(R.layout.listlayout_survey, parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
					itemViewHolder.avatarImage = ((ImageView) view.findViewById(R.id.topVertical));
					itemViewHolder.badgeImage = ((ImageView) view.findViewById(R.id.middleVertical));
					itemViewHolder.overlayImage = ((ImageView) view.findViewById(R.id.bottomVertical));
					break;
				case Q:
					view = inflater.inflate(R.layout.listlayout_quiz, parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
					itemViewHolder.titleText = ((TextView) view.findViewById(R.id.no_of_Questions));
					itemViewHolder.subtitleText = ((TextView) view.findViewById(R.id.questionsText));
					itemViewHolder.avatarImage = ((ImageView) view.findViewById(R.id.topVertical));
					itemViewHolder.badgeImage = ((ImageView) view.findViewById(R.id.middleVertical));
					itemViewHolder.overlayImage = ((ImageView) view.findViewById(R.id.bottomVertical));
					break;
				case ARTICLE: 
				case EMBED: 
				case N:
					
				case NOTIFICATION:					
					view = inflater.inflate(R.layout.listlayout_webarticle_new, parent, false);
					itemViewHolder.topLayout = ((RelativeLayout) view.findViewById(R.id.imagelayout));
					itemViewHolder.bottomLayout = ((RelativeLayout) view.findViewById(R.id.textLinkSection));
					itemViewHolder.rootLayout = ((RelativeLayout) view.findViewById(R.id.minsReadSection));
					itemViewHolder.separatorView = (view.findViewById(R.id.overlay_list_image));
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.designationText = ((TextView) view.findViewById(R.id.minsReadOverlay));
					itemViewHolder.cityText = ((TextView) view.findViewById(R.id.adminMessage));
					itemViewHolder.profileThumb = ((ImageThumbLayout) view.findViewById(R.id.imageicon));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
					itemViewHolder.channelText = ((TextView) view.findViewById(R.id.thumbLink));
					itemViewHolder.playerLayout = ((RelativeLayout) view.findViewById(R.id.thumbImageSection));
					itemViewHolder.avatarImage = ((ImageView) view.findViewById(R.id.topVertical));
					itemViewHolder.badgeImage = ((ImageView) view.findViewById(R.id.middleVertical));
					itemViewHolder.overlayImage = ((ImageView) view.findViewById(R.id.bottomVertical));
					// Only this layout group stores the holder as the view tag. It is not read
					// back here because views are never reused.
					view.setTag(itemViewHolder);
					break;
				default:
					// unsupported content types are inflated but hidden
					view = inflater.inflate(R.layout.listlayout_webarticle_new, parent, false);
					view.setVisibility(View.GONE);
					break;
				case PDF:
					view = inflater.inflate(R.layout.listlayout_pdf , parent, false);
					itemViewHolder.emailText = ((TextView) view.findViewById(R.id.minsAgo));
					itemViewHolder.groupText = ((TextView) view.findViewById(R.id.contentModifyDate));
					itemViewHolder.aboutText = ((TextView) view.findViewById(R.id.thumbTitle));
				}

				// The header views are looked up by id in whichever layout was inflated, so each
				// layout must contain these ids.
				itemViewHolder.mediaLayout   = ((RelativeLayout) view.findViewById(R.id.headerSection)); 
				itemViewHolder.iconImage      = ((ImageView) view.findViewById(R.id.listEndIndicator));
				itemViewHolder.signatureImage = ((ImageView) view.findViewById(R.id.read_unread_overlay));
				itemViewHolder.deleteLayout   = ((RelativeLayout) view.findViewById(R.id.deleteCardSecton));
				itemViewHolder.summaryText    = ((TextView) view.findViewById(R.id.hoursAgo));
                itemViewHolder.audioLayout     = ((RelativeLayout) view.findViewById(R.id.recommendUserLayout));

				// With notifications shown, a notification item hides its time and delete views.
				// The recommend and comment-user views are bound for every item, and the summary
				// shows time-ago from the modify date or is hidden when the date is empty. setText
				// does not undo the earlier GONE on notification items.
				if(AppState.getInstance().isNotificationShown)
		        {
		           if(vo.isNotification()){
		             itemViewHolder.summaryText.setVisibility(View.GONE);
		             itemViewHolder.deleteLayout.setVisibility(View.GONE);
		           } 
		           itemViewHolder.formLayout = ((RelativeLayout) view.findViewById(R.id.commentByLayoutUser));
					itemViewHolder.pdfLayout = ((RelativeLayout) view.findViewById(R.id.containerLayout));
					itemViewHolder.textLayout = ((RelativeLayout) view.findViewById(R.id.userImageSection1));
					itemViewHolder.embedLayout = ((RelativeLayout) view.findViewById(R.id.userImageSection2));
					itemViewHolder.articleLayout = ((RelativeLayout) view.findViewById(R.id.commentByUserImageSection));
					
					itemViewHolder.spacerView = (view.findViewById(R.id.recommendSeperator));
					itemViewHolder.primaryThumb = ((ImageThumbLayout) view.findViewById(R.id.userImage1));
					itemViewHolder.secondaryThumb = ((ImageThumbLayout) view.findViewById(R.id.userImage2));
					itemViewHolder.tertiaryThumb = ((ImageThumbLayout) view.findViewById(R.id.commentByUserImage));
					itemViewHolder.authorText = ((TextView) view.findViewById(R.id.recommend_user_plus_count));
					itemViewHolder.typeImage  = ((ImageView) view.findViewById(R.id.imgRecommend));
					itemViewHolder.dateText = ((TextView) view.findViewById(R.id.txtComment));
					 // A null modify date throws here and the row becomes the catch block's
					 // placeholder.
					 if(!(vo.getModify_date().equals(""))){
				           itemViewHolder.summaryText.setText(AppUtils.getTimeAgo(vo.getModify_date()));
				           }
					 else {
				           itemViewHolder.summaryText.setVisibility(View.GONE);
					 }
		        } else {
		           itemViewHolder.deleteLayout.setVisibility(View.GONE);
                   itemViewHolder.summaryText.setVisibility(View.GONE);
                   
		        }
				//end header layout
				
				itemViewHolder.footerLayout = ((RelativeLayout) view.findViewById(R.id.likesCommentSection));
				
				itemViewHolder.nameText    = ((TextView) view.findViewById(R.id.commentsText));
				itemViewHolder.countryText = ((TextView) view.findViewById(R.id.LikesText));
				
				itemViewHolder.tagsLayout = ((LinearLayout) view.findViewById(R.id.bottomLinearLayout));
				
				itemViewHolder.leftLayout  = ((RelativeLayout) view.findViewById(R.id.commentSection));
				itemViewHolder.rightLayout = ((RelativeLayout) view.findViewById(R.id.likeSection));
				
				itemViewHolder.arrowImage = ((ImageView) view.findViewById(R.id.btnBookmark));
				itemViewHolder.checkImage = ((ImageView) view.findViewById(R.id.btnLike));
				
				itemViewHolder.centerLayout       = ((RelativeLayout) view.findViewById(R.id.bookmarkSection));
				itemViewHolder.footerActionLayout = ((RelativeLayout) view.findViewById(R.id.recommendSection));
				
				itemViewHolder.notificationLayout = ((RelativeLayout) view.findViewById(R.id.newBottomBarLayout));
				itemViewHolder.dividerView = (view.findViewById(R.id.seperator));

				// All six clickable sections share the same pressed-state background.
				itemViewHolder.leftLayout.setBackgroundResource(R.drawable.button_pressed);
				itemViewHolder.footerActionLayout.setBackgroundResource(R.drawable.button_pressed);
				itemViewHolder.rightLayout.setBackgroundResource(R.drawable.button_pressed);
				itemViewHolder.centerLayout.setBackgroundResource(R.drawable.button_pressed);
				itemViewHolder.footerLayout.setBackgroundResource(R.drawable.button_pressed);
				itemViewHolder.deleteLayout.setBackgroundResource(R.drawable.button_pressed);

				itemViewHolder.nameText.setTypeface(ListActivity.fontLight);
				itemViewHolder.countryText.setTypeface(ListActivity.fontLight);
				itemViewHolder.summaryText.setTypeface(ListActivity.fontLight);
				itemViewHolder.groupText.setTypeface(ListActivity.fontLight);
				// The first row gets a top offset of 8% of display height plus half the scaled 5.
				// Example: scaled value 8 and height 1000 give 80 + 4 = 84.
				if (i == 0) {
					int j = AppUtils.scaleForDensity(activity, 5);
					int k = 2;
					int l = (int)(0.08D * ListActivity.getDisplayHeight(activity));
					int i1 = j / k;
					view.setPadding(0, l + i1, 0, 0);
				}

				// The end marker compares against the activity's total result count, not
				// items.size(), so it appears only when the last loaded row is also the last
				// result.
				if (i == ListActivity.getTotalResultCount(activity) - 1) {
					itemViewHolder.iconImage.setVisibility(View.VISIBLE);
				} else {
					itemViewHolder.iconImage.setVisibility(View.GONE);
				}

				ContentParser parser = ListActivity.getContentParser(activity);
				String str = vo.getType();
				ImageLoadManager loader = imageLoader;
				boolean bool = AppState.getInstance().isNotificationShown;
				// Binding for the content type is delegated to the parser. Footer visibility and
				// the bookmark and like icons are set afterwards, so those settings win for those
				// views.
				parser.bindListItem( vo, loader, activity, itemViewHolder, screenWidth, thumbSize, iconSize, smallIconSize);

				// INVISIBLE rather than GONE keeps the footer's space when there are no likes or
				// comments.
				if (vo.getLikes() > 0 || vo.getComments() > 0) {
					itemViewHolder.footerLayout.setVisibility(View.VISIBLE);
				} else {
					itemViewHolder.footerLayout.setVisibility(View.INVISIBLE);
				}
								
				itemViewHolder.footerLayout.setOnClickListener(new CommentsOpenListener(this, vo, i));	
				
				// In bookmark mode the filled icon is shown without a lookup; otherwise it
				// reflects the database flag that toggleBookmark writes.
				if (!ListActivity.bookmarkMode) {
					
					if (AppDatabase.getInstance().isBookMarked(items.get(i).getCid())== true) {
						itemViewHolder.arrowImage.setImageResource(R.drawable.bookmark_filled_blue);
					} else  {
						itemViewHolder.arrowImage.setImageResource(R.drawable.list_bookmark);
					}
				} else {
					itemViewHolder.arrowImage.setImageResource(R.drawable.bookmark_filled_blue);
				}
				
				// The like icon reflects the database favourite flag for the item's cid.
				if (AppDatabase.getInstance().isFavourite(items.get(i).getCid())== true) {
					itemViewHolder.checkImage.setImageResource(R.drawable.like_filled_red);
				} else  {
					itemViewHolder.checkImage.setImageResource(R.drawable.detail_likes);
				}
				
				
				// Each listener captures position i at bind time. These stay correct only until
				// the list changes and is rebound, which matters after the mutators that do not
				// notify.
				itemViewHolder.leftLayout.setOnClickListener(new CommentsOpenByNameListener(this, vo, i));
				itemViewHolder.footerActionLayout.setOnClickListener(new RecommendUsersClickListener(this, vo, i));
				itemViewHolder.rightLayout.setOnClickListener(new LikeToggleClickListener(this,i,itemViewHolder));
				itemViewHolder.centerLayout.setOnClickListener(new BookmarkToggleClickListener(this,i,itemViewHolder));
				itemViewHolder.deleteLayout.setOnClickListener(new InboxClickListener(this,i));
				view.setOnClickListener(new ItemClickListener(this,i,vo));

				// INVISIBLE keeps groupText's space beside a visible emailText; otherwise it is
				// removed from layout.
				if(AppState.getInstance().isNotificationShown)
		        {
					itemViewHolder.audioLayout.setOnClickListener(new ItemCommentOrRecommendListener(this,vo,i));
					if(itemViewHolder.emailText.getVisibility()== View.VISIBLE){
						itemViewHolder.groupText.setVisibility(View.INVISIBLE);
			        }else{
			        	//hide group controller
						itemViewHolder.groupText.setVisibility(View.GONE);
			        }
		        } else {
				
					// When notifications are hidden, TEXT and NOTIFICATION rows drop the group
					// line. Other rows show time-ago, or hide it only when both the date is empty
					// and emailText is not visible.
					if (contentType.equals(ContentType.TEXT)
							|| contentType.equals(ContentType.NOTIFICATION)) {
						itemViewHolder.groupText.setVisibility(View.GONE);
					} else {
						if (!vo.getModify_date().equals("")) {
							itemViewHolder.groupText.setText(AppUtils.getTimeAgo(vo.getModify_date()));
						} else {
							if (itemViewHolder.emailText.getVisibility() != View.VISIBLE) 
								itemViewHolder.groupText.setVisibility(View.GONE);
						}
					}
		        }
	    	}
	    	catch(Exception exception) {
	    		// The placeholder is a web-article view one unit wide. Row 0 keeps the same top
	    		// offset the constructor gives the go-to-top image, drawn invisible. Example:
	    		// scaled value 6 and height 500 give a height of 40 + 6 = 46. Other rows collapse
	    		// to one scaled unit and GONE.
	    		try {
	    		view = inflater.inflate(R.layout.listlayout_webarticle_new, parent, false);
				view.getLayoutParams().width = 1;

				if (i == 0) {
					int j = AppUtils.scaleForDensity(activity, 5);
					int k = (int)(0.08D * ListActivity.getDisplayHeight(activity));
					view.getLayoutParams().height = (k + j);
					view.setVisibility(View.INVISIBLE);
				} else {
					view.getLayoutParams().height = AppUtils.scaleForDensity(activity, 1);
					view.setVisibility(View.GONE);
				}
	    		} catch (Exception ignored) {
	    		}
				// The failure is both printed and logged with the same code addToTop uses.
				exception.printStackTrace();
				AppUtils.logError(9078, "Error in setOnClickListener " +
		             		   "ListActivity:" + exception.toString(), AppState.getInstance().getDeviceId(activity),activity,exception);
			  }
	    	
	    	// If inflating the placeholder also fails, the last view assigned is returned, which
	    	// may be the convertView passed in.
	    	return view;
		}
}
