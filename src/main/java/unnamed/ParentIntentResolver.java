package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.IntentCompat;

/** 
 * A class for determining parent Intents of activities.
 */
public final class ParentIntentResolver {
    /**
     * Chosen once when the class loads, based on SDK level, and not reassigned afterwards.
     */
    private static ActivityLabelResolver resolver;
    
    /** 
     * Returns the parent Intent, or null if the parent isn't clearly defined.
     * 
     * @param context the context we're under
     * @param componentName the component of the current activity
     * @return the parent activity Intent, or null
     */
    public static Intent getParentIntent(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package manager does not know the component.
        String parentActivityName = getParentActivityName(context, componentName);
        if (parentActivityName == null) {
            return null;
        }
        // The parent is looked up in the same package as the child.
        ComponentName parentComponentName = new ComponentName(componentName.getPackageName(), parentActivityName);
        // a parent without a parent of its own is started as a main activity
        String grandParentName = getParentActivityName(context, parentComponentName);
        return grandParentName == null ? IntentCompat.makeMainActivity(parentComponentName) : new Intent().setComponent(parentComponentName);
    }

    private static String getParentActivityName(Context context, ComponentName intent) throws PackageManager.NameNotFoundException {
        // GET_META_DATA makes the package manager fill info.metaData for the resolver.
        ActivityInfo info = context.getPackageManager().getActivityInfo(intent, PackageManager.GET_META_DATA);
        return resolver.resolveLabel(context, info);
    }
    
	static {
		// API 16 and later use MetaDataParentResolver; older releases use LegacyParentResolver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			resolver = new MetaDataParentResolver();
		} else {
			resolver = new LegacyParentResolver();
		}
	}
}
