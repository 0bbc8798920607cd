/*
 * Registers an account through a background POST and reports the outcome on the registration form.
 * onPreExecute shows and animates the form's progress bar, doInBackground sends the trimmed name,
 * password and email as JSON unless networking is disallowed, and onPostExecute hides the bar,
 * maps the reply to a message and closes the form. The string "offline" travels from postInvite to
 * onPostExecute as a sentinel that keeps the form open; every other result, including null, ends
 * with the form finishing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;

import org.json.JSONObject;

public final class InviteAdminTask extends AsyncTask {
    Context context;
    final RegistrationForm form;

    @Override
    protected final Object doInBackground(Object... params) {
        // The execute arguments are ignored; all input is read from the form's fields.
        return postInvite();
    }

    @Override
    public final void onPostExecute(Object param) {
        String result = (String)param;
        RegistrationForm.getProgressBar(form).setVisibility(View.GONE);
        // A null result falls to the else branch, where new JSONObject(null) throws and the catch
        // shows the generic toast.
        if (result != null && result.equalsIgnoreCase("offline")) {
            AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.no_connectivity), 1, 0, false);
        } else {
            try {
                JSONObject repsonseObj = new JSONObject(result);
                // A "success" key takes precedence over "resp"; a success value other than "1"
                // shows nothing but still closes the form.
                if (repsonseObj.has("success")) {
                    if (repsonseObj.optString("success").equals("1")) {
                        AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.check_email_to_verify_account), 1, 0, false);
                    }
                } else {
                    // The resp codes 0 to 3 each map to one message; any other code shows nothing.
                    if (repsonseObj.has("resp")) {
                        String inviteResponse = repsonseObj.optString("resp");
                        if (inviteResponse.equalsIgnoreCase("0")) {
                            AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.server_exception), 1, 0, false);
                        } else if (inviteResponse.equalsIgnoreCase("1")) {
                            AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.no_data_found), 1, 0, false);
                        } else if (inviteResponse.equalsIgnoreCase("2")) {
                            AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.account_already_exist_plz_sign_in), 1, 0, false);
                        } else if (inviteResponse.equalsIgnoreCase("3")) {
                            AppUtils.showMessage(context, form.getResources().getString(R.string.systemmessage), form.getResources().getString(R.string.enter_work_email), 1, 0, false);
                        }
                    }
                }
            } catch (Exception exception) {
                Toast.makeText(form, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            // Reached after every parsed or failed reply, so the form closes with a slide-down
            // exit even when only the toast was shown.
            form.finish();
            form.overridePendingTransition(0, R.anim.page_navtoptobottom);
        }
    }

    public InviteAdminTask(RegistrationForm registrationform, Context context) {
        super();
        form = registrationform;
        this.context = context;
    }

    /**
     * The byte argument is ignored; it forwards to the constructor above.
     */
    public InviteAdminTask(RegistrationForm registrationform, Context context, byte unused) {
        this(registrationform, context);
    }

    @Override
    public final void onPreExecute() {
        RegistrationForm.getProgressBar(form).setVisibility(View.VISIBLE);
        RegistrationForm.getProgressBar(form).setBackgroundResource(R.drawable.progress_images);
        // The cast needs the progress_images drawable to inflate as an AnimationDrawable, or a
        // ClassCastException is thrown; the drawable is kept on form.animation.
        form.animation = (AnimationDrawable)RegistrationForm.getProgressBar(form).getBackground();
        form.animation.start();
    }

    private String postInvite() {
        String response = null;
        // When networking is disallowed, no request is made and the sentinel "offline" is returned
        // instead.
        if (AppUtils.isNetworkAllowed(context)) {
            try {
                JSONObject inputObj = new JSONObject();
                inputObj.put("userName", RegistrationForm.getNameField(form).getText().toString().trim());
                inputObj.put("userPass", RegistrationForm.getPasswordField(form).getText().toString().trim());
                inputObj.put("emailId", RegistrationForm.getEmailField(form).getText().toString().trim());
                response = AppUtils.postFormToServer(inputObj.toString(), "https://api.admin-host.example/webapi/inviteadmin.aspx", 9065, form, "");
            } catch (Exception exception) {
            }
            // Any exception while building or posting the request leaves this null, which
            // onPostExecute handles through its toast path.
            return response;
        } else {
            response = "offline";
            return response;
        }
    }
}
