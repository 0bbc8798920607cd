/*
 * Supplies rows for the comments list, reading the activity's comments list directly. Each row is
 * inflated from comments_item_layout and gets a sized profile thumbnail, a relative time, and a
 * bold author name followed by the URL-decoded comment text. addComment is how local comments
 * enter the shared list; it also refreshes the list, the top-bar count and the first-comment
 * prompt. CommentSubmitListener and CommentsLoadTask work on the same activity fields, so all of
 * them see one list.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.LikesCommentsVO;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class CommentsListAdapter extends BaseAdapter
{

    public CommentsListAdapter(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        super();
        activity = commentsdialogthemeactivity;
        inflater = LayoutInflater.from(commentsdialogthemeactivity);
        imageLoader = new ImageLoadManager(commentsdialogthemeactivity);
    }

    public final int getCount()
    {
        // The count follows the shared list, so code that adds to it directly must call
        // notifyDataSetChanged.
        return activity.comments.size();
    }

    public final Object getItem(int i)
    {
        return activity.comments.get(i);
    }

    public final long getItemId(int i)
    {
        // Item ids are the row positions.
        return (long)i;
    }

    /**
     * Any exception while adding or updating views is swallowed. A failure can leave the entry
     * added while the labels stay unchanged.
     */
    public final void addComment(LikesCommentsVO likescommentsvo)
    {
        try
        {
            activity.comments.add(likescommentsvo);
            notifyDataSetChanged();
            // The label is the size plus " comments", for example "5 comments".
            activity.topBarCommentsCount.setText((new StringBuilder(String.valueOf(activity.comments.size()))).append(" comments").toString());
            if (activity.firstCommentPrompt.getVisibility() == View.VISIBLE)
            {
                activity.firstCommentPrompt.setVisibility(View.GONE);
            }
        }
        catch (Exception exception) { }
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        LikesCommentsVO item;
        View view1;
        try
        {
            item = (LikesCommentsVO)getItem(i);
            // A new row is inflated on every call, and the recycled view passed in is not reused.
            // If getItem or inflation fails, the incoming view is returned instead.
            view1 = inflater.inflate(R.layout.comments_item_layout, null);
        }
        catch (Exception exception)
        {
            return view;
        }
        try
        {
            EmojiconTextView commentText = (EmojiconTextView)view1.findViewById(R.id.user_commentText);
            TextView hoursAgo = (TextView)view1.findViewById(R.id.hoursAgo);
            View separator = view1.findViewById(R.id.listSeperator);
            // Only the last row hides its separator.
            if (i == activity.comments.size() - 1)
            {
                separator.setVisibility(View.GONE);
            }
            ImageThumbLayout thumb = (ImageThumbLayout)view1.findViewById(R.id.imageicon);
            RelativeLayout imageLayout = (RelativeLayout)view1.findViewById(R.id.imageLayout);
            // The side is 64 scaled for screen density, minus 20 pixels. If 64 scales to 128, the
            // thumbnail and its frame are 108 pixels square.
            int size = AppUtils.scaleForDensity(activity, 64);
            thumb.getLayoutParams().width = size - 20;
            thumb.getLayoutParams().height = size - 20;
            imageLayout.getLayoutParams().width = size - 20;
            imageLayout.getLayoutParams().height = size - 20;
            thumb.setVisibility(View.VISIBLE);
            commentText.setTypeface(CommentsDialogThemeActivity.getLightTypeface(activity));
            hoursAgo.setTypeface(CommentsDialogThemeActivity.getLightTypeface(activity));
            // A null, empty or "now" date shows "1 sec ago"; CommentSubmitListener sets "now" on
            // fresh local comments. Any other date goes through AppUtils.getTimeAgo.
            if (item.getComment_date() != null && item.getComment_date().length() > 0 && !item.getComment_date().equalsIgnoreCase("now"))
            {
                hoursAgo.setText(AppUtils.getTimeAgo(item.getComment_date()));
            } else
            {
                hoursAgo.setText("1 sec ago");
            }
            SpannableString text;
            try
            {
                // Comment text is URL-decoded as UTF-8, so "+" and "%20" become spaces. If the
                // encoding is reported unsupported, the raw text is used.
                text = new SpannableString((new StringBuilder(String.valueOf(item.getComment_by_user()))).append(" : ").append(URLDecoder.decode(item.getUser_comment(), Xml.Encoding.UTF_8.name())).toString());
            }
            catch (UnsupportedEncodingException unsupportedencodingexception)
            {
                text = new SpannableString((new StringBuilder(String.valueOf(item.getComment_by_user()))).append(" : ").append(item.getUser_comment()).toString());
            }
            if (item.getComment_by_user() != null)
            {
                // StyleSpan(1) is bold, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Only the author
                // name, from index 0 to its length, is bolded.
                text.setSpan(new StyleSpan(1), 0, item.getComment_by_user().length(), 33);
            }
            commentText.setText(text);
            // An empty or "NA" URL shows the default profile image instead of loading one.
            if (!item.getUser_profile_url().equalsIgnoreCase("") && !item.getUser_profile_url().equalsIgnoreCase("NA"))
            {
                // The key joins the user id to the file name without extension. User id "abc.jpg"
                // and URL ".../abc.jpg" give "abc.jpgabc". The file is kept under
                // "/ProfileImages".
                imageLoader.load(thumb, (new StringBuilder(String.valueOf(item.getUser_id()))).append(AppUtils.getFileNameWithoutExtension(item.getUser_profile_url())).toString(), item.getUser_profile_url(), 0, 0, 0, true, R.drawable.list_video_image_notloaded, false, true, "/ProfileImages");
                thumb.setAdjustViewBounds(true);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else
            {
                thumb.setImageResource(R.drawable.default_profile);
            }
            view1.setOnClickListener(new CommentItemClickListener2(this));
        }
        catch (Exception exception1) { }
        return view1;
    }

    final CommentsDialogThemeActivity activity;
    ImageLoadManager imageLoader;
    LayoutInflater inflater;
}
