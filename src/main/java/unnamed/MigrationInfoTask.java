/*
 * Fetches migrated content info from the server and applies it in onPostExecute. An offline or
 * timeout result, or a resp code from the server, shows a system message. Otherwise each
 * content_list entry is parsed into the shared content map, the old migration data is deleted and
 * the saved meta object is marked as migrated. A local broadcast is sent at the end on every path,
 * so a waiting splash screen can go on. The background step only returns the raw reply or
 * "offline", so all interpretation happens on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quaralin.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MigrationInfoTask extends AsyncTask {

    final ContentParser parser;
    Context context;
    ContentParser client;

    /**
     * Keeps the passed-in parser for posting and builds a fresh ContentParser on the context for
     * parsing entries.
     */
    private MigrationInfoTask(ContentParser clientClass, Context context) {
        super();
        parser = clientClass;
        this.context = context;
        client = new ContentParser(context);
    }

    // package-level entry point for the private constructor
    MigrationInfoTask(ContentParser clientClass, Context context, byte ignored) {
        this(clientClass, context);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doPostService();
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            // A null result, from an exception while posting, shows no message, yet the finally
            // block still sends the broadcast.
            if (result != null) {
                String resultant = (String) result;
                if (resultant.equals("offline")) {
                    AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.no_connectivity), 1, 0, false);
                } else if (resultant.equals("timedout")) {
                    AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.connection_timeout_exception), 1, 0, false);
                } else if (resultant != null) {
                    try {
                        final JSONObject jsonObject = new JSONObject(resultant);
                        //set it to respective contentVO if success set migration done true
                        if (jsonObject.has("resp")) {
                            final String respone = jsonObject.optString("resp");
                            if (respone.equalsIgnoreCase("0")) {
                                //server exception
                                AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.server_exception), 1, 0, false);
                            } else if (respone.equalsIgnoreCase("1")) {
                                //invalid request
                                AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.invalid_request), 1, 0, false);
                            } else if (respone.equalsIgnoreCase("2")) {
                                //User not found
                                AppUtils.showMessage(context, context.getResources().getString(R.string.systemmessage), context.getResources().getString(R.string.user_not_found), 1, 0, false);
                            }
                        } else if (jsonObject.has("content_list")) {
                            JSONArray messageArr = jsonObject.optJSONArray("content_list");
                            for (int i = 0; i < messageArr.length(); i++) {
                                final JSONObject contentObject = messageArr.getJSONObject(i);
                                final JSONObject jsonObject1 = contentObject.getJSONObject("content_json");
                                // These AppState fields are overwritten for each entry, so after
                                // the loop they hold the last entry's old and new cid.
                                AppState.getInstance().migratedOldCid = contentObject.optString("old_cid");
                                AppState.getInstance().migratedCid = contentObject.optString("cid");
                                // The inner content's cid is passed in the argument position named
                                // sort_time.
                                final String sort_time = jsonObject1.optString("cid");
                                client.parseContentVO(AppState.getInstance().contentVO.getMap(), jsonObject1, sort_time, false, "", "Migration_Action_Received");
                            }
                            //Now Release old records from Migration tables
                            AppDatabase.getInstance().deleteAllOldDataOnMigration(context);
                            AppState.getInstance().metaVO.setMigrationDone(true);
                            AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                            Toast.makeText(context, "Migration Done Successfully", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception exception3) {
                        // The failure is logged with the device id, printed, and also appended to
                        // the migration info.
                        AppUtils.logError(9085, "Error in PostExecute HitGetMigratedContentInfoTask JsonServices :UserAccount.aspx" + exception3.toString(), AppState.getInstance().getDeviceId(context), context, exception3);
                        exception3.printStackTrace();
                        AppUtils.appendMigrationInfo("Error in PostExecute HitGetMigratedContentInfoTask JsonServices :" + exception3.getMessage());
                    }
                }
            }
        } catch (Exception exception1) {
        } finally {
            // Sent on every path, including exceptions thrown in the outer try.
            AppUtils.sendLocalBroadcast("migration_done_finish_splash", context, null);
        }
    }

    @Override
    public final void onPreExecute() {

    }


    private String doPostService() {
        if (AppUtils.isNetworkAllowed(context)) {
            String s = null;
            try {
                final JSONObject jObjRequest = AppUtils.buildMigratedContentJson(context);
                s = parser.postToApi(jObjRequest.toString(), "contentaction.aspx", 9065);
                // None of these branches changes s; it is returned as received, or as null when
                // building or posting throws.
                if (s != null && !s.equals("offline") && !s.equals("timedout")) {
                } else if (s != null && s.equals("offline")) {
                    s = "offline";
                } else if (s != null && s.equals("timedout")) {
                    s = "timedout";
                }
            } catch (Exception exception) {
            }
            return s;
        } else {
            return "offline";
        }

    }
}
