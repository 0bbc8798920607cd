package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.GridActivity;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.TestimonialScreen;
import com.quaralin.activities.UserDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDatabase;

/** Email sign-in: SignUpUsingThridParty -> ThirdPartySignUpTask -> UserAccount.aspx login. */
public class SignInTest extends AccountTest {
    @Test
    public void knownAccountSignsIn() {
        assertStarted(UserDetailsActivity.class, signIn());
        assertEquals("101", AppDatabase.getUserIdByDevice(deviceId()));
        assertEquals("tester@example.com", AppDatabase.getInstance().getMetaVO().getUserVO().getEmailID());
        assertEquals("Demo Channel", AppDatabase.getInstance().getChannel(deviceId(), null));
        assertEquals("SAMPLE5_Team205", requests("UserAccount.aspx", "login").get(0).optString("channel"));
    }

    /** The registration form's own sign-in screen (9034) sends the typed account as a login. */
    @Test
    public void registrationFormSignsIn() {
        open(TestimonialScreen.class, launch());
        RegistrationForm form = open(RegistrationForm.class, new Intent(RuntimeEnvironment.getApplication(), RegistrationForm.class).putExtra("screen", 9034));
        type(form, R.id.txtEmail, "tester@example.com");
        type(form, R.id.txtPassword, "secret1");
        click(form, R.id.btnSignup);
        runUntil("the signed-in user", () -> "101".equals(AppDatabase.getUserIdByDevice(deviceId())));
        assertEquals("tester@example.com", requests("UserAccount.aspx", "login").get(0).optString("email_id"));
    }

    @Test
    public void firstTimeUserReachesHome() {
        GridActivity home = signInToHome();
        assertFalse(home.isFinishing());
    }

    @Test
    public void formAndServerRefuse() {
        SignUpUsingThridParty screen = openSignInScreen();
        click(screen, R.id.btnSignup);
        assertEquals(string(R.string.email_cannot_b_empty), formError());
        type(screen, R.id.txtEmail, "tester@example");
        type(screen, R.id.txtPassword, "secret1");
        click(screen, R.id.btnSignup);
        assertEquals(string(R.string.invalid_email), formError());
        assertTrue(requests("UserAccount.aspx", "login").isEmpty());

        assertEquals(string(R.string.msgbox_description_invalid_credentials), submit(screen, "tester@example.com", "wrong"));
        assertEquals(string(R.string.user_account_deactivated), submit(screen, "nobody@example.com", "secret1"));
        assertEquals(2, requests("UserAccount.aspx", "login").size());
        assertEquals(null, AppDatabase.getUserIdByDevice(deviceId()));
    }

    @Test
    public void replyCodes() {
        SignUpUsingThridParty screen = openSignInScreen();
        assertEquals(string(R.string.msgbox_description_server_error), reply(screen, "{\"resp\":\"2\"}"));
        assertEquals(string(R.string.msgbox_description_register), reply(screen, "{\"resp\":\"10\"}"));
        assertEquals(string(R.string.user_registration_unsuccessfulll), reply(screen, "{\"resp\":\"3\",\"default_channel\":\"Demo Channel\"}"));

        // A status in place of a uid: account expired or delivery period over go back to the intro with notice 18
        server.backend.nextReplies.put("useraccount.aspx login", "{\"uid\":\"D\"}");
        submitOnly(screen, "tester@example.com", "secret1");
        assertTrue(awaitStarted(TestimonialScreen.class).getBooleanExtra("finishTestimonial", false));
        awaitNotice18(string(R.string.content_delivery_duration_expired));
        server.backend.nextReplies.put("useraccount.aspx login", "{\"uid\":\"A\"}");
        submitOnly(screen, "tester@example.com", "secret1");
        assertTrue(awaitStarted(TestimonialScreen.class).getBooleanExtra("finishTestimonial", false));
        assertEquals(string(R.string.logout_successfull), reply(screen, "{\"uid\":\"L\"}"));
        assertEquals(null, AppDatabase.getUserIdByDevice(deviceId()));
    }

    /** Waits for the task to store the device's notice 18 (account expired) with this text. */
    private static void awaitNotice18(String text) {
        runUntil("notice 18: " + text, () -> {
            for (com.quaralin.vo.NotificationsVO notice : AppDatabase.getInstance().getNotifications("18"))
                if (text.equals(notice.getDesc())) return true;
            return false;
        });
    }

    private String reply(SignUpUsingThridParty screen, String reply) {
        server.backend.nextReplies.put("useraccount.aspx login", reply);
        return submit(screen, "tester@example.com", "secret1");
    }

    private String submit(SignUpUsingThridParty screen, String email, String password) {
        submitOnly(screen, email, password);
        return awaitMessage();
    }

    private void submitOnly(SignUpUsingThridParty screen, String email, String password) {
        type(screen, R.id.txtEmail, email);
        type(screen, R.id.txtPassword, password);
        runUntil("the sign-in screen ready", () -> SignUpUsingThridParty.getProgressBar(screen).getVisibility() == android.view.View.GONE);
        click(screen, R.id.btnSignup);
    }
}
