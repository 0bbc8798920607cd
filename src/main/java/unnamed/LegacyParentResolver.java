package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Reads the parent activity name from the activity's "android.support.PARENT_ACTIVITY" meta-data;
 * a name starting with '.' is taken in the application's package.
 */
class LegacyParentResolver implements ActivityLabelResolver {
	@Override
	public String resolveLabel(Context context, ActivityInfo activityInfo) {
		if (activityInfo.metaData == null) {
			return null;
		}
		String parentActivity = activityInfo.metaData.getString("android.support.PARENT_ACTIVITY");
		if (parentActivity == null) {
			return null;
		}
		if (parentActivity.charAt(0) == '.') {
			parentActivity = context.getPackageName() + parentActivity;
		}
		return parentActivity;
	}
}
