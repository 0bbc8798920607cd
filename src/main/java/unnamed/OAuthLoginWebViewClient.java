/*
 * Detects a finished OAuth web login in ThirdPartyLogin from a token cookie, but only on pages
 * whose URL contains the callback path. Every page start shows its URL as the title. On the
 * callback page the cookies are synced and scanned for the token name. A match sends a
 * verification broadcast and starts an update task with a login JSON tagged "gl", then finishes
 * the activity and clears all cookies. A callback page with no cookies or without the token, or
 * any exception, sends a signup-failure broadcast. Other pages trigger nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralin.activities.ThirdPartyLogin;

public final class OAuthLoginWebViewClient extends WebViewClient {
    final ThirdPartyLogin login;

    public OAuthLoginWebViewClient(ThirdPartyLogin loginActivity) {
        this.login = loginActivity;
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        login.setTitle(url);
    }

    public final void onPageFinished(WebView view, String url) {
        try {

            String[] split2;
            // Only the OAuth callback page carries the token cookie
            if (url.contains("login.example/callback/oauth")) {

                CookieSyncManager.getInstance().sync();
                String cookieStr = CookieManager.getInstance().getCookie(url);

                if (cookieStr != null) {

                    String[] split = cookieStr.split(";");
                    int i = 0;
                    while (i < split.length) {
                        // Limit 2 keeps '=' inside the value: "k=v=w" yields key "k" and value
                        // "v=w"; a part without '=' is skipped.
                        split2 = split[i].split("=", 2);
                        if (split2.length == 2 && split2[0].trim().equalsIgnoreCase("dm-oauth-tok")) {
                            AppUtils.sendLocalBroadcast("action_account_verified_by_third_party", login, null);
                            AppUtils.runUpdateTask(login, "", ThirdPartyLogin.buildLoginJsonFor(login, split2[1], "gl"));
                            login.finish();
                            CookieManager.getInstance().removeAllCookie();
                            // Returns before the failure broadcast below, so success and failure
                            // never both fire for one page.
                            return;
                        }
                        i++;
                    }
                    AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
                    return;
                }
                AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);

            }
        } catch (Exception e) {

            // A null url also lands here, because contains() throws, and is reported as a failed
            // signup.
            AppUtils.sendLocalBroadcast("action_signup_unsuccessfull", login, null);
        }
    }
}
