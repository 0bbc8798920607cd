package com.quaralin.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quaralin.R;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.BasePagerAdapter;
import unnamed.ExpandCollapseAnimation;
import unnamed.ProgressUpdateRunnable3;
import unnamed.ReceiverNoOpRunnable;
import unnamed.ReceiverOfflineRunnable;
import unnamed.ReceiverRefreshRunnable;
import unnamed.ReceiverTimeoutRunnable;

public class GridActivity$MyReceiver extends BroadcastReceiver {

	final GridActivity activity;

	public GridActivity$MyReceiver(GridActivity activity) {
		this.activity = activity;
	}

	public static GridActivity getActivity(GridActivity$MyReceiver receiver) {
		return receiver.activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if (intent.getAction().equals("migration_done_finish_splash")) {
				GridActivity.clearMigrationFlag(activity);
				
				activity.getMeInButton.setVisibility(View.VISIBLE);
				activity.upgradingText.setVisibility(View.GONE);
				activity.progressOverlayImage.setVisibility(View.GONE);

			} else if (intent.getAction().equals("migration_Not_done")) {
				activity.runOnUiThread(new ReceiverNoOpRunnable(this));
			}

			if (intent.getAction().equalsIgnoreCase(
					"action_update_Grid")) {
				
				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom") && !GridActivity.gridUpdating) {
					
					GridActivity.gridUpdating = true;
					if(AppUtils.getTopClassName(activity).equals(activity.getClass().getName())){
						Intent intent1 = new Intent(activity, GridActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.putExtra("refreshAdapter", true);
						activity.startActivity(intent1);
					}else{
						AppState.getInstance().isCacheCleared = true;
					}
				}

			} else if (intent
					.getAction().equalsIgnoreCase(
							"action_download_images")) {

				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom") && !GridActivity.imagesDownloading) {

					GridActivity.imagesDownloading = true;
					GridActivity.downloadedIconCount = 0;
					
					GridActivity.getThumbnailProgressImage(activity).setVisibility(View.VISIBLE);
					GridActivity.getStatusText(activity).setText(activity.getResources().getString(R.string.loading_icons));
					ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(GridActivity.getStatusText(activity), 700, 0);
					statusAnimHide.setStartHeight(GridActivity.getStatusText(activity).getHeight());
					GridActivity.getStatusText(activity).startAnimation(statusAnimHide);
					
					GridActivity.downloadCategoryIcons(activity);
					
				}

			} else if (intent
					.getAction()
					.equalsIgnoreCase(
							"download_complete")) {
				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom") && !GridActivity.imagesDownloading) {
					GridActivity.imagesDownloading = true;
					
					if (AppUtils.getTopClassName(activity).equals(
							activity.getClass().getName())) {
						Intent intent1 = new Intent(activity, GridActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.putExtra("refreshAdapter", true);
						activity.startActivity(intent1);
					} else {
						AppState.getInstance().isCacheCleared = true;
					}
				}
			} else if (intent.getAction().equalsIgnoreCase(
					"action_update_finished")) {

				if (!AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom")) {

					if (AppState.getInstance().metaVO.getCategoryarray()
							.size() == 0
							&& AppState.getInstance().metaVO
									.getActionarray().size() == 0) {
						activity.viewPager.a((BasePagerAdapter) null);
					}

					if (activity.viewPager.b() == null) {
						GridActivity.getThumbnailProgressImage(activity).setVisibility(View.GONE);
						GridActivity.getStatusText(activity).setVisibility(View.VISIBLE);
						GridActivity.getStatusText(activity)
								.setText(
										activity.getResources().getString(
												R.string.no_category_found));

						ExpandCollapseAnimation statusAnimHide = new ExpandCollapseAnimation(
								GridActivity.getStatusText(activity), 700,
								0);
						statusAnimHide.setStartHeight(GridActivity.getStatusText(activity).getHeight());
						GridActivity.getStatusText(activity).startAnimation(statusAnimHide);
					}
				}

			} else if (intent.getAction().equalsIgnoreCase(
					"finish_grid_activity")) {

				Intent mainIntent = new Intent(activity, GridActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainIntent.putExtra("finish", true);
				activity.startActivity(mainIntent);

			} else if (intent.getAction().equalsIgnoreCase(
					"switch_login_activity")) {

				Intent mainIntent2 = new Intent(activity,
						GridActivity.class);
				mainIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);

				mainIntent2.putExtra("login", true);
				activity.startActivity(mainIntent2);

			} else if (intent.getAction().equalsIgnoreCase(
					"action_notification_new_content")) {
				activity.runOnUiThread(new ReceiverRefreshRunnable(this));
			}

			if (intent.getAction().equals("finish_all_activities_close_app")) {
				activity.finish();

			}

			if (intent.getAction().equalsIgnoreCase(
					"action_toggle")) {
				if( activity.slidingMenu.g())
					activity.slidingMenu.e();
			}
			
			if (intent.getAction().equalsIgnoreCase("action_offline")) {
				activity.runOnUiThread(new ReceiverOfflineRunnable(this));
			}
			
			if (intent.getAction().equalsIgnoreCase("action_timedout")) {
				activity.runOnUiThread(new ReceiverTimeoutRunnable(this));
			}
			
			if (intent.getAction().equals("action_progress_update")) {
				activity.runOnUiThread(new ProgressUpdateRunnable3(this,intent));
			}
			
			if (intent.getAction().equals("Switch_HomeScreen")) {
				if (AppState.getInstance().metaVO.getApplicationVO()
						.getCategoryVO().getType()
						.equalsIgnoreCase("custom")) {
					activity.loadCustomHomeScreen();
				} else {
					activity.configureHomeScreen();
				}	
			}

		} catch (Exception e) {
			Log.e("GOT THIS ERROR WHEN SETTING ADAPTER AGAIN", e.toString());
		}

	}
}
