/*
 * WebChromeClient whose one override, onProgressChanged, is empty, so load-progress reports are
 * ignored while other callbacks keep the base behavior.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaralin.activities.GridActivity;

public final class GridWebChromeClient
extends WebChromeClient {
    final GridActivity activity;

    public GridWebChromeClient(GridActivity gridActivity) {
        this.activity = gridActivity;
    }

    public final void onProgressChanged(WebView webView, int progress) {
    }
}
