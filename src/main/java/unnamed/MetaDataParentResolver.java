package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Takes the parentActivityName the manifest declares, and falls back to the meta-data otherwise.
 */
final class MetaDataParentResolver extends LegacyParentResolver {
	@Override
	public String resolveLabel(Context context, ActivityInfo activityInfo) {
		String parentActivity = activityInfo.parentActivityName;
		if (parentActivity == null) {
			parentActivity = super.resolveLabel(context, activityInfo);
		}
		return parentActivity;
	}
}
