/*
 * Registers an account off the UI thread for a RegistrationForm and turns the server's JSON reply
 * into a message or a move to SelectChannelActivity. onPreExecute shows and animates the form's
 * progress bar, doInBackground calls register, and onPostExecute hides the bar before acting on
 * the string register returned. That string is "offline", null, the raw reply, a raw non-numeric
 * uid, or whatever AppUtils.respondToAuthValue returns. A numeric uid other than -1 also saves the
 * user id through AppDatabase and stores the form's entries as user details in the shared AppState
 * metaVO.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.SelectChannelActivity;
import com.quaralin.vo.AppVO;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.UserRegistrationDetailsVO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RegistrationTask extends AsyncTask
{

    /**
     * Runs on the worker thread; the parameters are ignored and the task's own fields supply all
     * input.
     */
    protected final Object doInBackground(Object aobj[])
    {
        return register();
    }

    /**
     * Runs on the UI thread with register's result. The offline and resp checks, the success check
     * and the channel_invites check are independent, so one reply can both show a message and open
     * an activity.
     */
    public final void onPostExecute(Object result)
    {
        String s = (String)result;
        // The bar shown in onPreExecute is hidden before any alert or activity
        // start.
        RegistrationForm.getProgressBar(form).setVisibility(View.GONE);
        new JSONArray();
        JSONObject jsonobject = null;
        try
        {
            // A result that is not a JSON object, such as "offline" or a raw uid, throws here and
            // is ignored, leaving jsonobject null for the checks below.
            jsonobject = new JSONObject(s);
        }
        catch (Exception exception)
        {
        }
        // "offline" comes from register when AppUtils.isNetworkAllowed is false; a result of
        // "activitydestroyed" skips the resp handling entirely.
        if (s != null && s.equalsIgnoreCase("offline"))
        {
            AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.no_connectivity), 1, 0, false);
        } else
        if (s != null && !s.equalsIgnoreCase("activitydestroyed"))
        {
            // the server's "resp" code selects the message to show
            String s1 = "";
            // s1 stays empty when there is no JSON or no resp key, and an empty code then matches
            // none of the branches below and shows nothing.
            if (jsonobject != null && jsonobject.has("resp"))
            {
                s1 = jsonobject.optString("resp");
            }
            if (s1.equalsIgnoreCase("0"))
            {
                AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.server_exception), 1, 0, false);
            } else
            if (s1.equalsIgnoreCase("1"))
            {
                AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.no_data_found), 1, 0, false);
            } else
            if (s1.equalsIgnoreCase("2"))
            {
                AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.user_alreadyexists), 1, 0, false);
            } else
            if (!s1.equalsIgnoreCase("3") && !s1.equalsIgnoreCase("4"))
            {
                // Reached for every code except 3 and 4, which go to the else branch further down
                // that opens channel selection.
                if (s1.equalsIgnoreCase("5"))
                {
                    // jsonobject cannot be null here, since s1 can only be "5" when it was read
                    // from it. The server's default_channel text is shown as the message itself;
                    // an empty or missing one falls back to channel_not_available.
                    if (jsonobject.has("default_channel") && !jsonobject.optString("default_channel").equalsIgnoreCase(""))
                    {
                        String s3 = jsonobject.optString("default_channel");
                        AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), s3, 21, 0, true);
                    } else
                    {
                        String s4 = context.getResources().getString(R.string.channel_not_available);
                        AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), s4, 1, 0, true);
                    }
                } else
                if (s1.equalsIgnoreCase("6"))
                {
                    AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.invalid_credentials), 1, 0, false);
                } else
                if (s1.equalsIgnoreCase("7"))
                {
                    AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.account_not_found), 1, 0, false);
                } else
                if (s1.equalsIgnoreCase("8"))
                {
                    AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.user_already_registered), 1, 0, false);
                } else
                if (s1.equalsIgnoreCase("9"))
                {
                    AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.invalid_email), 1, 0, false);
                } else
                if (s1.equalsIgnoreCase("10"))
                {
                    AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.user_account_not_activated), 1, 0, false);
                } else
                if (!s1.equalsIgnoreCase(""))
                {
                    // Any other non-empty code, for example "11", ends here with the generic
                    // failure message, while an empty s1 shows nothing.
                    AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.user_registration_unsuccessfulll), 1, 0, false);
                }
            } else
            if (jsonobject != null && jsonobject.has("default_channel"))
            {
                // Codes 3 and 4 open channel selection only if the reply names a default_channel;
                // otherwise nothing is shown. The whole reply is passed as "channels" with the
                // name, email and screen type the form currently holds.
                Intent intent4 = new Intent(form, SelectChannelActivity.class);
                intent4.putExtra("channels", s);
                intent4.putExtra("name", RegistrationForm.getNameField(form).getText().toString());
                intent4.putExtra("email", RegistrationForm.getEmailField(form).getText().toString());
                intent4.putExtra("type", RegistrationForm.getScreenType(form));
                AppUtils.startActivityClearing(form, intent4, false);
            }
        }
        if (jsonobject != null && jsonobject.has("success"))
        {
            // A success of "1" shows password_sentl and closes the form; any other value, "0" for
            // example, shows the failure message and leaves the form open.
            if (jsonobject.optString("success").equals("1"))
            {
                AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.password_sentl), 1, 0, false);
                form.finish();
            } else
            {
                AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.failed), 1, 0, false);
            }
        }
        if (jsonobject != null && jsonobject.has("channel_invites"))
        {
            try
            {
                // Unlike the code 3 and 4 path, this intent carries the entered password instead
                // of name and email; any exception while building or starting it is swallowed.
                Intent successIntent = new Intent(form, SelectChannelActivity.class);
                successIntent.putExtra("channels", s);
                successIntent.putExtra("type", RegistrationForm.getScreenType(form));
                successIntent.putExtra("pass", RegistrationForm.getPasswordField(form).getText().toString());
                AppUtils.startActivityClearing(form, successIntent, false);
            }
            catch (Exception exception1)
            {
            }
        }
    }

    public final void onPreExecute()
    {
        // The background must be set before it can be read back and started as
        // an animation.
        RegistrationForm.getProgressBar(form).setVisibility(View.VISIBLE);
        RegistrationForm.getProgressBar(form).setBackgroundResource(R.drawable.progress_images);
        // The cast requires progress_images to inflate to an AnimationDrawable; the animation is
        // kept in the form's animation field.
        form.animation = (AnimationDrawable)RegistrationForm.getProgressBar(form).getBackground();
        form.animation.start();
    }

    /**
     * Blocking network and storage work for doInBackground. Returns "offline" without network and
     * null when requestAccount gives null. Replies without a uid but with channel_invites, resp or
     * success come back unchanged; a non-numeric uid comes back on its own; otherwise the uid,
     * null if none was read, goes to AppUtils.respondToAuthValue and its result is returned.
     */
    private String register()
    {
        String s = null;
        if (AppUtils.isNetworkAllowed(context))
        {
            Log.d("inside registertask doin back", "register task"+channelName );
            // Sends the request with the channel name given to the constructor and the form's
            // screen type, both read on this worker thread.
            s = RegistrationForm.requestAccount(form, channelName, RegistrationForm.getScreenType(form));
            if (s != null) {
                String uid = null;
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    // A uid key takes precedence: channel_invites, resp and success are looked at
                    // only when it is absent.
                    if (jsonobject.has("uid")) {
                        uid = jsonobject.optString("uid");
                        String s1 = jsonobject.optString("channel_id");
                        // channelName is overwritten with the server's channel_name, which
                        // optString makes "" when the key is missing.
                        channelName = jsonobject.optString("channel_name");
                        try {
                            // A uid of "-1" skips all saving yet still reaches respondToAuthValue
                            // below; a non-numeric uid such as "x1" throws and is returned as is.
                            if (Integer.parseInt(uid) != -1) {
                                // The whole raw reply is stored together with the device id, the
                                // server's channel name and its channel id.
                                AppDatabase.getInstance().saveUserId("", RegistrationForm.getDeviceId(form), "", s, channelName, "true", s1);
                                AppState.getInstance().userId = uid;
                                // User details are built from the form's current name, email and
                                // password fields plus the server's channel values.
                                UserRegistrationDetailsVO uservo = new UserRegistrationDetailsVO();
                                uservo.setChannel(channelName);
                                uservo.setEmailID(RegistrationForm.getEmailField(form).getText().toString());
                                uservo.setName(RegistrationForm.getNameField(form).getText().toString());
                                uservo.setPassword(RegistrationForm.getPasswordField(form).getText().toString());
                                uservo.setChannel_id(s1);
                                JSONObject json_app_meta = jsonobject.optJSONObject("app_meta");

                                AppState.getInstance().isRefreshing = true;
                                AppState.getInstance().isLoaded = true;
                                AppState.getInstance().isDirty = true;
                                AppState.getInstance().isSyncing = true;
                                AppState.getInstance().isLocked = true;

                                // refresh the stored app meta when the server's copy differs
                                if (null != json_app_meta && null != AppState.getInstance().metaVO) {
                                    // The stored application timestamp is compared with app_meta's
                                    // modify_date; when they differ the application part is parsed
                                    // again from the full reply.
                                    MetaVO oldmetavo = AppDatabase.getInstance().getMetaVO();
                                    if (!json_app_meta.optString("modify_date").equalsIgnoreCase(oldmetavo.getApplicationVO().getTimestamp())) {
                                        AppVO appvo = AppUtils.parseAppVO(jsonobject, context, oldmetavo);
                                        AppState.getInstance().metaVO.setApplicationVO(appvo);
                                    } else {
                                        // When the timestamps match, only cat_list_type is copied
                                        // across, and only if it differs from the one held in
                                        // memory.
                                        if (!json_app_meta.optString("cat_list_type").equalsIgnoreCase(AppState.getInstance().metaVO.getApplicationVO().getCat_list_type())) {
                                            AppVO b_appvo = AppState.getInstance().metaVO.getApplicationVO();
                                            if (null != b_appvo) {
                                                b_appvo.setCat_list_type(json_app_meta.optString("cat_list_type"));
                                                AppState.getInstance().metaVO.setApplicationVO(b_appvo);
                                            }
                                        }
                                    }
                                }
                                // The new user details replace those in AppState's metaVO, which
                                // is then persisted whole.
                                AppState.getInstance().metaVO.setUserVO(uservo);
                                AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                                // After a saved registration, a pending share held in
                                // shareToFeedVO with a non-empty URL is sent now.
                                if (!AppState.getInstance().shareToFeedVO.getUrl().equals("")) {
                                    new ContentParser(form).shareToFeed(form, AppState.getInstance().shareToFeedVO);
                                }
                            }
                        } catch (NumberFormatException e) {
                            return uid;
                        }
                    } else {
                        // These replies go back raw for onPostExecute to read; none of them sets
                        // AppState or user details.
                        if (jsonobject.has("channel_invites")) {
                            return s;
                        }
                        if (jsonobject.has("resp")) {
                            // A resp of "MP" additionally stores the reply through saveUserId,
                            // with an empty channel id.
                            uid = jsonobject.optString("resp");
                            if (uid.equalsIgnoreCase("MP"))
                                AppDatabase.getInstance().saveUserId("", RegistrationForm.getDeviceId(form), "", s, channelName, "true", "");
                            return s;
                        }

                        if(jsonobject.has("success")){
                            return s;
                        }

                    }
                } catch (Exception exception) {
                    // Any exception, a malformed reply included, is logged with the reply text and
                    // device id, then control falls through to respondToAuthValue with whatever
                    // uid was read.
                    AppUtils.logError(272, "UID: " + s, RegistrationForm.getDeviceId(form), context, exception);
                }
                // Reached after a numeric uid, after a reply with none of the known keys (uid
                // still null), or after an exception; respondToAuthValue's string becomes the task
                // result.
                s = AppUtils.respondToAuthValue(uid, RegistrationForm.getDeviceId(form), form);
                return s;
            }
        }
        else
        {
            return "offline";
        }
        // Only reached when requestAccount returned null, so the result is null and onPostExecute
        // does nothing beyond hiding the bar.
        return s;
    }

    /**
     * The form whose views are read on both threads and whose progress bar and animation this task
     * drives.
     */
    final RegistrationForm form;
    android.content.Context context;
    /**
     * Channel sent with the request; replaced by the server's channel_name once a reply with a uid
     * arrives.
     */
    String channelName;
    ContentParser helper;

    public RegistrationTask(RegistrationForm registrationform, Context context, String s)
    {
        super();
        form = registrationform;
        this.context = context;
        channelName = s;
        helper = new ContentParser(registrationform);
    }

    /**
     * The byte argument is ignored; this only delegates to the three-argument constructor.
     */
    public RegistrationTask(RegistrationForm registrationform, Context context, String s, byte unused)
    {
        this(registrationform, context, s);
    }


}
