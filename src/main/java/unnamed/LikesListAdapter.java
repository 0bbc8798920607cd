/*
 * Supplies rows for the likes list directly from the activity's likes list. AddLikeRunnable and
 * RemoveLikeRunnable edit that list and then call notifyDataSetChanged. Rows reuse the comment
 * layout, with the time label hidden and the text section moved beside the thumbnail, so each row
 * shows a bold user name and a profile image. A fresh row is inflated on every call, and errors
 * while filling it are swallowed.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.LikesCommentsVO;

public final class LikesListAdapter extends BaseAdapter
{

    public LikesListAdapter(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        activity = commentsdialogthemeactivity;
        inflater = LayoutInflater.from(commentsdialogthemeactivity);
        imageLoader = new ImageLoadManager(commentsdialogthemeactivity);
    }

    public final int getCount()
    {
        return activity.likes.size();
    }

    public final Object getItem(int i)
    {
        return activity.likes.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        LikesCommentsVO item;
        View view1;
        try
        {
            item = (LikesCommentsVO)getItem(i);
            // Every call inflates a new row. If getItem or inflation fails, the incoming view is
            // returned.
            view1 = inflater.inflate(R.layout.comments_item_layout, null);
        }
        catch (Exception exception)
        {
            return view;
        }
        try
        {
            TextView commentText = (TextView)view1.findViewById(R.id.user_commentText);
            TextView hoursAgo = (TextView)view1.findViewById(R.id.hoursAgo);
            RelativeLayout commentSection = (RelativeLayout)view1.findViewById(R.id.commentSection);
            // Likes carry no date, so the time label is hidden.
            hoursAgo.setVisibility(View.GONE);
            view1.findViewById(R.id.listSeperator);
            ImageThumbLayout thumb = (ImageThumbLayout)view1.findViewById(R.id.imageicon);
            RelativeLayout imageLayout = (RelativeLayout)view1.findViewById(R.id.imageLayout);
            // -2 is WRAP_CONTENT for both sides. Rule 15 is CENTER_VERTICAL and rule 1 is
            // RIGHT_OF, so the text section sits vertically centred to the right of the image
            // frame.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-2, -2);
            layoutparams.addRule(15);
            layoutparams.addRule(1, R.id.imageLayout);
            commentSection.setLayoutParams(layoutparams);
            // Adds left and bottom padding of 10 scaled for density.
            commentSection.setPadding(AppUtils.scaleForDensity(activity, 10), 0, 0, AppUtils.scaleForDensity(activity, 10));
            // Same sizing as comment rows: 64 scaled for density, minus 20 pixels per side.
            int size = AppUtils.scaleForDensity(activity, 64);
            imageLayout.getLayoutParams().width = size - 20;
            imageLayout.getLayoutParams().height = size - 20;
            thumb.getLayoutParams().width = size - 20;
            thumb.getLayoutParams().height = size - 20;
            thumb.setVisibility(View.VISIBLE);
            commentText.setTypeface(CommentsDialogThemeActivity.getLightTypeface(activity));
            hoursAgo.setTypeface(CommentsDialogThemeActivity.getLightTypeface(activity));
            // Shows only the name, all in bold. A null name throws here, and the row is returned
            // partly filled.
            SpannableString text = new SpannableString(item.getComment_by_user());
            text.setSpan(new StyleSpan(1), 0, item.getComment_by_user().length(), 33);
            commentText.setText(text);
            if (!item.getUser_profile_url().equalsIgnoreCase("") && !item.getUser_profile_url().equalsIgnoreCase("NA"))
            {
                // The cache key is the user id joined to the image file name without its
                // extension, as in the comments adapter.
                imageLoader.load(thumb, (new StringBuilder(String.valueOf(item.getUser_id()))).append(AppUtils.getFileNameWithoutExtension(item.getUser_profile_url())).toString(), item.getUser_profile_url(), 0, 0, 0, true, R.drawable.list_video_image_notloaded, false, true, "/ProfileImages");
                thumb.setAdjustViewBounds(true);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else
            {
                thumb.setImageResource(R.drawable.default_profile);
            }
            view1.setOnClickListener(new LikesItemClickListener(this));
        }
        catch (Exception exception1) { }
        return view1;
    }

    final CommentsDialogThemeActivity activity;
    ImageLoadManager imageLoader;
    LayoutInflater inflater;
}
