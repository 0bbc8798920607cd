package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.SignUpUsingThridParty;

import org.junit.Test;

/** Forgot password: the sign-in screen's forgot section -> RegistrationForm screen 935 -> RegistrationTask -> forgotPassword. */
public class ForgotPasswordTest extends AccountTest {
    @Test
    public void knownUserGetsPasswordMail() {
        RegistrationForm form = openForm();
        type(form, R.id.txtEmail, "tester@example.com");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.password_sentl), awaitMessage());
        assertTrue(form.isFinishing());
        assertEquals("tester@example.com", requests("UserAccount.aspx", "forgotPassword").get(0).optString("email_id"));
    }

    @Test
    public void refusals() {
        RegistrationForm form = openForm();
        type(form, R.id.txtEmail, "  ");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.email_cannot_b_empty), formError());
        type(form, R.id.txtEmail, "tester.example.com");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.invalid_email), formError());
        assertTrue(requests("UserAccount.aspx", "forgotPassword").isEmpty());

        type(form, R.id.txtEmail, "nobody@example.com");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.account_not_found), awaitMessage());
        assertFalse(form.isFinishing());
        server.backend.nextReplies.put("useraccount.aspx forgotPassword", "{\"success\":\"0\"}");
        runUntil("the form ready", () -> RegistrationForm.getProgressBar(form).getVisibility() == android.view.View.GONE);
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.failed), awaitMessage());
        assertFalse(form.isFinishing());
    }

    private RegistrationForm openForm() {
        SignUpUsingThridParty screen = openSignInScreen();
        click(screen, R.id.forgotBtnSection);
        RegistrationForm form = open(RegistrationForm.class, awaitStarted(RegistrationForm.class));
        assertEquals(935, RegistrationForm.getScreenType(form));
        return form;
    }
}
