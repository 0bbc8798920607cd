/*
 * Runnable that reads the device id, the channel stored for it and the app's version and name
 * resources. It puts them into a JSON object under did, channame, appversion and appname, then
 * looks up the current user id. Any exception, such as a JSON or lookup failure, is printed and
 * ends the run.
 */
package unnamed;

import android.content.Context;

import com.quaralin.R;
import com.quaralin.recievers.C2DMReciever;

import org.json.JSONObject;

public final class DeviceInfoSender implements Runnable {

	public DeviceInfoSender(C2DMReciever c2DMReceiver, Context context) {
		this.receiver = c2DMReceiver;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			String deviceId = AppState.getInstance().getDeviceId(context);
			String channelname = AppDatabase.getInstance().getChannel(deviceId,
					context);
			JSONObject json = new JSONObject();
			json.put("did", deviceId).put("channame", channelname)
					.put("appversion",
							context.getResources().getString(
									R.string.version_name))
					.put("appname", context.getResources()
							.getString(R.string.app_name)).toString();
			AppUtils.getCurrentUserId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final C2DMReciever receiver;
	private final Context context;
}
