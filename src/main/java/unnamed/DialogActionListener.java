/*
 * Handles the action button of a themed dialog activity by branching on the dialog's type code.
 * Depending on the code, it launches the next screen, opens the upgrade link in a viewer, copies
 * internal content to external storage, or broadcasts that a channel is invalid. Codes not matched
 * by a branch do nothing beyond the final step. The dismissed flag is cleared first. The activity
 * is finished afterwards for every code except 286, which stays open after opening the link.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;

import java.io.File;
import java.io.IOException;

public final class DialogActionListener implements View.OnClickListener {
    public DialogActionListener(DialogThemeActivity activity, String channelName) {
        this.activity = activity;
        this.channelName = channelName;
    }

    @Override
    public final void onClick(View arg0) {
        // Marks the dialog as not dismissed; the refresh close listener sets the same flag to true
        // instead.
        DialogThemeActivity.setDismissed(activity, false);
        // Codes 10, 12, 13 and 14 each reach one of the else branches below, which launch the next
        // screen with false.
        if (DialogThemeActivity.getType(activity) != 10) {
            if (DialogThemeActivity.getType(activity) != 12) {
                if (DialogThemeActivity.getType(activity) != 13) {
                    if (DialogThemeActivity.getType(activity) != 14) {
                        // 284 opens the upgrade link with a VIEW intent and logs the URL together
                        // with the device id under code 284.
                        if (DialogThemeActivity.getType(activity) == 284) {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(DialogThemeActivity.getUpgradeLink(activity)));
                            activity.startActivity(intent);
                            AppUtils.logError(284, "URL " + DialogThemeActivity.getUpgradeLink(activity), AppState.getInstance().getDeviceId((Context)activity), (Context)activity, null);
                        } else {
                            // 286 does the same as 284, logging under 284 as well, but the check
                            // at the end keeps the activity from finishing.
                            if (DialogThemeActivity.getType(activity) == 286) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(DialogThemeActivity.getUpgradeLink(activity)));
                                activity.startActivity(intent);
                                AppUtils.logError(284, "URL " + DialogThemeActivity.getUpgradeLink(activity), AppState.getInstance().getDeviceId((Context)activity), (Context)activity, null);
                            } else {
                                // 16 and 25 launch the next screen with true, but only while the
                                // shared app state says it has not been launched yet, so it is not
                                // started a second time.
                                if (DialogThemeActivity.getType(activity) == 16) {
                                    if (!AppState.getInstance().nextScreenLaunched) {
                                        DialogThemeActivity.launchNextScreen(activity, true);
                                    }
                                } else {
                                    if (DialogThemeActivity.getType(activity) == 25) {
                                        if (!AppState.getInstance().nextScreenLaunched) {
                                            DialogThemeActivity.launchNextScreen(activity, true);
                                        }
                                    } else {
                                        // 6 and 9008 take no action here and only reach the finish
                                        // below.
                                        if (DialogThemeActivity.getType(activity) != 6) {
                                            if (DialogThemeActivity.getType(activity) != 9008) {
                                                // 21 sends the channel name given to the constructor
                                                // in a local broadcast under action_invalid_channel.
                                                if (DialogThemeActivity.getType(activity) != 21) {
                                                    // 5 copies the internal ContentStore directory to
                                                    // the ContentStore directory under external storage
                                                    // if that directory exists. If it does not, a
                                                    // storage-removed message is shown with code 9006.
                                                    if (DialogThemeActivity.getType(activity) == 5) {
                                                        String dir1 = activity.getFilesDir() + "/ContentStore";
                                                        File myFile = new File(dir1);
                                                        File myExternalFile = new File((AppConstants.externalStorageDir) + "/ContentStore");
                                                        if (myExternalFile.exists()) {
                                                            try {
                                                                // The copy is skipped when both paths resolve to the
                                                                // same absolute path, which would otherwise copy the
                                                                // directory onto itself.
                                                                if (!myFile.getAbsolutePath().equalsIgnoreCase(myExternalFile.getAbsolutePath())) {
                                                                    AppUtils.copyFileOrDirectory(myFile, myExternalFile);
                                                                }
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            AppUtils.showMessage(activity, activity.getResources().getString(R.string.systemmessage), activity.getResources().getString(R.string.sdcard_removed), 9006, 0, false);
                                                        }
                                                    }
                                                } else {
                                                    Bundle data = new Bundle();
                                                    data.putString("channame", channelName);
                                                    AppUtils.sendLocalBroadcast("action_invalid_channel", (Context)activity, data);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        DialogThemeActivity.launchNextScreen(activity, false);
                    }
                } else {
                    DialogThemeActivity.launchNextScreen(activity, false);
                }
            } else {
                DialogThemeActivity.launchNextScreen(activity, false);
            }
        } else {
            DialogThemeActivity.launchNextScreen(activity, false);
        }
        // Every code except 286 closes the dialog activity here.
        if (DialogThemeActivity.getType(activity) != 286) {
            activity.finish();
        }
    }

    final DialogThemeActivity activity;
    private final String channelName;
}
