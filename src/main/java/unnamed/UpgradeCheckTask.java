/*
 * Checks the server for an app upgrade in the background, then enforces an offline time limit.
 * checkForUpdate posts the user JSON to CheckForUpdate.aspx and stores any reply that has
 * "upgrade_type" as the shared upgradeVO. For a FORCE or OPTIONAL reply whose version is newer
 * than R.string.version_name, it also saves a notification and shows the upgrade message. It
 * returns "offline" when the network is not allowed. onPostExecute reads that result: "offline"
 * keeps an access-interval row and closes the app once the stored offline day is too old, while
 * any other non-null, non-"timedout" reply that parses as JSON deletes that row.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quaralin.R;
import com.quaralin.vo.UpgradeVo;

import org.json.JSONObject;

public final class UpgradeCheckTask
  extends AsyncTask
{
  Context context;
  ContentParser apiClient;
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    return checkForUpdate();
  }
  
  @Override
  public final void onPostExecute(Object result)
  {
    String response = (String)result;
    try
    {
      // Row "1" is created only when it is absent, so repeated offline results never overwrite it;
      // it is deleted again once a JSON reply arrives.
      if ((response != null) && (response.equals("offline")))
      {
        if (!AppDatabase.getInstance().hasRecord("1", "access_interval_check_table", "_id")) {
          AppDatabase.getInstance().saveAccessIntervalCheck(this.context, 1);
        }
        // Offline for more than seven days
        if (AppUtils.getMillisSince(this.context, AppDatabase.getInstance().getAccessLastOfflineDay(1)) > 604800000L)
        {
          AppUtils.sendLocalBroadcast("finish_all_activities_close_app", this.context, null);
          // The shared flag limits the offline-limit dialog to one showing per process, though the
          // close broadcast above is sent on every such check.
          if (!AppState.getInstance().isOfflineDialogShown)
          {
            AppUtils.showMessage(this.context, this.context.getResources().getString(R.string.systemmessage), this.context.getResources().getString(R.string.offlinelimitexpired), 20, 0, false);
            AppState.getInstance().isOfflineDialogShown = true;
          }
        }
      }
      else if (((response == null) || (!response.equals("timedout"))) && (response != null))
      {
        new JSONObject(response);
        AppDatabase.getInstance();
        AppDatabase.deleteRecord("1", "access_interval_check_table", "_id");
      }
    }
    catch (Exception e) {}
  }
  
  private UpgradeCheckTask(Context context)
  {
    this.context = context;
    this.apiClient = new ContentParser(context);
  }
  
  /**
   * The byte argument is ignored; this package-visible constructor only delegates to the private
   * one.
   */
  UpgradeCheckTask(Context context, byte unused)
  {
    this(context);
  }
  
  @Override
  public final void onPreExecute() {}
  
  private String checkForUpdate()
  {
    String result;
    if (AppUtils.isNetworkAllowed(this.context))
    {
      result = null;
      try
      {
        CacheDatabaseHelper.getInstance(this.context);
        result = this.apiClient.postToApi(AppUtils.buildUserJson(this.context).toString(), "CheckForUpdate.aspx", 9065);
        // Only a reply other than "offline" and "timedout" is parsed; those two values go to the
        // else branch.
        if ((result != null) && (!result.equals("offline")) && (!result.equals("timedout")))
        {
          JSONObject response = new JSONObject(result);
          if (response.has("upgrade_type"))
          {
            UpgradeVo upgradeVo = new UpgradeVo();
            upgradeVo.setUpgrade_type(response.optString("upgrade_type"));
            upgradeVo.setUpgrade_version(response.optString("latest_version"));
            upgradeVo.setUpgrade_link(response.optString("download_link"));
            upgradeVo.setUpgrade_message(response.optString("release_notes"));
            // The deadline is always empty, so the joined string ends with the separator: type
            // FORCE, version 2.1, link L and notes N give "FORCE%91~2.1%91~L%91~N%91~".
            upgradeVo.setUpgrade_deadline("");
            // Upgrade fields joined with "%91~" for the stored notification
            String str = upgradeVo.getUpgrade_type() + "%91~" + upgradeVo.getUpgrade_version() + "%91~" + upgradeVo.getUpgrade_link() + "%91~" + upgradeVo.getUpgrade_message() + "%91~" + upgradeVo.getUpgrade_deadline();
            AppState.getInstance().upgradeVO = upgradeVo;
            // Both types also need isVersionNewer to report the server version as newer than the
            // installed version name. Otherwise nothing is saved or shown, although upgradeVO has
            // already been replaced.
            if (((upgradeVo.getUpgrade_type().equalsIgnoreCase("FORCE")) || (upgradeVo.getUpgrade_type().equalsIgnoreCase("OPTIONAL"))) && (AppUtils.isVersionNewer(upgradeVo.getUpgrade_version(), this.context.getResources().getString(R.string.version_name))))
            {
              if (upgradeVo.getUpgrade_type().equalsIgnoreCase("FORCE"))
              {
                AppUtils.saveNotification(str, 286, this.context.getResources().getString(R.string.upgrademessage), true, 286);
                // For FORCE, the notification is always saved, but the dialog is skipped once the
                // offline-limit dialog has been shown.
                if (!AppState.getInstance().isOfflineDialogShown) {
                  AppUtils.showMessage(this.context, this.context.getResources().getString(R.string.upgrademessage), upgradeVo.getUpgrade_message(), 286, 0, true);
                }
                AppState.getInstance().isUpgradeChecked = true;
                return result;
              }
              if (upgradeVo.getUpgrade_type().equalsIgnoreCase("OPTIONAL"))
              {
                AppUtils.saveNotification(str, 284, this.context.getResources().getString(R.string.upgrademessage), true, 284);
                AppUtils.showMessage(this.context, this.context.getResources().getString(R.string.upgrademessage), upgradeVo.getUpgrade_message(), 284, 0, true);
                return result;
              }
            }
          }
          else if ((response.has("resp")) && (response.optString("resp").equalsIgnoreCase("4")))
          {
            AppDatabase.getInstance().deleteNotifications("286");
            return result;
          }
        }
        else
        {
          if ((result != null) && (result.equals("offline"))) {
            return "offline";
          }
          if ((result != null) && (result.equals("timedout"))) {
            result = "timedout";
          }
        }
      }
      catch (Exception e) {}
    }
    else
    {
      result = "offline";
    }
    // After an exception, result holds the raw reply if the post had returned, or null if it had
    // not.
    return result;
  }
}
