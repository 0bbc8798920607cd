/*
 * List adapter for the users who recommended an item. It reads the activity's recommendedByList
 * directly, so the row count and contents are taken from the activity on each call. getView builds
 * every row from scratch: the user name, a square profile image loaded through ImageLoadManager,
 * the comment section placed beside the image, and a separator that is hidden on the last row. A
 * CommentClickListener is attached to each row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.RecommendedByVO;

public final class CommentsAdapter2 extends BaseAdapter {
	/**
	 * The inflater and image loader are created once per adapter and shared by every row.
	 */
	LayoutInflater inflater;
	ImageLoadManager imageLoader;
	final ListActivity activity;

	public CommentsAdapter2(final ListActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ImageLoadManager(activity);
	}

	public final int getCount() {
		return activity.recommendedByList.size ();
	}
	
	public final Object getItem(final int position) {
		return activity.recommendedByList.get(position);
	}

	/**
	 * The row id is simply the position.
	 */
	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {	
		try {					
	    	final RecommendedByVO recommendedByVO = (RecommendedByVO) getItem (position);
	    	// convertView is replaced on every call, so recycled rows are never reused, and the
	    	// layout is inflated without a parent.
	    	convertView = inflater.inflate (R.layout.comments_item_layout, null);
			final TextView user_commentText = (TextView) convertView.findViewById (R.id.user_commentText);
			final TextView hoursAgo = (TextView) convertView.findViewById (R.id.hoursAgo);
			final RelativeLayout commentSection = (RelativeLayout) convertView.findViewById (R.id.commentSection);
			// This adapter always hides the time label.
			hoursAgo.setVisibility(View.GONE);
			final View listSeperator = (View)( convertView.findViewById (R.id.listSeperator));
			// Only the final position drops its separator: with 5 entries, that is position 4.
			if(position==activity.recommendedByList.size ()-1) { 
				listSeperator.setVisibility (android.view.View.GONE);
			}
			final ImageThumbLayout imageicon = (ImageThumbLayout) convertView.findViewById (R.id.imageicon);	 
			final RelativeLayout imageLayout  = (RelativeLayout)convertView.findViewById (R.id.imageLayout);
			android.widget.RelativeLayout.LayoutParams layoutParams = null;		
			// Layout params are rebuilt in code so the comment section sits to the right of
			// imageLayout, vertically centred, with density-scaled left and bottom padding of 10.
			layoutParams = new android.widget.RelativeLayout.LayoutParams (android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);   			
			layoutParams.addRule (RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.imageLayout);		
			commentSection.setLayoutParams (layoutParams);		
			commentSection.setPadding (AppUtils.scaleForDensity (activity, 10), 0, 0, AppUtils.scaleForDensity (activity, 10));
			// pageCount is 64 scaled for density. The visible image box is 20 smaller, while the
			// loader gets the full value: if scaling returns 128, the box is 108 square and the
			// requested size is 128.
			int pageCount = AppUtils.scaleForDensity (activity, 64);
			imageLayout.getLayoutParams ().width = pageCount - 20;
			imageLayout.getLayoutParams ().height = pageCount - 20;
			imageicon.getLayoutParams ().width = pageCount - 20;
			imageicon.getLayoutParams ().height = pageCount - 20;
			imageicon.setVisibility (View.VISIBLE);
	    	user_commentText.setTypeface (ListActivity.fontRegular);
	    	hoursAgo.setTypeface (ListActivity.fontLight);
	    	user_commentText.setText (recommendedByVO.getRecomm_user_name ());
	    	imageicon.setAdjustViewBounds (true);
			imageicon.setScaleType (ImageView.ScaleType.CENTER_CROP);
			// Load the picture & show it.
			final String keyName = recommendedByVO.getRecomm_uid () + recommendedByVO.getRecomm_user_name ();
			// Both loads target the same imageicon with the same URL, size and default_profile
			// placeholder. Only the cache key differs: the first is uid plus user name, the second
			// is uid plus the URL's file name without its extension.
			imageLoader.load (imageicon, keyName, recommendedByVO.getRecomm_user_profile_url (), pageCount, pageCount, 0, true, R.drawable.default_profile,
					false, true, "/ProfileImages");		             			    	
			final String keyName2 = recommendedByVO.getRecomm_uid () + AppUtils.getFileNameWithoutExtension (recommendedByVO.getRecomm_user_profile_url ());
			imageLoader.load (imageicon, keyName2, recommendedByVO.getRecomm_user_profile_url (), pageCount, pageCount, 0,
							true, R.drawable.default_profile, false, true, "/ProfileImages");
			convertView.setOnClickListener(new CommentClickListener(this));									
		}catch(Exception e){ }
		// If anything threw, this returns whatever convertView held at that moment: the recycled
		// view if getItem or inflation failed, otherwise the partly filled new row.
		return convertView;
	}	
}
