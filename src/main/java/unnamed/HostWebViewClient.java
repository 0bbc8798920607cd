/*
 * Decides how links opened inside ActionButtonWebview are handled. mailto, tel, sms, geo and
 * market links become intents for other apps, and market falls back to a store web page when no
 * app takes it. Links with .mp3, .mp4 or .3gp just before a query string open in an outside player
 * and set the host's finishOnResume. Any other link is loaded in the same web view, with a .pdf
 * link first wrapped in a document viewer address.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralin.activities.ActionButtonWebview;

public final class HostWebViewClient extends WebViewClient {
    final ActionButtonWebview host;

    private HostWebViewClient(ActionButtonWebview host) {
        this.host = host;
    }

    public HostWebViewClient(ActionButtonWebview host, byte b) {
        this(host);
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true tells the WebView not to load the URL itself. Each branch that loads it here keeps
        // true.
        boolean result = true;
        try {
            if (url.startsWith("mailto:")) {
                ActionButtonWebview.sendEmail(view, url);
            } else if (url.startsWith("tel:")) {
                // DIAL opens the dialer with the number filled in; it does not place the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                view.getContext().startActivity(intent);
            } else if (url.startsWith("sms:")) {
                try {
                    String sms = "";
                    String emailInfo = "";
                    // The address runs from the colon to the first ?, or to the end when there is
                    // none. For sms:123?body=hi the address is 123 and the body is hi, taken after
                    // the first =, so a body holding another = keeps it.
                    if (url.indexOf("?") > 0) {
                        sms = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
                    } else {
                        sms = url.substring(url.indexOf(":") + 1);
                    }
                    if (url.indexOf("=") > 0) {
                        emailInfo = url.substring(url.indexOf("=") + 1);
                    }
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    sendIntent.setData(Uri.parse("smsto:"));
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra("address", sms);
                    sendIntent.putExtra("sms_body", emailInfo);
                    view.getContext().startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("geo:")) {
                try {
                    // Expects geo:lat,lng with nothing after the longitude, so geo:12.5,3.25
                    // becomes geo:0,0?q=12.5,3.25. Any other form fails to parse, is printed and
                    // nothing opens.
                    String s = String.format("geo:0,0?q=" + Double.parseDouble(url.substring(url.indexOf(":") + 1, url.indexOf(","))) + "," + Double.parseDouble(url.substring(url.indexOf(",") + 1)));
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    view.getContext().startActivity(intent2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (url.startsWith("market:")) {
                try {
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(Uri.parse(url));
                    view.getContext().startActivity(intent3);
                } catch (ActivityNotFoundException e3) {
                    Uri uri = Uri.parse(url);
                    view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                    result = true;
                }
            } else {
                String fileFormat = "";
                // An extension is taken only when a query exists. For a/b.mp3?x=1 it is .mp3,
                // while a/b.mp3 with no ? leaves it empty and goes to the web view. A last dot
                // after the ?, or no dot at all, makes substring throw, and the outer catch loads
                // the URL.
                if (url.indexOf("?") >= 0) {
                    fileFormat = url.substring(url.lastIndexOf("."), url.indexOf("?"));
                }
                if (fileFormat.equalsIgnoreCase(".mp3")) {
                    Intent intent4 = new Intent("android.intent.action.VIEW");
                    intent4.setDataAndType(Uri.parse(url), "audio/*");
                    view.getContext().startActivity(intent4);
                    // The web view loads nothing for media handed to another app, so its progress
                    // bar is hidden by hand here.
                    this.host.mainProgressBar.setVisibility(View.GONE);
                    this.host.finishOnResume = true;
                } else if (fileFormat.equalsIgnoreCase(".mp4") || fileFormat.equalsIgnoreCase(".3gp")) {
                    Intent intent5 = new Intent("android.intent.action.VIEW");
                    intent5.setDataAndType(Uri.parse(url), "video/*");
                    view.getContext().startActivity(intent5);
                    this.host.mainProgressBar.setVisibility(View.GONE);
                    this.host.finishOnResume = true;
                } else {
                    try {
                        // A URL ending in .pdf is appended as it is after viewer?url=. A URL
                        // without any dot throws here and is loaded unchanged.
                        if (url.substring(url.lastIndexOf("."), url.length()).equalsIgnoreCase(".pdf")) {
                            url = "http://docs.google.com/viewer?url" + "=" + url;
                        }
                    } catch (Exception e4) {
                    }
                    view.loadUrl(url);
                    result = true;
                }
            }
        } catch (Exception e5) {
            // Any failure in the branches above, such as no app for a tel or media intent, falls
            // back to loading the URL in the web view.
            view.loadUrl(url);
            result = true;
        }
        return result;
    }
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages whose certificate does not validate
        handler.cancel();
    }
}
