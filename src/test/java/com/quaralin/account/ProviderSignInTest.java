package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.quaralin.R;
import com.quaralin.activities.SelectChannelActivity;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.ThirdPartyLogin;
import com.quaralin.activities.UserDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.AppDatabase;

/**
 * Provider sign-in: the sign-in screen's Google section opens ThirdPartyLogin "webview"; the provider's page is a
 * service not rebuilt here, so its outcome (the callback page with the token cookie) is handed to the WebView.
 */
public class ProviderSignInTest extends AccountTest {
    private static final String CALLBACK = "https://login.example/callback/oauth?state=app";

    @Test
    public void newProviderUserChoosesTypedChannel() {
        SignUpUsingThridParty screen = openSignInScreen();
        providerReturns(screen, "dm-oauth-tok=token-1; other=x");
        // the server has no channel for the new user and lets the user name one
        SelectChannelActivity picker = open(SelectChannelActivity.class, awaitStarted(SelectChannelActivity.class));
        JSONObject request = requests("UserAccount.aspx", "loginViaProvider").get(0);
        assertEquals("gl", request.optString("login_provider"));
        assertEquals("token-1", request.optString("acc_token"));
        assertEquals(deviceId(), request.optString("device_id"));

        assertEquals(View.VISIBLE, picker.enterChannelLayout.getVisibility());
        type(picker, R.id.txtChannel, "Demo Channel");
        click(picker, R.id.btnSendChannel);
        assertStarted(UserDetailsActivity.class, awaitStarted(UserDetailsActivity.class));
        assertEquals("Demo Channel", requests("UserAccount.aspx", "login").get(0).optString("channel"));
        String uid = AppDatabase.getUserIdByDevice(deviceId());
        assertTrue(Integer.parseInt(uid) >= 1000);
        assertEquals("Demo Channel", AppDatabase.getInstance().getChannel(deviceId(), picker));
        assertEquals("1", AppDatabase.getInstance().getChannelId(deviceId(), picker));
    }

    @Test
    public void refusals() {
        SignUpUsingThridParty screen = openSignInScreen();
        providerReturns(screen, "other=x");
        assertTrue(requests("UserAccount.aspx", "loginViaProvider").isEmpty());
        assertEquals(View.GONE, SignUpUsingThridParty.getProgressBar(screen).getVisibility());

        assertEquals(string(R.string.provider_not_supported), reply(screen, "{\"resp\":\"2\"}"));
        assertEquals(string(R.string.channel_not_available), reply(screen, "{\"resp\":\"5\"}"));
        assertEquals("Ask your admin for a channel", reply(screen, "{\"resp\":\"5\",\"default_channel\":\"Ask your admin for a channel\"}"));
        assertEquals(string(R.string.invalid_credentials), reply(screen, "{\"resp\":\"6\"}"));
        assertEquals(string(R.string.account_not_connected), reply(screen, "{\"resp\":\"7\"}"));
        assertEquals(string(R.string.user_already_registered), reply(screen, "{\"resp\":\"8\"}"));
        assertEquals(string(R.string.invalid_email), reply(screen, "{\"resp\":\"9\"}"));
        assertEquals(string(R.string.user_account_not_activated), reply(screen, "{\"resp\":\"10\"}"));
        server.backend.nextReplies.put("useraccount.aspx loginViaProvider", "{\"resp\":\"4\",\"default_channel\":\"Demo Channel\",\"type\":\"invite\"}");
        providerReturns(screen, "dm-oauth-tok=token-2");
        Intent picker = awaitStarted(SelectChannelActivity.class);
        assertEquals(9034, picker.getIntExtra("type", 0));

        // the sign-in screen's Facebook section: not offered
        click(screen, R.id.signUpFbSection);
        assertEquals(string(R.string.login_not_supported_social), awaitMessage());
    }

    private String reply(SignUpUsingThridParty screen, String reply) {
        server.backend.nextReplies.put("useraccount.aspx loginViaProvider", reply);
        providerReturns(screen, "dm-oauth-tok=token-2");
        return awaitMessage();
    }

    /** Opens the provider page from the Google section; the page ends on the callback, which sets these cookies. */
    private static void providerReturns(SignUpUsingThridParty screen, String cookies) {
        runUntil("the sign-in screen ready", () -> SignUpUsingThridParty.getProgressBar(screen).getVisibility() == View.GONE);
        click(screen, R.id.signUpGPSection);
        Intent intent = awaitStarted(ThirdPartyLogin.class);
        assertEquals("webview", intent.getStringExtra("signupusing"));
        ThirdPartyLogin login = open(ThirdPartyLogin.class, intent);
        WebView web = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://dev.build.example/login/oauth?provider=partner", shadowOf(web).getLastLoadedUrl());
        for (String cookie : cookies.split("; "))
            CookieManager.getInstance().setCookie(CALLBACK, cookie);
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(CALLBACK);
        runUntil("the provider page's outcome", () -> login.isFinishing() || SignUpUsingThridParty.getProgressBar(screen).getVisibility() == View.GONE);
    }
}
