/*
 * Runs VideoScreenActivity's downloaded PDF encryption off the UI thread and uses the activity's
 * encryption status as a busy marker. The status is set to 1 before work starts and set back to 0
 * after success or cancellation. A status of 1 makes a new run skip unless its first argument is
 * "bi".
 */
package unnamed;

import android.os.AsyncTask;

import com.quaralin.activities.VideoScreenActivity;

public final class StatusCheckTask extends AsyncTask<String, Integer, String> {
	final VideoScreenActivity activity;
	private StatusCheckTask(VideoScreenActivity activity)
	{
		super();
		this.activity = activity;
	}

	public StatusCheckTask(VideoScreenActivity activity, byte unused)
	{
		this(activity);
	}

	protected final String doInBackground(String... param) {
		return runCheck(param);
	}
	@Override
	protected final void onPostExecute(String param) {
		super.onPostExecute(param);
		// Only a "1" result clears the status; a "0" from a skip or an exception leaves it as it
		// was.
		if(param.equals("1")) {
			activity.saveEncryptionStatus(0);
		}
	}

	private String runCheck(String... param) {
		try {
			// For example, with status 1 and argument "x" the task returns "0" at once. With
			// argument "bi" it sets status 1 and encrypts anyway.
			if(activity.getEncryptionStatus() == 1 && !param[0].equalsIgnoreCase("bi")) {

				return "0";
			} else {
				activity.saveEncryptionStatus(1);
			}
			VideoScreenActivity.encryptDownloadedPdf(activity);
			return "1";
		} catch(Exception e) {
			
			// An exception after the status was set to 1 leaves it at 1, so later runs without
			// "bi" skip until cancellation resets it.
			return "0";
		}
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.saveEncryptionStatus(0);
	}
}
