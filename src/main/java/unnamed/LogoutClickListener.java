/*
 * Confirms logout by building a logoutFromDevice request for this device and handing it to
 * AppUtils.runActionTask for UserAccount.aspx, then clearing local app data and closing the
 * dialog.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

final class LogoutClickListener implements android.view.View.OnClickListener {
	final MenuFragment fragment;
	private final ConfirmDialog logoutDialog;

	LogoutClickListener(MenuFragment menufragment, ConfirmDialog confirmdialog) {
		fragment = menufragment;
		logoutDialog = confirmdialog;
	}

	@Override
	public final void onClick(View view) {
		try {
			String deviceId = AppState.getInstance().getDeviceId(fragment.getActivity());
			CacheDatabaseHelper.getInstance(fragment.getActivity());
			// Payload shape is
			// {"type":"logoutFromDevice","data":{"uid":…,"device_id":…,"channel_id":…}}, with uid
			// and channel id looked up in the local database by device id.
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("type", "logoutFromDevice");
			JSONObject jsonobject1 = new JSONObject();
			AppDatabase.getInstance();
			jsonobject1.put("uid", AppDatabase.getUserIdByDevice(deviceId));
			jsonobject1.put("device_id", deviceId);
			jsonobject1.put("channel_id", AppDatabase.getInstance().getChannelId(deviceId, fragment.getActivity()));
			jsonobject.put("data", jsonobject1);
			AppUtils.runActionTask(fragment.getActivity(), jsonobject.toString(), "UserAccount.aspx");
		} catch (Exception exception) {	}
		AppUtils.clearAppData(fragment.getActivity());
		logoutDialog.dismiss();
	}

}
