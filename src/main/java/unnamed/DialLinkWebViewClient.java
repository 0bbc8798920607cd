/*
 * WebView client that sends tel: links to the phone dialer through ACTION_DIAL and leaves every
 * other URL for the WebView to load itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralin.activities.VideoScreenActivity;

// WebView client for tel: dial links - opens dialer
public final class DialLinkWebViewClient extends WebViewClient {
	final VideoScreenActivity activity;

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// The prefix check is case sensitive, so a link written as TEL: goes to the WebView.
		if (url.startsWith("tel:")) {
			final Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			// Returning true tells the WebView the URL was handled, so it does not try to load it.
			return true;
		}
		return false;
	}

	private DialLinkWebViewClient(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
	
	/**
	 * The byte argument is ignored; it only gives the public constructor a signature distinct from
	 * the private one.
	 */
	public DialLinkWebViewClient(final VideoScreenActivity videoScreenActivity, final byte b) {
		this(videoScreenActivity);
	}
}
