/*
 * Fetches application metadata from the server on a background thread. When the server's
 * modify_date differs from the stored timestamp, it rebuilds the application VO, puts it on the
 * shared AppState meta object and saves that object through AppDatabase. doInBackground returns
 * the raw response, or "offline" when the network is not allowed. onPostExecute then reloads
 * content into AppState whatever that result was. The update branch only runs if AppState already
 * holds a metaVO.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.vo.AppVO;
import com.quaralin.vo.MetaVO;

import org.json.JSONObject;

final class AppMetaTask extends AsyncTask {

    final ContentParser parser;
    Context context;

    ContentParser client;

    /**
     * Keeps the passed-in parser apart from a fresh ContentParser built on the context; the post
     * in doPostService goes through the fresh one.
     */
    private AppMetaTask(ContentParser clientClass, Context context) {
        super();
        parser = clientClass;
        this.context = context;
        client = new ContentParser(context);
    }

    // package-level entry point for the private constructor
    AppMetaTask(ContentParser clientClass, Context context, byte ignored) {
        this(clientClass, context);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doPostService();
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            // Runs after every outcome, offline included, and any exception is swallowed, so a
            // failed reload leaves the previous contentVO in place.
            AppState.getInstance().contentVO = ContentParser.loadContentVO();
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onPreExecute() {

    }

    private String doPostService() {
        if (AppUtils.isNetworkAllowed(context)) {
            String s = null;
            try {
                final JSONObject jObjRequest = ContentParser.buildUserJson(context);
                s = client.postToApi(jObjRequest.toString(), "GetAppMeta.aspx", 9065);
                if (s != null && !(s == "offline") && !(s == "timedout")) {
                    final JSONObject jsonObject = new JSONObject(s);
                    JSONObject app_meta_object = jsonObject.getJSONObject("app_meta");
                    if (app_meta_object != null) {
                        // With no metaVO cached in AppState, nothing is parsed or saved here even
                        // when the server sent meta.
                        if (AppState.getInstance().metaVO != null) {
                            final MetaVO metaVO1 = AppDatabase.getInstance().getMetaVO();
                            // The comparison ignores case, so stored "X" and server "x" count as
                            // unchanged and the database is not touched.
                            if (!app_meta_object.optString("modify_date").equalsIgnoreCase(metaVO1.getApplicationVO().getTimestamp())) {
                                //app meta get modified update.
                                AppVO contentVO = AppUtils.parseAppVO(jsonObject, context, metaVO1);
                                AppState.getInstance().metaVO.setApplicationVO(contentVO);
                                AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                            }
                        }
                    }
                }
                // Reached whenever posting and parsing throw nothing, changed meta or not, so the
                // access check with value 2 is recorded even when no update happened.
                AppDatabase.getInstance().saveAccessIntervalCheck(context, 2);
            } catch (Exception exception) {
                // The failure is logged with the device id; s keeps whatever postToApi returned,
                // so that raw response is still returned.
                AppUtils.logError(9077, "Error in Hit App Meta SplashScreen: GetAppMeta.aspx  " + exception.toString(), AppState.getInstance().getDeviceId(context), context, exception);
            }
            return s;
        } else {
            return "offline";
        }
    }
}
