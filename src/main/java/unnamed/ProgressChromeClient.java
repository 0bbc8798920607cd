/*
 * WebView chrome client that forwards page load progress to the login activity, scaling the 0–100
 * value by 100 into Activity.setProgress's 0–10000 range, so 45 becomes 4500.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaralin.activities.ThirdPartyLogin;

public final class ProgressChromeClient extends WebChromeClient {
    
    /** * Handle to activity.*/
    final ThirdPartyLogin activity;
    
    public ProgressChromeClient(ThirdPartyLogin thirdPartyLogin) {
	this.activity = thirdPartyLogin;
    }
   
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
	activity.setProgress(newProgress * 100);
    }
}
