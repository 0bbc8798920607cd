/*
 * Click handler that sends each stored accessed-item JSON string through AppUtils.runParamTask
 * under the name submitPendingResponses while showing the submitting overlay, then closes the
 * pending-submission dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.activities.VideoScreenActivity;

// Submit pending responses to server
public final class SubmitResponsesClickListener implements View.OnClickListener {
	final VideoScreenActivity activity;
	
	@Override
	public final void onClick(final View arg0) {
		try{
			// Loop through all pending responses and submit them
			
			for(int i = 0; i<VideoScreenActivity.getAccessedItems(activity).size();i++){
				VideoScreenActivity.getSubmittingOverlay(activity).setVisibility(View.VISIBLE);
				final String ServiceUrl = "ContentAccessed.aspx";
				// Elements are cast to String, so a non-string entry throws; the exception is
				// swallowed below, the loop stops and the dialog stays open.
				final String pendingJson = (String) VideoScreenActivity.getAccessedItems(activity).get(i);
				// Every request carries the same pending count, converted to a string.
				final String pendingCount = VideoScreenActivity.getPendingCount(activity) +"";
				AppUtils.runParamTask(activity,"submitPendingResponses", pendingJson, ServiceUrl,pendingCount);
			}
			VideoScreenActivity.getPendingSubmissionDialog(activity).dismiss();
		} catch (final Exception e) {
			
		}
	}

	public SubmitResponsesClickListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
