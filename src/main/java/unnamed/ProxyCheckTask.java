/*
 * Runs the proxy check for SettingsView as an AsyncTask. onPreExecute stores proxy_settings as
 * true and shows a modal spinner, doInBackground produces a status string, and onPostExecute maps
 * that string to a message and to the final state of the proxy toggle. Failure statuses and null
 * uncheck the toggle, which through ProxyToggleListener stores "false" and hides the proxy rows.
 * Any other status sets SettingsView.proxyUpdated, so closeWithResult leaves the proxy on.
 * SettingsView creates a fresh task for each run.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.quaralin.R;
import com.quaralin.activities.SettingsActivity;

import org.json.JSONObject;

/**
 * Async Task to Check Proxy
 *
 */
final class ProxyCheckTask extends AsyncTask {
    final SettingsView settings;
    /**
     * Created only in onPreExecute when not detached, so onPostExecute checks it for null before
     * dismissing.
     */
    Dialog progressDialog;
    Activity activity;
    ContentParser proxyHelper;
    /**
     * While true, the spinner and all messages are skipped; it starts false.
     */
    private boolean detached;

    ProxyCheckTask(SettingsView view, Context context) {
        this.settings = view;
        // The context must be an Activity, and onPostExecute further casts it to SettingsActivity
        // to ask whether it was destroyed.
        this.activity = (Activity) context;
        proxyHelper = new ContentParser(context);
        detached = false;

    }

    @Override
    protected final void onPreExecute() {
        // Stores the proxy as on before any result is known; the failure paths in onPostExecute
        // undo this by unchecking the toggle.
        AppDatabase.getInstance();
        AppDatabase.updateColumn(settings.deviceId, "true", "settings_table",
                "proxy_settings", "device_id");
        if (!detached) {
            this.progressDialog = new Dialog(settings.settingsActivity, android.R.style.Theme_Dialog);
            this.progressDialog.getWindow().setFlags(32, -16777216);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the spinner stays up until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            ProgressBar pbar = new ProgressBar(settings.settingsActivity);
            progressDialog.setContentView(pbar);
            progressDialog.show();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Whatever this returns reaches onPostExecute as the status string.
        return submitProxy();
    }

    /**
     * Returns the current user id from AppUtils, or null if anything inside the try throws;
     * onPostExecute treats null as a failed check.
     */
    private String submitProxy() {
        JSONObject json;
        String channelName = AppDatabase.getInstance().getChannel(settings.deviceId, activity);
        String uid;
        try {
            json = new JSONObject();
            json.put("did", settings.deviceId)
                    .put("channame", channelName)
                    .put("appversion", activity.getResources().getString(R.string.version_name))
                    .put("appname",
                            activity.getResources().getString(R.string.app_name))
                    .toString();
            uid = AppUtils.getCurrentUserId(this.settings.settingsActivity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return uid;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Statuses are compared case-insensitively: "offline", "timedout" and "wrongsettings" each
        // pick a message, null or "activitydestroyed" fail silently, and any other string counts
        // as success.
        String status = (String) result;
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        if (status != null
                && (status.equalsIgnoreCase("offline")
                || status.equalsIgnoreCase("timedout") || status
                .equalsIgnoreCase("wrongsettings"))) {
            // Messages show only while the activity is alive and the task is not detached, but the
            // toggle below is unchecked either way.
            if (!((SettingsActivity) activity).wasDestroyed() && !detached) {
                if (status.equalsIgnoreCase("offline")) {
                    AppUtils.showMessage(
                            activity,
                            activity.getResources().getString(
                                    R.string.systemmessage),
                            activity.getResources().getString(R.string.no_connectivity),
                            11, 0, false);
                } else if (status.equalsIgnoreCase("timedout")) {
                    AppUtils.showMessage(
                            activity,
                            activity.getResources().getString(
                                    R.string.systemmessage),
                            activity.getResources().getString(
                                    R.string.connection_timeout_exception),
                            11, 0, false);
                } else if (status.equalsIgnoreCase("wrongsettings")) {
                    AppUtils.showMessage(
                            activity,
                            activity.getResources().getString(
                                    R.string.server_connection_error),
                            activity.getResources().getString(
                                    R.string.wrongproxysettings),
                            11, 0, false);
                }
            }
            // Unchecking fires ProxyToggleListener, which stores "false" in proxy_settings and
            // hides the three proxy rows.
            this.settings.proxyToggle.setChecked(false);
        } else {
            if (status == null || status.equalsIgnoreCase("activitydestroyed")) {
                this.settings.proxyToggle.setChecked(false);
            } else {
                // Lets closeWithResult keep the proxy toggle checked when the screen closes.
                settings.proxyUpdated = true;
                AppDatabase.getInstance();
                AppDatabase.updateColumn(settings.deviceId,
                        "true", "settings_table",
                        "proxy_settings", "device_id");
                if (!((SettingsActivity) activity).wasDestroyed() && !detached) {
                    AppUtils.showMessage(
                            activity,
                            activity.getResources().getString(
                                    R.string.systemmessage),
                            activity.getResources().getString(
                                    R.string.proxy_update_successfull),
                            11, 0, false);
                    // The rows are hidden here directly, while the toggle itself stays checked.
                    settings.proxyRow1.setVisibility(View.GONE);
                    settings.proxyRow2.setVisibility(View.GONE);
                    settings.proxyRow3.setVisibility(View.GONE);
                }
            }
        }
    }
}
