/*
 * Hosts the side menu: a header with the user's name, profile picture and app version, a list
 * filled by MenuAdapter, and an overlay that blocks touches. onCreateView inflates the layout and
 * loads the typefaces; onActivityCreated must come after it because it finds child views in
 * menuView and hands lightTypeface to the adapter. A ProfileImageReceiver, registered on resume,
 * reloads the picture and hides the overlay on local broadcasts. Static helpers open activities
 * and show the logout and feedback dialogs for the listener classes.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;

public final class MenuFragment extends Fragment implements
		android.view.View.OnClickListener {
	private ProfileImageReceiver profileReceiver;
	RelativeLayout menuView, overlayLayout, activityOverlay;
	ListView menuList;
	/**
	 * Header height in pixels, 8% of screen height, set in onActivityCreated.
	 */
	int menuTopHeight;
	ImageThumbLayout userImage;
	Typeface thinTypeface, lightTypeface;
	TextView userName;

	public MenuFragment() {
		menuTopHeight = 0;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		menuView = (RelativeLayout) layoutinflater.inflate(
				R.layout.menulayout, null);
		// Both this and overlayLayout use R.id.overlay but are found in different trees: this one
		// in the activity, the other in menuView; onResume copies this one's visibility to the
		// other.
		activityOverlay = (RelativeLayout) getActivity().findViewById(
				R.id.overlay);
		thinTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"roboto_thin.ttf");
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"roboto_light.ttf");
		// Only constructed here; registration happens in onResume.
		profileReceiver = new ProfileImageReceiver(this, (byte) 0);
		return menuView;
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		try {
			int screnHgt = getActivity().getWindowManager()
					.getDefaultDisplay().getHeight();
			menuList = (ListView) menuView.findViewById(R.id.menulist);
			overlayLayout = (RelativeLayout) menuView
					.findViewById(R.id.overlay);
			RelativeLayout relativelayout = (RelativeLayout) menuView
					.findViewById(R.id.topMenubar);
			userImage = (ImageThumbLayout) menuView
					.findViewById(R.id.userImage);
			userName = (TextView) menuView.findViewById(R.id.userName);
			TextView desig = (TextView) menuView.findViewById(R.id.desig);
			TextView channame = (TextView) menuView.findViewById(R.id.channame);
			TextView verssion = (TextView) menuView.findViewById(R.id.version);
			verssion.setText(getResources().getString(R.string.txt_drona_mobile)
					+ " v" + getResources().getString(R.string.version_name));
			// Example: a 1920-pixel-high screen gives menuTopHeight 153 (1920 × 0.08 = 153.6,
			// truncated) and a top bar of 229 (153 × 1.5 = 229.5, truncated).
			this.menuTopHeight = (int) ((double) screnHgt * 0.080000000000000002D);
			int parentToulbarHt = (int) ((double) menuTopHeight * 1.5D);
			ViewGroup.LayoutParams toolParams = relativelayout
					.getLayoutParams();
			toolParams.height = parentToulbarHt;
			// When the in-memory user name is empty, metaVO is replaced with the copy from
			// AppDatabase before the name is shown.
			if (AppState.getInstance().metaVO.getUserVO().getName()
					.equals("")) {
				CacheDatabaseHelper.getInstance(getActivity());
				AppState.getInstance().metaVO = AppDatabase.getInstance()
						.getMetaVO();
			}
			userName.setText(AppState.getInstance().metaVO.getUserVO()
					.getName());
			AppUtils.scaleForDensity(getActivity(), 64);
			// The profile picture is set to 64 density-scaled units on both sides.
			userImage.getLayoutParams().height = AppUtils.scaleForDensity(
					getActivity(), 64);
			userImage.getLayoutParams().width = AppUtils.scaleForDensity(
					getActivity(), 64);
			ImageLoadManager mImageLoader = new ImageLoadManager(getActivity());
			AppState appstate = AppState.getInstance();
			AppDatabase.getInstance();
			// userId is refreshed from the database by device id; the image cache key below and
			// ProfileImageReceiver's file path both begin with it.
			appstate.userId = AppDatabase.getUserIdByDevice(AppState
					.getInstance().getDeviceId(getActivity()));
			// The cache key joins userId with AppUtils.getFileNameWithoutExtension of the profile
			// image value; ProfileImageReceiver repeats this exact call, so the two must change
			// together.
			mImageLoader
					.load(userImage,
							(new StringBuilder(
									String.valueOf(AppState.getInstance().userId)))
									.append(AppUtils
											.getFileNameWithoutExtension(AppState
													.getInstance().metaVO
													.getUserVO()
													.getUser_profile_image()))
									.toString(), AppState.getInstance().metaVO
									.getUserVO().getUser_profile_image(), 0, 0,
							296, false, R.drawable.default_profile, false, false,
							"/ProfileImages");
			userImage.setAdjustViewBounds(true);
			userImage.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
			userName.setTypeface(lightTypeface);
			desig.setTypeface(lightTypeface);
			channame.setTypeface(lightTypeface);
			verssion.setTypeface(lightTypeface);
			menuList.setAdapter(new MenuAdapter(this));
			relativelayout.setOnClickListener(new OpenUserDetailsListener(this));
			overlayLayout.setOnTouchListener(new ConsumeTouchListener(this));
		} catch (Exception exception) {
			// A failure anywhere above is logged, and fields assigned after the failing step, such
			// as userImage or the list adapter, stay unset.
			AppUtils.logError(
					9078,
					(new StringBuilder("Error in SampleListFragment :"))
							.append(exception.toString()).toString(), AppState
							.getInstance().getDeviceId(getActivity()),
					getActivity(), exception);
		}
	}

	/**
	 * Starts activityClass with NEW_TASK and SINGLE_TOP, so an instance already on top of its task
	 * is reused; a non-null bundle travels whole as the "bundle" extra and is not merged into the
	 * intent's extras.
	 */
	static void openActivity(MenuFragment fragment, Class activityClass,
			Bundle bundle) {
		Intent intent = new Intent(fragment.getActivity(), activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		fragment.startActivity(intent);
	}

	@Override
	public final void onClick(View view) {
	}

	@Override
	public final void onResume() {
		// Both actions go to the one receiver, which is unregistered before being registered again
		// on each resume.
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.setPriority(1);
		intentfilter.addAction("action_download_profile_image");
		intentfilter.addAction("hide_overlay");
		AppUtils.unregisterLocalReceiver(getActivity(), profileReceiver);
		AppUtils.registerLocalReceiver(getActivity(), intentfilter,
				profileReceiver);
		AppUtils.startSessionTimer();
		// The name is read again from AppState on each resume, picking up any change to metaVO
		// made while the fragment was not resumed.
		userName.setText(AppState.getInstance().metaVO.getUserVO().getName());
		// The menu overlay mirrors the activity overlay: VISIBLE is copied across, while INVISIBLE
		// or GONE both hide the menu overlay.
		if (activityOverlay.getVisibility() == android.view.View.VISIBLE)
			overlayLayout.setVisibility(android.view.View.VISIBLE);
		else
			overlayLayout.setVisibility(android.view.View.GONE);
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		// Releases the receiver that onResume registered.
		AppUtils.unregisterLocalReceiver(getActivity(), profileReceiver);
		super.onDestroy();
	}

	/**
	 * Shows a yes/no confirmation dialog sized from the screen height and wires its three
	 * controls: the primary button logs out through LogoutClickListener, while the secondary
	 * button and the close area only dismiss.
	 */
	static void showLogoutDialog(MenuFragment fragment) {
		ConfirmDialog logoutDialog = new ConfirmDialog(fragment.getActivity());
		fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int screenHgt = fragment.getActivity().getWindowManager()
				.getDefaultDisplay().getHeight();
		logoutDialog.showDialog(fragment.getResources().getString(R.string.yes),
				fragment.getResources().getString(R.string.no),
				fragment.getResources().getString(R.string.confirm_logout),
				fragment.getResources().getString(R.string.systemmessage),
				false, screenHgt);
		logoutDialog.getPrimaryButton().setOnClickListener(
				new LogoutClickListener(fragment, logoutDialog));
		logoutDialog.getSecondaryButton().setOnClickListener(
				new CancelLogoutListener(fragment, logoutDialog));
		logoutDialog.getCloseLayout().setOnClickListener(
				new ConfirmDialogDismissListener(fragment, logoutDialog));
	}

	/**
	 * Shows the feedback options dialog and wires its report-bug, contact-us and cancel sections
	 * to the bug mail, suggestion mail and dismiss listeners; any failure is logged instead of
	 * thrown.
	 */
	static void showFeedbackDialog(MenuFragment fragment) {
		try {
			ContactOptionsDialog contactOptionsDialog = new ContactOptionsDialog(fragment.getActivity());
			fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
			int screenHgt = fragment.getActivity().getWindowManager()
					.getDefaultDisplay().getHeight();
			contactOptionsDialog.showContactOptions("Give Us Feedback", fragment.getActivity()
					.getResources().getString(R.string.report_bug), fragment
					.getActivity().getResources().getString(R.string.contact_us),
					screenHgt, Double.valueOf(2.5D));
			contactOptionsDialog.getReportBugSection().setOnClickListener(
					new FeedbackBugMailListener(fragment, contactOptionsDialog));
			contactOptionsDialog.getContactUsSection().setOnClickListener(
					new SuggestionMailListener(fragment, contactOptionsDialog));
			contactOptionsDialog.getCancelSection().setOnClickListener(
					new DismissFeedbackListener(fragment, contactOptionsDialog));
		} catch (Exception exception) {
			AppUtils.logError(
					9078,
					(new StringBuilder(
							"Error in showMessageBoxForReportingBug() SampleListFragment :"))
							.append(exception.toString()).toString(), AppState
							.getInstance().getDeviceId(fragment.getActivity()),
					fragment.getActivity(), exception);
		}
	}
}
