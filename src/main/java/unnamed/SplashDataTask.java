/*
 * AsyncTask that posts the device's user id, channel id, app name and version as JSON through
 * AppUtils.fetchContent and hands on the returned string. execute must be given Boolean arguments.
 * The first is the silent flag, which fetchSplashData stores for onPostExecute and also passes to
 * fetchContent. Unless silent, the result, possibly null, is broadcast as
 * action_splashtaskfinished under the key result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quaralin.R;

import org.json.JSONObject;

public final class SplashDataTask extends AsyncTask
{

    public SplashDataTask(Context mcontext)
    {
        context = mcontext;
        contentMerger = new ContentParser(mcontext);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return fetchSplashData((Boolean[])params);
    }

    @Override
    public final void onPreExecute()
    {
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        String result = (String) obj;
        if (!silent)
        {
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            AppUtils.sendLocalBroadcast("action_splashtaskfinished", context, bundle);
        }
    }

    @Override
    protected final void onProgressUpdate(Object values[])
    {
        super.onProgressUpdate((Object[])((String[])values));
    }

    private String fetchSplashData(Boolean flags[])
    {
        String result = null;
        try {
            // The flag is read first, so an empty array or a null element ends in the catch with a
            // null result.
            this.silent = flags[0];
            String deviceId = AppState.getInstance().getDeviceId(this.context);
            String channelId = AppDatabase.getInstance().getChannelId(
                    deviceId, this.context);
            JSONObject jsonObject = new JSONObject();
            AppDatabase.getInstance();
            String uid = AppDatabase.getUserIdByDevice(deviceId);
            // A device without a stored user sends an empty uid rather than null.
            if (uid == null)
                uid = "";
            result = AppUtils.fetchContent(
                    jsonObject.put("uid", uid)
                            .put("channel_id", channelId)
                            .put("app_name",
                                    context.getResources().getString(
                                            R.string.app_name))
                            .put("app_version",
                                    context.getResources().getString(
                                            R.string.version_name)).toString(),
                    context, flags[0].booleanValue());
        } catch (Exception exception) {
            // Any failure is printed and yields null, which onPostExecute still broadcasts when
            // not silent.
            System.out.println(exception.toString());
            result = null;
        }
        return result;
    }

    private Context context;
    private ContentParser contentMerger;
    private boolean silent;

}
