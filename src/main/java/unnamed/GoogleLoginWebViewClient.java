/*
 * Detects a successful web login in ThirdPartyLogin by looking for a named access-token cookie.
 * Each page start shows its URL as the activity title. Each finished page syncs cookies and scans
 * the cookie string for that name. On a match the value goes into a login JSON tagged "gl", a
 * verification broadcast and an update task are fired, the activity finishes and all cookies are
 * removed. Any finished page without the cookie, or an exception, sends a signup-failure
 * broadcast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralin.activities.ThirdPartyLogin;

public final class GoogleLoginWebViewClient extends WebViewClient {
    final ThirdPartyLogin login;

    public GoogleLoginWebViewClient(ThirdPartyLogin loginActivity) {
        this.login = loginActivity;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        login.setTitle(url);
    }

    public final void onPageFinished(WebView view, String url) {
        try {
            String[] split2;
            CookieSyncManager.getInstance().sync();
            String cookieStr = CookieManager.getInstance().getCookie(url);
            if (cookieStr != null) {
                // Look for the access token cookie set by the login page
                String[] split = cookieStr.split(";");
                int i = 0;
                while (i < split.length) {
                    // A limit of 2 keeps '=' inside the value, e.g. "k=a=b" gives key "k" and
                    // value "a=b"; a part with no '=' has length 1 and is skipped.
                    split2 = split[i].split("=", 2);
                    if (split2.length == 2 && split2[0].trim().equalsIgnoreCase("tmgm-acc-tok")) {
                        AppUtils.sendLocalBroadcast("action_account_verified_by_third_party", login, null);
                        AppUtils.runUpdateTask(login, "", ThirdPartyLogin.buildLoginJsonFor(login, split2[1], "gl"));
                        login.finish();
                        CookieManager.getInstance().removeAllCookie();
                        return;
                    }
                    i++;
                }
                AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
                return;
            }
            // Reached when the URL has no cookies at all.
            AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
        } catch (Exception e) {
            AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
        }
    }
}
