package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaralin.R;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.TestimonialScreen;

import org.json.JSONObject;
import org.junit.Test;

/** Create account: the intro's Create account -> RegistrationForm screen 9033 -> InviteAdminTask -> inviteadmin.aspx. */
public class CreateAccountTest extends AccountTest {
    @Test
    public void newUserAsksForAnAccount() {
        RegistrationForm form = openForm(open(TestimonialScreen.class, launch()));
        fill(form, "New Person", "new.person@example.com", "pass1");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.check_email_to_verify_account), awaitMessage());
        assertTrue(form.isFinishing());
        JSONObject request = requests("inviteadmin.aspx", "").get(0);
        assertEquals("New Person", request.optString("userName"));
        assertEquals("new.person@example.com", request.optString("emailId"));
    }

    @Test
    public void refusals() {
        TestimonialScreen intro = open(TestimonialScreen.class, launch());
        RegistrationForm form = openForm(intro);
        fill(form, " ", "new.person@example.com", "pass1");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.name_cannot_b_empty), formError());
        fill(form, "New Person", "new.person@example", "pass1");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.invalid_email), formError());
        fill(form, "New Person", "new.person@example.com", "");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.password_cannot_b_empty), formError());

        fill(form, "Test User", "tester@example.com", "pass1");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.account_already_exist_plz_sign_in), awaitMessage());
        assertTrue(form.isFinishing());
        server.backend.nextReplies.put("inviteadmin.aspx ", "{\"resp\":\"3\"}");
        form = openForm(intro);
        fill(form, "New Person", "new.person@gmail.example", "pass1");
        click(form, R.id.btnSignup);
        assertEquals(string(R.string.enter_work_email), awaitMessage());
        assertTrue(requests("inviteadmin.aspx", "").isEmpty());
    }

    private static RegistrationForm openForm(TestimonialScreen intro) {
        click(intro, R.id.btnreateaccount);
        RegistrationForm form = open(RegistrationForm.class, awaitStarted(RegistrationForm.class));
        assertEquals(9033, RegistrationForm.getScreenType(form));
        return form;
    }

    private static void fill(RegistrationForm form, String name, String email, String password) {
        type(form, R.id.txtName, name);
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtPassword, password);
    }
}
