/*
 * Registers a push token with the server. The background step builds an "androidGCMPush" request
 * with the user id, device id and token, sends it through a ContentParser and returns the reply as
 * a string. onPostExecute stores the constructor's registrationId in user_id_table when that reply
 * contains "success". The token sent comes from the execute parameters, while the one stored comes
 * from the field, so the two must match for the stored id to be the one sent.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

 final class GcmRegistrationTask extends AsyncTask {

    final ContentParser owner;
    Context context;

    ContentParser client;
    String registrationId;

    public GcmRegistrationTask(ContentParser client, Context context, String registrationId) {
        super();
        owner = client;
        this.client = new ContentParser(context);
        this.context = context;
        this.registrationId = registrationId;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The varargs array is cast to String[], so execute must be given String arguments; the
        // first one is the token.
        return sendPushToken((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String res = (String) result;

        // Null means the network was not allowed or building or sending threw, and then nothing is
        // stored.
        if (res != null) {
            try {
                if (res.contains("success")) {
                    // store the registration id for this device.
                    AppDatabase.getInstance();
                    AppDatabase.updateColumn(AppState.getInstance().getDeviceId(context), registrationId, "user_id_table", "registration_id", "device_id");
                }
            } catch (Exception exception) {

            }
        }

    }

    @Override
    protected final void onProgressUpdate(Object... values) {

    }

    @Override
    protected final void onPreExecute() {

    }

    private String sendPushToken(String... registrationId) {
        String pushResult = null;
        try {
            AppDatabase.getInstance();
            // The user id is read once unconditionally, then read again and cached on AppState
            // only if a record exists for this device.
            String userId = AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(context));
            if(AppDatabase.getInstance().hasRecord(AppState.getInstance().getDeviceId(context), "user_id_table", "device_id")) {
                AppDatabase.getInstance();
                userId = AppDatabase.getUserIdByDevice(AppState.getInstance().getDeviceId(context));
                AppState.getInstance().userId = userId;
            }

            JSONObject finalObj = new JSONObject();
            JSONObject jobject = new JSONObject();
            finalObj.put("type", "androidGCMPush");
            jobject.put("uid", userId);
            jobject.put("device_id", AppState.getInstance().getDeviceId(context));
            jobject.put("push_token", registrationId[0]);
            jobject.put("push_type", "GCM");
            finalObj.put("data", jobject);
            final String jsonToSend = finalObj.toString();
            // With the network not allowed, the request is built but not sent, and null is
            // returned.
            if(AppUtils.isNetworkAllowed(context)) {
                JSONObject retObj = client.registerPushToken(jsonToSend, context, AppState.getInstance().getDeviceId(context));
                pushResult = retObj.toString();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return pushResult;
    }
}
