/*
 * Backs a list of users who recommended a content item, reading rows straight from
 * NotificationScreen.recommendedByList, which CommentsClickListener fills before the dialog opens.
 * getView inflates a fresh row each time, hides the time label and the last separator, and sizes
 * the avatar from a density-scaled 64. It then asks ImageLoadManager to load the profile image
 * with a default placeholder. Counts and items are read live from the shared list, so changes to
 * it show only after the adapter is notified.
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
import com.quaralin.activities.NotificationScreen;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.RecommendedByVO;

/**
 * Lists the users who recommended the content.
 */
public final class CommentsAdapter extends BaseAdapter {

    final NotificationScreen screen;

    ImageLoadManager imageLoader;
    LayoutInflater inflater;

    public CommentsAdapter(final NotificationScreen screen) {
    	
        super();
        this.screen = screen;

        // The inflater and the image loader are built once per adapter and reused for every row.
        this.inflater = LayoutInflater.from(screen);
        this.imageLoader = new ImageLoadManager(screen);
    }

    @Override
    public final int getCount() {

        return this.screen.recommendedByList.size();
    }

    @Override
    public final Object getItem(final int position) {

        return this.screen.recommendedByList.get(position);
    }

    @Override
    public final long getItemId(final int position) {

        // The position doubles as the id, so rows have no stable ids.
        return position;
    }

    @Override
    public final View getView(
    		final int position,
    		final View convertView,
    		final ViewGroup parent) {
    	
        final RecommendedByVO data;
        final View vi;

        try {
        
            // If the position is out of range or inflation fails, convertView is returned as it
            // is, which can be null for a new row.
            data = (RecommendedByVO) this.getItem(position);
            // A new row is inflated on every call; convertView is never reused.
            vi = this.inflater.inflate(R.layout.comments_item_layout, null);
        } catch (final Exception exception) {
            return convertView;
        }

        // Binding errors are caught and ignored, and the partly bound row is still returned.
        try {
        
            final TextView commentText = (TextView) vi.findViewById(R.id.user_commentText);
            final TextView hoursAgo = (TextView) vi.findViewById(R.id.hoursAgo);
            final RelativeLayout layoutWrt = (RelativeLayout) vi.findViewById(R.id.commentSection);
            
            hoursAgo.setVisibility(View.GONE);

            final View listSeperator = vi.findViewById(R.id.listSeperator);
            
            // Only the final row loses its separator; with 3 users, position 2 hides it.
            if (position == this.screen.recommendedByList.size() - 1) {
            	
                listSeperator.setVisibility(View.GONE);
            }

            final ImageThumbLayout imageView = (ImageThumbLayout) vi.findViewById(R.id.imageicon);

            final RelativeLayout relLayout = (RelativeLayout) vi.findViewById(R.id.imageLayout);
            // The text block sits to the right of imageLayout, centred vertically, with 10 scaled
            // units of left and bottom padding.
            final RelativeLayout.LayoutParams rlayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            
            rlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rlayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.imageLayout);
            layoutWrt.setLayoutParams(rlayoutParams);
            layoutWrt.setPadding(
                    AppUtils.scaleForDensity(screen, 10), 0, 0,
                    AppUtils.scaleForDensity(screen, 10));

            // height is the scaled size requested from the image loader, while the on-screen box
            // is 20 pixels smaller. A scaled value of 128 gives a 108-pixel box and a 128-pixel
            // load.
            final int height = AppUtils.scaleForDensity(screen, 64);
            relLayout.getLayoutParams().width = height - 20;
            relLayout.getLayoutParams().height = height - 20;

            imageView.getLayoutParams().width = height - 20;
            imageView.getLayoutParams().height = height - 20;

            imageView.setVisibility(View.VISIBLE);

            commentText.setTypeface(this.screen.robotoLightTypeface);
            hoursAgo.setTypeface(this.screen.robotoLightTypeface);

            commentText.setText(data.getRecomm_user_name());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The first load is keyed by uid followed by the user name, for example uid 42 and
            // name Ann give "42Ann". Both loads target the same view with the default_profile
            // placeholder and the "/ProfileImages" folder.
            this.imageLoader.load(
                    imageView,
                    new StringBuilder(String.valueOf(data.getRecomm_uid()))
                            .append(data.getRecomm_user_name()).toString(),
                    data.getRecomm_user_profile_url(),
                    height, height, 0,
                    true, R.drawable.default_profile,
                    false, true, "/ProfileImages");

            // The second load is keyed by uid followed by what
            // AppUtils.getFileNameWithoutExtension returns for the profile URL.
            this.imageLoader.load(
                    imageView,
                    new StringBuilder(String.valueOf(data.getRecomm_uid()))
	                    .append(AppUtils.getFileNameWithoutExtension(
	                            data.getRecomm_user_profile_url()))
	                    .toString(),
                    data.getRecomm_user_profile_url(),
                    height, height, 0,
                    true, R.drawable.default_profile,
                    false, true, "/ProfileImages");

            vi.setOnClickListener(new CommentItemClickListener(this));

        } catch (final Exception exception) {}

        return vi;
    }
}
