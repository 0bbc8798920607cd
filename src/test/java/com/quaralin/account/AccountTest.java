package com.quaralin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaralin.AppTest;
import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.TestimonialScreen;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppState;

/** Helpers of the account tests: the sign-in screen as a new install reaches it, the app's messages, the server's records. */
abstract class AccountTest extends AppTest {
    protected SignUpUsingThridParty openSignInScreen() {
        TestimonialScreen intro = open(TestimonialScreen.class, launch());
        click(intro, R.id.btnsignin);
        return open(SignUpUsingThridParty.class, awaitStarted(SignUpUsingThridParty.class));
    }

    /** The description of the next system message the app shows (DialogThemeActivity). */
    protected static String awaitMessage() {
        return awaitStarted(DialogThemeActivity.class).getStringExtra("description");
    }

    /** The text of the form's own error dialog (ConfirmDialog). */
    protected static String formError() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no form error shown", dialog);
        return ((TextView) dialog.findViewById(R.id.description)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String deviceId() {
        return AppState.getInstance().getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** The requests of the given type the server got on an API, e.g. ("UserAccount.aspx", "login"). */
    protected java.util.List<JSONObject> requests(String api, String type) {
        java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
        for (JSONObject record : new java.util.ArrayList<JSONObject>(server.backend.records))
            if (record.optString("api").equalsIgnoreCase(api) && record.optString("type").equals(type)) found.add(record.optJSONObject("data"));
        return found;
    }

    protected static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
