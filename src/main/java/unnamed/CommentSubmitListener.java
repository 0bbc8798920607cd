/*
 * Handles the send button of the comments dialog. It hides the keyboard, and when the input holds
 * non-blank text it builds a comment entry for the current user and adds it through the comments
 * adapter. It then raises the stored comment count for this content in the local database and
 * posts the comment to the server with a silent CommentsLoadTask. Once the request has started, it
 * clears the input and raises the activity's comment count string by one.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.LikesCommentsVO;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommentSubmitListener
    implements View.OnClickListener
{

    public CommentSubmitListener(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        activity = commentsdialogthemeactivity;
    }

    public final void onClick(View view)
    {
        // the user id sent with a new comment is the file name of the profile image
        String s = "";
        String profileImage;
        try
        {
            profileImage = AppState.getInstance().metaVO.getUserVO().getUser_profile_image();
            // For a URL ending in "/images/abc.jpg", the last slash is found and s becomes
            // "abc.jpg". With no slash, -1 + 1 gives 0 and the whole string is kept.
            s = profileImage.substring(profileImage.lastIndexOf('/') + 1);
        }
        catch (Exception exception)
        {
            // If the user or image lookup throws, the entry uses this image value and s stays
            // empty.
            profileImage = "default_profile";
        }
        try
        {
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        catch (Exception exception2) { }
        // Input that is empty or only whitespace is ignored: nothing is added or sent.
        if (!activity.commentInput.getText().toString().trim().equals(""))
        {
            LikesCommentsVO likescommentsvo = new LikesCommentsVO();
            String s1 = activity.commentInput.getText().toString();
            // Both branches fill the same fields. The branch for an empty list first attaches the
            // adapter, so the first comment has a list to appear in.
            if (activity.comments.size() != 0)
            {
                likescommentsvo.setUser_comment(s1);
                try
                {
                    String s2 = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                    likescommentsvo.setUser_profile_url(profileImage);
                    likescommentsvo.setUser_id(s);
                    likescommentsvo.setComment_id("");
                    likescommentsvo.setComment_date(s2);
                    // The stored date ends as "now", which CommentsListAdapter shows as "1 sec
                    // ago" instead of computing an age.
                    likescommentsvo.setComment_date("now");
                }
                catch (Exception exception3)
                {
                    likescommentsvo.setComment_date("");
                }
                likescommentsvo.setComment_by_user(AppState.getInstance().metaVO.getUserVO().getName());
                activity.commentsAdapter.addComment(likescommentsvo);
                activity.commentsList.setSelection(activity.comments.size());
            } else
            {
                activity.commentsList.setAdapter(activity.commentsAdapter);
                likescommentsvo.setUser_comment(s1);
                likescommentsvo.setComment_id("");
                try
                {
                    likescommentsvo.setComment_date((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
                    likescommentsvo.setComment_date("now");
                }
                catch (Exception exception4)
                {
                    likescommentsvo.setComment_date("");
                }
                likescommentsvo.setComment_by_user(AppState.getInstance().metaVO.getUserVO().getName());
                likescommentsvo.setUser_profile_url(profileImage);
                likescommentsvo.setUser_id(s);
                activity.commentsAdapter.addComment(likescommentsvo);
                activity.commentsList.setSelection(activity.comments.size());
            }
            AppDatabase.getInstance();
            DataVO datavo = AppDatabase.getKnowledgeFeedContent(activity.contentId);
            if (datavo != null)
            {
                Log.d("if datavo not null", "" + datavo.toString());
                Log.d("currentcomments", "=" + datavo.getComments());
            }
            // Adds one to the comment count stored locally for this content item; the next call
            // writes it back.
            datavo.setComments(datavo.getComments() + 1L);
            AppDatabase.getInstance();
            AppDatabase.updateKnowledgeFeedContent(activity.contentId, datavo);
            // The byte constructor makes the task silent, so no progress animation shows. The
            // three-element array makes requestServer send the text as user_comment.
            CommentsDialogThemeActivity.setCommentsTask(activity, (CommentsLoadTask)(new CommentsLoadTask(activity, (byte) 0)).execute(new String[] {
                activity.contentId, "addComment", s1
            }));
            activity.commentInput.setText("");
            // commentsCount must hold a decimal integer string, since parseInt throws on anything
            // else.
            int i = Integer.parseInt(activity.commentsCount) + 1;
            activity.commentsCount = Integer.toString(i);
            CommentsDialogThemeActivity.placeholder();
        }
    }

    final CommentsDialogThemeActivity activity;
}
