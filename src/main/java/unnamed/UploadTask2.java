/*
 * Uploads one item's JSON to the web API in the background while a modal spinner blocks the
 * screen. onPostExecute reads either a JSON reply or a status word and shows a matching message.
 * It then records the item as a sent draft, as "sent" when a content id came back and as
 * "sent_but_failed" in every other handled case.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;

import com.quaralin.R;
import com.quaralin.vo.UploadedVO;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTask2 extends AsyncTask
{
   Activity activity;

   ContentParser connector;
   private Dialog progressDialog;
   private UploadedVO upload;

   /**
    * The context must be an Activity, or the cast throws.
    */
   public UploadTask2(Context context, UploadedVO upload)
   {
      activity = (Activity) context;
      connector = new ContentParser(context);
      progressDialog = new Dialog(context);
      this.upload = upload;
   }

   @Override
   protected final Object doInBackground(Object[] data)
   {
      return uploadFile();
   }

   @Override
   protected final void onPreExecute()
   {
      progressDialog.getWindow().setFlags(32, -16777216);
      // The title feature must be requested before setContentView, or Android throws.
      progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Not cancelable, so the user cannot dismiss the spinner while the upload runs.
      progressDialog.setCancelable(false);
      ProgressBar prg = new ProgressBar(activity);

      progressDialog.setContentView(prg);
      progressDialog.show();
   }

   @Override
   protected final void onPostExecute(Object result)
   {
      // Dismissed first, so every outcome below, including a thrown error, clears the spinner.
      progressDialog.dismiss();
      boolean success = false;
      try
      {
         String response = (String) result;
         if (response != null)
         {
            JSONObject jObj = new JSONObject(response);
            // A "cid" key means success. The id is stored on the upload object before it is saved
            // as "sent".
            if (jObj.has("cid"))
            {
               upload.setContentcid(jObj.getString("cid"));
               success = true;

               AppUtils.showMessage(activity, activity.getResources().getString(
                  R.string.systemmessage), activity.getResources().getString(
                  R.string.file_sent_succesfully), 11, 0, false);
            }
            else if (jObj.has("resp"))
            {
               String resp = jObj.optString("resp");
               if (resp.equalsIgnoreCase("0"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.server_exception), 11, 0, false);
               }
               else if (resp.equalsIgnoreCase("2"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.no_right_ugc), 11, 0, false);
               }
               else if (resp.equalsIgnoreCase("3"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.ugc_title_exists), 11, 0, false);
               }
               else if (resp.equalsIgnoreCase("4"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.file_extension_unsupported), 11, 0,
                     false);
               }

               else if (resp.equalsIgnoreCase("5"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.contenttype_unsupported), 11, 0, false);
               }
               else if (resp.equalsIgnoreCase("6"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.conversion_failed), 11, 0, false);
               }
               else if (resp.equalsIgnoreCase("7"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.ugc_upload_failed), 11, 0, false);
               }
               else if (resp.equalsIgnoreCase("9"))
               {
                  AppUtils.showMessage(activity,
                     activity.getResources().getString(R.string.systemmessage), activity
                        .getResources().getString(R.string.ugc_push_licence_expired), 11, 0, false);
               }
               else
               {
                  // Codes with no mapping, such as "1" or "8", show the generic error text with
                  // the raw code appended.
                  AppUtils.showMessage(
                     activity,
                     activity.getResources().getString(R.string.systemmessage),
                     activity.getResources().getString(R.string.unknown_error) + resp,
                     11,
                     0,
                     false);
               }

            }

         }
         else
         {
            // A null result, for example when the request threw inside uploadFile, is reported as
            // no connectivity.
            AppUtils.showMessage(activity,
               activity.getResources().getString(R.string.systemmessage), activity.getResources()
                  .getString(R.string.no_connectivity), 11, 0, false);
         }

      }
      catch (JSONException e)
      {
         // The result cannot be null here, because parsing only happens for non-null results, so
         // the cast string is safe to compare. Non-JSON replies are status words from the
         // connector.
         String resp = (String) result;
         if (resp.equalsIgnoreCase("timedout"))
         {
            AppUtils.showMessage(activity,
               activity.getResources().getString(R.string.systemmessage), activity.getResources()
                  .getString(R.string.connection_timeout_exception), 11, 0, false);

         }
         else if (resp.equalsIgnoreCase("wrongsettings"))
         {
            AppUtils.showMessage(activity, activity.getResources().getString(
               R.string.server_connection_error), activity.getResources().getString(
               R.string.wrongproxysettings), 16, 0, false);
         }

         else if (resp.equalsIgnoreCase("offline"))
         {
            AppUtils.showMessage(activity,
               activity.getResources().getString(R.string.systemmessage), activity.getResources()
                  .getString(R.string.no_connectivity), 11, 0, false);
         }
         else if (resp.equalsIgnoreCase("filedeleted"))
         {
            AppUtils.showMessage(activity,
               activity.getResources().getString(R.string.systemmessage), activity.getResources()
                  .getString(R.string.content_deleted_by_user), 11, 0, false);
         }
         else
         {
            AppUtils.showMessage(activity,
               activity.getResources().getString(R.string.systemmessage), activity.getResources()
                  .getString(R.string.server_exception), 11, 0, false);
         }
         e.printStackTrace();
      }
      // The draft is saved after every handled outcome. Only a reply containing "cid" is marked
      // plainly "sent".
      if (success)
      {
         AppDatabase.getInstance().saveSentDraft(upload, "sent");
      }
      else
      {
         AppDatabase.getInstance().saveSentDraft(upload, "sent_but_failed");
      }

   }

   private String uploadFile()
   {
      // A missing connector is rebuilt from the activity before use.
      if (connector == null)
         connector = new ContentParser(activity);
      String cid = null;
      if (AppUtils.isNetworkAllowed(activity))
      {
         try
         {
            // An exception leaves cid null, which onPostExecute reports as no connectivity.
            cid = connector.postToApi(upload.getJsonObject(), "UGC.aspx", 9091);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      else
      {
         // No request is made without network permission. The status word makes onPostExecute show
         // the no-connectivity message.
         cid = "offline";
      }
      return cid;
   }

}
