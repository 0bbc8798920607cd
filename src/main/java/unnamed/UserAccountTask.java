/*
 * Requests the user's account data from the web API in the background and applies it on the main
 * thread. The background step only fetches and returns either the raw response or a status word.
 * onPostExecute shows messages for status words and error codes. A "user_info" reply resets the
 * shared meta data, fills its user record, saves it in two forms, and starts push registration and
 * the auth response. A "user not found" code resets the meta data and broadcasts that migration
 * was not done.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quaralin.R;

import org.json.JSONObject;

public final class UserAccountTask extends AsyncTask
{
   final ContentParser connector;
   Context context;
   ContentParser fallbackConnector;

   /**
    * The second parser made here is never used by the shown methods. Requests go through the
    * parser passed in.
    */
   private UserAccountTask(ContentParser connector, Context context)
   {
      super();
      this.connector = connector;
      this.context = context;
      fallbackConnector = new ContentParser(context);
   }

   /**
    * The byte argument is ignored and exists only to reach the private constructor.
    */
   UserAccountTask(ContentParser connector, Context context, byte unused)
   {
      this(connector, context);
   }

   final public void onPreExecute()
   {
   }

   final protected Object doInBackground(Object[] params)
   {
      return fetchUserAccount();
   }

   private String fetchUserAccount()
   {
      String response = null;

      if (AppUtils.isNetworkAllowed(context))
      {
         try
         {
            // Step 1: Get the JSON Object to hit the webAPI
            JSONObject userAccount = AppUtils.buildMigratedInfoJson(context);

            // Step 2: Call the web API and store the response
            response =
               connector.postToApi(userAccount.toString(), "UserAccount.aspx",
                  9065);
            // Unlike the knowledge base task, the response is not parsed here. Any non-status
            // response, including null, is returned unchanged.
            if (response == null || response.equals("offline") || response.equals("timedout"))
            {
               if (response != null && response.equals("offline"))
               {
                  return "offline";
               }
               if (response != null && response.equals("timedout"))
               {
                  return "timedout";
               }
            }
         }
         catch (Exception e)
         {}
      }
      else
      {
         response = "offline";
      }

      return response;
   }

   final public void onPostExecute(Object result)
   {
      try
      {
         String response = (String) result;
         if (response != null && response.equals("offline"))
         {
            // Status words show a message only. Nothing else changes in the app state.
            AppUtils.showMessage(context, context.getResources()
               .getString(R.string.systemmessage), context.getResources().getString(
               R.string.no_connectivity), 1, 0, false);
         }
         else if (response != null && response.equals("timedout"))
         {
            AppUtils.showMessage(context, context.getResources()
               .getString(R.string.systemmessage), context.getResources().getString(
               R.string.connection_timeout_exception), 1, 0, false);
         }
         else if (response != null)
         {
            try
            {
               JSONObject jObj = new JSONObject(response);
               // Error codes take priority. Only a reply without "resp" is checked for
               // "user_info". Codes other than 0, 1 or 2 show nothing.
               if (jObj.has("resp"))
               {
                  String resp = jObj.optString("resp");
                  if (resp.equalsIgnoreCase("0"))
                  {
                     AppUtils.showMessage(context, context.getResources().getString(
                        R.string.systemmessage), context.getResources().getString(
                        R.string.server_exception), 1, 0, false);
                  }
                  else if (resp.equalsIgnoreCase("1"))
                  {
                     AppUtils.showMessage(context, context.getResources().getString(
                        R.string.systemmessage), context.getResources().getString(
                        R.string.invalid_request), 1, 0, false);
                  }
                  else if (resp.equalsIgnoreCase("2"))
                  {
                     AppUtils.showMessage(context, context.getResources().getString(
                        R.string.systemmessage), context.getResources().getString(
                        R.string.user_not_found), 1, 0, false);
                     // The meta data is reset before the broadcast, so receivers see a blank user
                     // record.
                     AppState.getInstance().resetMetaVO();
                     AppUtils.sendLocalBroadcast("migration_Not_done", context, null);
                  }
               }

               else if (jObj.has("user_info"))
               {
                  JSONObject userInfJson = jObj.optJSONObject("user_info");

                  // The reset comes first, so no field from a previous user survives. optString
                  // yields an empty string for any missing key.
                  AppState.getInstance().resetMetaVO();
                  AppState.getInstance().metaVO.getUserVO().setUserId(userInfJson.optString("uid"));
                  AppState.getInstance().metaVO.getUserVO().setName(
                     userInfJson.optString("user_name"));
                  AppState.getInstance().metaVO.getUserVO().setEmailID(
                     userInfJson.optString("user_email"));
                  AppState.getInstance().metaVO.getUserVO().setUser_group(
                     userInfJson.optString("user_group"));
                  AppState.getInstance().metaVO.getUserVO().setDesignation(
                     userInfJson.optString("user_desig"));
                  AppState.getInstance().metaVO.getUserVO().setUser_profile_image(
                     userInfJson.optString("user_profile_image"));
                  AppState.getInstance().metaVO.getUserVO().setUser_curr_country(
                     userInfJson.optString("user_curr_country"));
                  AppState.getInstance().metaVO.getUserVO().setUser_curr_city(
                     userInfJson.optString("user_curr_city"));
                  AppState.getInstance().metaVO.getUserVO().setUser_about(
                     userInfJson.optString("user_about"));

                  String channelID = userInfJson.optString("channel_id");
                  AppState.getInstance().metaVO.getUserVO().setChannel_id(channelID);

                  // Stores the user id, device id, the full user JSON, a "true" flag and the
                  // channel id. Empty strings fill the other two slots.
                  AppDatabase.getInstance().saveUserId(
                     AppState.getInstance().metaVO.getUserVO().getUserId(),
                     AppState.getInstance().getDeviceId(context), "", userInfJson.toString(), "",
                     "true", channelID);
                  // The cached user id is copied from the meta data so both copies agree.
                  AppState.getInstance().userId =
                     AppState.getInstance().metaVO.getUserVO().getUserId();

                  AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);

                  // A fresh parser is created for push registration, independent of the task's
                  // connectors.
                  ContentParser cp = new ContentParser(context);
                  cp.registerPushTokenInBackground(context);

                  AppUtils.respondToAuthValue(
                     AppState.getInstance().metaVO.getUserVO().getUserId(),
                     AppState.getInstance().getDeviceId(context), context);
               }

            }
            catch (Exception e)
            {
               // Parse or apply failures are logged with the device id. The outer empty catch only
               // covers failures outside this block.
               AppUtils.logError(9085, "Error in PostExecute hitGetMigrateInfoTask JsonServices :"
                  + "UserAccount.aspx" + e.toString(),
                  AppState.getInstance().getDeviceId(context), context, e);
               e.printStackTrace();
            }

         }

      }
      catch (Exception e)
      {}
   }
}
