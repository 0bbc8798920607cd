/*
 * Passes WebView loading progress to the activity's progress indicator, scaling the 0–100
 * percentage by 100, so 50 becomes 5000.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaralin.activities.ThirdPartyLogin;

public final class LoginWebChromeClient extends WebChromeClient {
	final ThirdPartyLogin login;

    public LoginWebChromeClient(ThirdPartyLogin loginActivity) {
		this.login = loginActivity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		login.setProgress(newProgress * 100);
	}
}
