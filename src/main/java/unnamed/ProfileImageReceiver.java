/*
 * Handles the two local broadcasts that MenuFragment.onResume registers it for: on
 * "action_download_profile_image" it deletes the stored profile picture file and reloads the
 * header image, and on "hide_overlay" it hides the menu's overlay. It writes straight into the
 * fragment's userImage and overlayLayout, so it depends on onActivityCreated having set them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.quaralin.R;

import java.io.File;

final class ProfileImageReceiver extends BroadcastReceiver {
	final MenuFragment fragment;

	private ProfileImageReceiver(MenuFragment menufragment) {
		fragment = menufragment;
	}

	ProfileImageReceiver(MenuFragment menufragment, byte unused) {
		this(menufragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("action_download_profile_image")) {
				try {
					// Path is the external storage dir + "/PortalApp/Images/ProfileImages/" +
					// userId + user name + ".png"; for example userId 42 and name "demo" give
					// ".../ProfileImages/42demo.png". A failed delete is ignored and the reload
					// still runs.
					AppUtils.deleteRecursively(new File((new StringBuilder(String
							.valueOf(AppConstants.externalStorageDir)))
							.append("/PortalApp/Images/ProfileImages/")
							.append(AppState.getInstance().userId)
							.append(AppState.getInstance().metaVO.getUserVO()
									.getName()).append(".png").toString()));
				} catch (Exception exception3) {

				}
				ImageLoadManager mImageLoader = new ImageLoadManager(context);
				// Repeats the load call from MenuFragment.onActivityCreated with identical
				// arguments.
				mImageLoader
						.load(fragment.userImage,
								(new StringBuilder(
										String.valueOf(AppState.getInstance().userId)))
										.append(AppUtils
												.getFileNameWithoutExtension(AppState
														.getInstance().metaVO
														.getUserVO()
														.getUser_profile_image()))
										.toString(),
								AppState.getInstance().metaVO.getUserVO()
										.getUser_profile_image(), 0, 0, 296,
								false, R.drawable.default_profile, false, false,
								"/ProfileImages");
				fragment.userImage.setAdjustViewBounds(true);
				fragment.userImage.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
				AppState.getInstance().isShareEnabled = true;
			}
			// Checked on its own rather than as an else branch; a null action throws on equals and
			// ends in the logging catch.
			if (intent.getAction().equals("hide_overlay"))
				fragment.overlayLayout.setVisibility(android.view.View.GONE);
		} catch (Exception exception) {
			AppUtils.logError(
					9078,
					(new StringBuilder(
							"Error in onReceive() SampleListFragment :"))
							.append(exception.toString()).toString(), AppState
							.getInstance().getDeviceId(fragment.getActivity()),
					fragment.getActivity(), exception);
		}
	}

}
