/*
 * Background task that posts a comments or likes request to Community.aspx and applies the reply
 * to the comments dialog. The caller passes the content id, a request type and an optional third
 * value. On the worker thread, requestServer builds a JSON body from these and returns the raw
 * reply, or "offline" when AppUtils reports that the network is not allowed. onPostExecute checks
 * for the comment_list, likes_list or success keys, in that order, and updates the activity's
 * shared lists, counts and prompts. The silent flag, set by the byte constructor, decides whether
 * the progress animation is shown.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.vo.LikesCommentsVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentsLoadTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        // The params must be a String[]. A String[] passed to execute becomes the varargs array
        // itself, so the cast holds.
        return requestServer((String[])aobj);
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        super.onPostExecute(s);
        // The progress bar is hidden on every completion, including null and offline replies.
        CommentsDialogThemeActivity.getProgressBar(activity).setVisibility(View.GONE);
        if (s != null)
        {
            try
            {
                // Apart from hiding the bar, a null or "offline" reply changes nothing.
                if (!s.equalsIgnoreCase("offline"))
                {
                    JSONObject jsonobject1 = new JSONObject(s);
                    if (jsonobject1.has("comment_list"))
                    {
                        JSONArray jsonarray = jsonobject1.getJSONArray("comment_list");
                        if (jsonarray != null)
                        {
                            // Server comments are appended to the existing list rather than
                            // replacing it. The key "uid" maps to the user id and "user_name" to
                            // the author.
                            for (int i = 0; i < jsonarray.length(); i++)
                            {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                LikesCommentsVO likescommentsvo = new LikesCommentsVO();
                                likescommentsvo.setComment_id(jsonobject.optString("comment_id"));
                                likescommentsvo.setComment_by_user(jsonobject.optString("user_name"));
                                likescommentsvo.setUser_comment(jsonobject.optString("user_comment"));
                                likescommentsvo.setUser_id(jsonobject.optString("uid"));
                                likescommentsvo.setUser_profile_url(jsonobject.optString("user_profile_url"));
                                likescommentsvo.setComment_date(jsonobject.optString("comment_date"));
                                activity.comments.add(likescommentsvo);
                            }

                            activity.commentsList.setAdapter(activity.commentsAdapter);
                            activity.commentsList.setSelection(activity.comments.size());
                            // The label and stored count only go up here. If the list holds 4
                            // comments while commentsCount is "6", both stay at 6.
                            if (activity.comments.size() > Integer.parseInt(activity.commentsCount))
                            {
                                activity.topBarCommentsCount.setText((new StringBuilder(String.valueOf(activity.comments.size()))).append(" comments").toString());
                                activity.commentsCount = Integer.toString(activity.comments.size());
                            }
                            // An empty comment_list leaves the first-comment prompt unchanged.
                            if (jsonarray.length() > 0)
                            {
                                activity.firstCommentPrompt.setVisibility(View.GONE);
                            }
                            return;
                        }
                    } else if (jsonobject1.has("likes_list"))
                    {
                        JSONArray jsonarray1 = jsonobject1.getJSONArray("likes_list");
                        if (jsonarray1 != null)
                        {
                            CommentsDialogThemeActivity.populateLikes(activity, jsonarray1);
                        }
                    } else if (jsonobject1.has("success") && activity.firstCommentPrompt.getVisibility() == View.VISIBLE)
                    {
                        activity.firstCommentPrompt.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception exception)
            {
                // Parse errors are printed and otherwise ignored.
                exception.printStackTrace();
            }
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Silent tasks skip the animation, but onPostExecute still hides the bar.
        if (!silent)
        {
            CommentsDialogThemeActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            // The background is set before getBackground is read, so the cast depends on
            // progress_images being an AnimationDrawable. The activity keeps that drawable in
            // loadingAnimation.
            CommentsDialogThemeActivity.getProgressBar(activity).setBackgroundResource(R.drawable.progress_images);
            activity.loadingAnimation = (AnimationDrawable)CommentsDialogThemeActivity.getProgressBar(activity).getBackground();
            activity.loadingAnimation.start();
        }
    }

    private String requestServer(String as[])
    {
        String response = null;
        String request = null;
        try
        {
            JSONObject jsonobject1 = new JSONObject();
            JSONObject jsonobject2 = new JSONObject();
            // The body is {"type": as[1], "data": {channel_id, uid, cid: as[0]}}, plus one
            // optional field in data.
            jsonobject1.put("type", as[1]);
            jsonobject2.put("channel_id", activity.channelId);
            AppDatabase.getInstance();
            // The uid is looked up in the local database by device id, not taken from the
            // activity's userId.
            jsonobject2.put("uid", AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(activity.getApplicationContext())));
            jsonobject2.put("cid", as[0]);
            // Only a three-element array adds the extra field. For "addComment", matched ignoring
            // case, it is user_comment; for any other type it is like_status.
            if (as.length == 3)
            {
                if (as[1].equalsIgnoreCase("addComment"))
                {
                    jsonobject2.put("user_comment", as[2]);
                } else
                {
                    jsonobject2.put("like_status", as[2]);
                }
            }
            jsonobject1.put("data", jsonobject2);
            request = jsonobject1.toString();
            Log.d("comments request", "" + jsonobject1.toString());
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // If building the JSON failed, nothing is sent and null is returned.
        if (request != null)
        {
            new ArrayList<>();
            try
            {
                if (AppUtils.isNetworkAllowed(activity))
                {
                    response = CommentsDialogThemeActivity.getHelper(activity).postToApi(request, "Community.aspx", 276);
                    if (response != null)
                    {
                        Log.d("response for comments and likes section", "" + response);
                    }
                } else
                {
                    // This marker tells onPostExecute to skip parsing.
                    response = "offline";
                }
            }
            catch (Exception exception)
            {
                // On a request failure the error is logged and null is returned. onPostExecute
                // then only hides the bar.
                AppUtils.logError(9079, "Error in GetLikesandCommentsTask CommentsDialogThemeActivity: Community.aspx  " + exception.toString(), AppState.getInstance().getDeviceId(activity), activity, exception);
                exception.printStackTrace();
            }
        }
        return response;
    }

    public CommentsLoadTask(CommentsDialogThemeActivity commentsdialogthemeactivity)
    {
        silent = false;
        activity = commentsdialogthemeactivity;
    }

    /**
     * Silent variant of the constructor; the byte's value is never read.
     */
    public CommentsLoadTask(CommentsDialogThemeActivity commentsdialogthemeactivity, byte unused)
    {
        silent = false;
        activity = commentsdialogthemeactivity;
        silent = true;
    }

    final CommentsDialogThemeActivity activity;
    private boolean silent;
}
