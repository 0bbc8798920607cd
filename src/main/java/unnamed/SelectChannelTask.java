/*
 * Registers the chosen channel for a SelectChannelActivity in the background and reacts to the
 * reply on the UI thread. onPreExecute shows a non-cancelable dialog holding a ProgressBar,
 * doInBackground runs registerChannel, and onPostExecute hides the dialog, then maps the reply's
 * resp code to a message or reopens SelectChannelActivity with the reply. A numeric uid other than
 * -1 is saved through AppDatabase and becomes the user details in AppState's metaVO, using the
 * activity's name and email and an empty password.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.view.Window;

import com.quaralin.R;
import com.quaralin.activities.SelectChannelActivity;
import com.quaralin.vo.UserRegistrationDetailsVO;

import org.json.JSONObject;

public final class SelectChannelTask extends AsyncTask
{


    protected final Object doInBackground(Object aobj[])
    {
        return registerChannel();
    }

    public final void onPostExecute(Object result)
    {
        String s = (String)result;
        // The dialog is hidden, not dismissed, before any message or activity start; a null
        // result, as without network, stops after this.
        dialog.hide();
        JSONObject jsonobject = null;
        String s1 = "";
        try
        {
            // A result that is not a JSON object throws here and is ignored, leaving jsonobject
            // null.
            jsonobject = new JSONObject(s);
        }
        catch (Exception exception)
        {
        }
        if (s != null && !s.equalsIgnoreCase("activitydestroyed"))
        {
            // the server's "resp" code selects the message to show
            s1 = new String("");
            if (jsonobject != null && jsonobject.has("resp"))
            {
                s1 = jsonobject.optString("resp");
            }
            if (s1.equalsIgnoreCase("0"))
            {
                AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.server_exception), 1, 0, false);
            } else
            if (s1.equalsIgnoreCase("1"))
            {
                AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.no_data_found), 1, 0, false);
            } else
            if (s1.equalsIgnoreCase("2"))
            {
                AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.user_alreadyexists), 1, 0, false);
            } else
            if (!s1.equalsIgnoreCase("3") && !s1.equalsIgnoreCase("4"))
            {
                if (s1.equalsIgnoreCase("5"))
                {
                    // The server's default_channel text is shown as the message itself; an empty
                    // or missing one falls back to channel_not_available.
                    if (jsonobject != null && jsonobject.has("default_channel") && !jsonobject.optString("default_channel").equalsIgnoreCase(""))
                    {
                        String s2 = jsonobject.optString("default_channel");
                        AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), s2, 21, 0, true);
                    } else
                    {
                        String s3 = context.getResources().getString(R.string.channel_not_available);
                        AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), s3, 1, 0, true);
                    }
                } else
                if (s1.equalsIgnoreCase("6"))
                {
                    AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.invalid_credentials), 1, 0, false);
                } else
                if (s1.equalsIgnoreCase("7"))
                {
                    // Code 7 shows not_registered here, whereas RegistrationTask shows
                    // account_not_found; code 8 reuses user_alreadyexists.
                    AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.not_registered), 1, 0, false);
                } else
                if (s1.equalsIgnoreCase("8"))
                {
                    AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.user_alreadyexists), 1, 0, false);
                } else
                {
                    // Any other code, and an empty s1, land here, so a reply with channel_invites
                    // but no resp shows this failure message and is also opened below.
                    AppUtils.showMessage(context, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.user_registration_unsuccessfulll), 1, 0, false);
                }
            } else
            if (jsonobject != null && jsonobject.has("default_channel"))
            {
                // Codes 3 and 4 with a default_channel reopen SelectChannelActivity with the raw
                // reply as "channels", started through the task's context rather than the
                // activity.
                Intent intent = new Intent(context, SelectChannelActivity.class);
                intent.putExtra("channels", s);
                AppUtils.startActivityClearing(context, intent, false);
            }
        }
        if (jsonobject != null && jsonobject.has("channel_invites"))
        {
            try
            {
                // Any reply carrying channel_invites reopens channel selection with the whole
                // reply; exceptions while starting it are swallowed.
                Intent intent1 = new Intent(context, SelectChannelActivity.class);
                intent1.putExtra("channels", s);
                AppUtils.startActivityClearing(context, intent1, false);
            }
            catch (Exception exception1) { }
        }
    }

    public final void onPreExecute()
    {
        dialog.getWindow().setFlags(32, 0xff000000);
        // requestWindowFeature has to come before setContentView below, which Android enforces by
        // throwing.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back cannot dismiss the dialog; only the hide in onPostExecute removes it.
        dialog.setCancelable(false);
        ProgressBar progressbar = new ProgressBar(context);
        dialog.setContentView(progressbar);
        dialog.show();
    }

    /**
     * Runs on the background thread. It returns null without network or when requestAccount
     * returns null. Invite and "resp" replies are returned raw. Everything else, a non-numeric uid
     * too, goes through handleAuthResponse using the task's context.
     */
    private String registerChannel()
    {
        if (AppUtils.isNetworkAllowed(context))
        {
            // activity.type is read straight from the activity on this worker thread.
            String s = SelectChannelActivity.requestAccount(activity, channelName, activity.type);
            String s1 = null;
            if (s != null)
            {
                String uid = null;
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    // A uid key takes precedence: channel_invites and resp are looked at only when
                    // it is absent.
                    if (jsonobject.has("uid")) {
                        uid = jsonobject.optString("uid");
                        String s2 = jsonobject.optString("channel_id");
                        // channelName is overwritten with the server's channel_name, which
                        // optString makes "" when the key is missing.
                        channelName = jsonobject.optString("channel_name");
                        try {
                            // A uid of "-1" saves nothing but still goes on to respondToAuthValue.
                            if (Integer.parseInt(uid) != -1) {
                                AppDatabase.getInstance().saveUserId("", SelectChannelActivity.getDeviceId(activity), "", s, channelName, "true", s2);
                                // User details come from the activity's name and email plus the
                                // server's channel values, with the password left empty.
                                UserRegistrationDetailsVO uservo = new UserRegistrationDetailsVO();
                                uservo.setChannel(channelName);
                                uservo.setEmailID(SelectChannelActivity.getEmail(activity));
                                uservo.setName(SelectChannelActivity.getName(activity));
                                uservo.setPassword("");
                                uservo.setChannel_id(s2);
                                // metaVO is updated and saved directly, with no app_meta
                                // comparison and none of the AppState flags that RegistrationTask
                                // sets.
                                AppState.getInstance().metaVO.setUserVO(uservo);
                                AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                            }
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        if (jsonobject.has("channel_invites")) {
                            return s;
                        }
                        if (jsonobject.has("resp")) {
                            uid = jsonobject.optString("resp");
                            // A resp of "MP" additionally stores the reply through saveUserId,
                            // with an empty channel id.
                            if (uid.equalsIgnoreCase("MP"))
                                AppDatabase.getInstance().saveUserId("", SelectChannelActivity.getDeviceId(activity), "", s, channelName, "true", "");
                            return s;
                        }
                    }
                } catch (Exception exception) {
                    // Any exception is logged with the reply and device id, then control falls
                    // through to respondToAuthValue.
                    AppUtils.logError(272, "UID: " + s, SelectChannelActivity.getDeviceId(activity), context, exception);
                }
                // uid is still null when no uid key was read, for example after a parse failure or
                // a reply with no known keys.
                s1 = AppUtils.respondToAuthValue(uid, SelectChannelActivity.getDeviceId(activity), context);
            }
            // s1 is still null here when requestAccount returned null.
            return s1;
        } else
        {
            // There is no offline marker: without network the result is null, so onPostExecute
            // only hides the dialog.
            return null;
        }
    }

    final SelectChannelActivity activity;
  /**
   * Created once in the constructor, shown in onPreExecute and hidden in onPostExecute.
   */
  Dialog dialog;
    android.content.Context context;
    /**
     * Channel sent with the request; replaced by the server's channel_name once a reply with a uid
     * arrives.
     */
    String channelName;
    ContentParser helper;

    public SelectChannelTask(SelectChannelActivity selectchannelactivity, Context context, String s)
    {
        super();
        activity = selectchannelactivity;
        this.context = context;
        channelName = s;
        helper = new ContentParser(context);
        dialog = new Dialog(context);
    }

    /**
     * The byte argument is ignored; this only delegates to the three-argument constructor.
     */
    public SelectChannelTask(SelectChannelActivity selectchannelactivity, Context context, String s, byte unused)
    {
        this(selectchannelactivity, context, s);
    }


}
