/*
 * Chrome client for the ActionButtonWebview screen. On each progress change it updates the host's
 * progress bar, hiding it at 100 and showing it again below that. It also enables or disables the
 * back and forward buttons, with matching arrow images, from the web view's history. The three
 * openFileChooser overloads all pass the upload callback to ActionButtonWebview.openFileChooser.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaralin.R;
import com.quaralin.activities.ActionButtonWebview;

public final class HostChromeClient extends WebChromeClient {
    final ActionButtonWebview host;

    public HostChromeClient(ActionButtonWebview host) {
        this.host = host;
    }
    @Override
    public final void onProgressChanged(WebView view, int progress) {
        this.host.mainProgressBar.setProgress(progress);
        if (progress == 100) {
            this.host.mainProgressBar.setVisibility(View.GONE);
        } else if (this.host.mainProgressBar.getVisibility() == View.GONE) {
            this.host.mainProgressBar.setVisibility(View.VISIBLE);
        }
        if (this.host.webView.canGoBack()) {
            this.host.previousButton.setClickable(true);
            this.host.previousButton.setImageResource(R.drawable.left_arrow);
        } else {
            this.host.previousButton.setClickable(false);
            this.host.previousButton.setImageResource(R.drawable.left_arrow_disabled);
        }
        if (this.host.webView.canGoForward()) {
            this.host.nextButton.setClickable(true);
            this.host.nextButton.setImageResource(R.drawable.right_arrow);
            // The early return skips the disabled-forward setup below.
            return;
        }
        this.host.nextButton.setClickable(false);
        this.host.nextButton.setImageResource(R.drawable.right_arrow_disabled);
    }
    public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
        ActionButtonWebview.openFileChooser(host, uploadMsg);
    }
    /**
     * acceptType, and capture in the next overload, are ignored; only the callback is passed on.
     */
    public final void openFileChooser(ValueCallback uploadMsg, String acceptType) { ActionButtonWebview.openFileChooser(this.host, uploadMsg); }
    public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) { ActionButtonWebview.openFileChooser(this.host, uploadMsg); }
}
