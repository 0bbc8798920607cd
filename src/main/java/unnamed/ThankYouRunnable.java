/*
 * Replaces the submitting overlay with a thank-you message after a pending submission succeeds.
 * The title and text come from the current data object's thank-you content with unicode escapes
 * decoded, or from string resources when empty.
 */
package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.VideoScreenActivity;

final class ThankYouRunnable implements Runnable {
	final DownloadEventReceiver receiver;
	ThankYouRunnable(DownloadEventReceiver downloadEventReceiver)
	{
		this.receiver = downloadEventReceiver;
	}
	@Override
	public final void run() {
		VideoScreenActivity.getSubmittingOverlay(receiver.activity).setVisibility(View.GONE);
		// Both an empty string and the literal text "null" count as missing and fall back to the
		// system message string; the text below follows the same rule with its own resource.
		String title = (AppState.getInstance().currentDataVO.getThankYouContentVo().getTitle().equals("") 
				|| AppState.getInstance().currentDataVO.getThankYouContentVo().getTitle().equals("null"))? 
						receiver.activity.getResources().getString(R.string.systemmessage) : AppUtils.decodeUnicodeEscapes(
								AppState.getInstance().currentDataVO.getThankYouContentVo().getTitle());
		String text = (AppState.getInstance().currentDataVO.getThankYouContentVo().getText().equals("") 
				|| AppState.getInstance().currentDataVO.getThankYouContentVo().getText().equals("null"))? 
						receiver.activity.getResources().getString(R.string.thankyou_page_text) : AppUtils.decodeUnicodeEscapes(
								AppState.getInstance().currentDataVO.getThankYouContentVo().getText());
		AppUtils.showMessage(receiver.activity, title, text, 11, 0, false);
	}
}
