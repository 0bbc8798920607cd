/*
 * Declares one method that returns a String label for an ActivityInfo, given a Context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;

interface ActivityLabelResolver
{
  String resolveLabel(Context cxt, ActivityInfo activityInfo);
}
