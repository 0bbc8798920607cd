/*
 * Syncs the user's downloads with the server. It posts a "getMydownloadContent" request and parses
 * each returned content entry into the shared content map. It then deletes local files and
 * database rows for every item whose cid was not returned. After the background work,
 * onPostExecute sends a local broadcast so a download manager view can refresh. The network call
 * goes through the passed-in parser, while parsing uses a separate ContentParser built on the
 * context.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.vo.DataVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadsSyncTask extends AsyncTask
{

    final ContentParser parser;
    Context context;
    ContentParser client;

    private DownloadsSyncTask(ContentParser clientClass, Context context) {
        super();
        parser = clientClass;
        this.context = context;
        client = new ContentParser(context);
    }

    // package-level entry point for the private constructor
    DownloadsSyncTask(ContentParser clientClass, Context context, byte ignored) {
        this(clientClass, context);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doPostService();
    }

    @Override
    public final void onPostExecute(Object result) {
        try {
            //refresh DM Once done.
            AppUtils.sendLocalBroadcast("Update_DnldMngr_with_newcntnts",context,null);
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
                JSONObject finalobj = new JSONObject();
                finalobj.put("type", "getMydownloadContent");
                final JSONObject jObjRequest = AppUtils.buildUserJson(context);
                finalobj.put("data", jObjRequest);
                // The user JSON is wrapped under "data" beside a "type" field; the reply is
                // processed only when it is not null, "offline" or "timedout".
                s = parser.postToApi(finalobj.toString(), "ContentDownload.aspx", 9065);

                if (s != null && !s.equals("offline") && !s.equals("timedout")) {
                    final JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("mydownlaodContent")) {
                        JSONArray jarray = jsonObject.optJSONArray("mydownlaodContent");
                        // Pruning happens only when the key is present and holds an array;
                        // otherwise local storage is left untouched.
                        if (jarray != null) {
                            //Collect EXisting CIDs and parse received JSON.
                            final ArrayList<String> existingCids = new ArrayList<>();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jObjContent = jarray.optJSONObject(i);
                                if (jObjContent != null) {
                                    JSONObject jObjContentInn = jObjContent.optJSONObject("content_json");
                                    if (jObjContentInn != null) {
                                        // Copies the outer entry's download date into the inner
                                        // content object so that parseContentVO receives it with
                                        // the other fields.
                                        jObjContentInn.put("content_downloaddate", jObjContent.optString("content_downloaddate"));
                                        DataVO contentVO = client.parseContentVO(AppState.getInstance().contentVO.getMap(), jObjContentInn, jObjContentInn.optString("cid"), false, "", "my_download_called");
                                        // Example: entries with cids a and b give existingCids [a,
                                        // b]; an entry without content_json adds nothing, so its
                                        // local record is pruned too.
                                        existingCids.add(contentVO.getCid());
                                    }
                                }
                            }
                            //After adding All CIDs in Downloads Array get them in Temporary Object. and Delete all Other entries
                            //from Storage
                            final ArrayList<DataVO>jsonAll=AppDatabase.getInstance().getDataExcluding(existingCids);
                            // Files are deleted before the rows because the excluded records are
                            // read from the database first; deleting rows first would leave no
                            // records naming the files.
                            AppUtils.deleteDownloadedFiles(jsonAll);
                            AppDatabase.getInstance().deleteDataExcluding(existingCids);
                        }

                    }
                }

            } catch (Exception exception) {
            }
            // Returns the raw response, or null when the network is not allowed; onPostExecute
            // ignores the value and broadcasts either way.
            return s;
        } else {
            return null;
        }

    }
}
