// Stand-in for the BugSense crash reporting service's BugSenseHandler, written from its callers:
// no reports are sent, so starting a session does nothing a caller can observe.
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler
{
	public static void initAndStartSession(Context context, String apiKey)
	{
	}
}
