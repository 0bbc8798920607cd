package com.quaralin.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.quaralin.R;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.SelectChannelActivity;
import com.quaralin.activities.SignUpUsingThridParty;
import com.quaralin.activities.UserDetailsActivity;

import org.junit.Test;

import unnamed.AppDatabase;

/** Choose channel: the server offers the channels that invited the user; SelectChannelActivity -> SelectChannelTask. */
public class ChooseChannelTest extends AccountTest {
    @Test
    public void invitedUserChoosesChannel() {
        SelectChannelActivity picker = invitedPicker();
        assertEquals(View.VISIBLE, picker.channelLayout.getVisibility());
        assertEquals(1, picker.channelGroup.getChildCount());
        assertEquals("Demo Channel", ((RadioButton) picker.channelGroup.getChildAt(0)).getText().toString());
        click(picker, R.id.btnCreateAccount);
        assertStarted(UserDetailsActivity.class, awaitStarted(UserDetailsActivity.class));
        assertEquals("Demo Channel", requests("UserAccount.aspx", "login").get(1).optString("channel"));
        assertEquals("103", AppDatabase.getUserIdByDevice(deviceId()));
        assertEquals("Demo Channel", AppDatabase.getInstance().getChannel(deviceId(), picker));
        assertEquals("1", AppDatabase.getInstance().getChannelId(deviceId(), picker));
    }

    @Test
    public void refusals() {
        SelectChannelActivity picker = invitedPicker();
        type(picker, R.id.txtChannel, "No Such Channel");
        click(picker, R.id.btnSendChannel);
        assertEquals(string(R.string.channel_not_available), awaitMessage());
        server.backend.nextReplies.put("useraccount.aspx login", "{\"resp\":\"7\"}");
        click(picker, R.id.btnCreateAccount);
        assertEquals(string(R.string.not_registered), awaitMessage());
        server.backend.nextReplies.put("useraccount.aspx login", "{\"resp\":\"3\",\"default_channel\":\"Demo Channel\",\"type\":\"allow\"}");
        click(picker, R.id.btnCreateAccount);
        SelectChannelActivity again = open(SelectChannelActivity.class, awaitStarted(SelectChannelActivity.class));
        assertEquals(View.VISIBLE, again.enterChannelLayout.getVisibility());
        assertEquals(null, AppDatabase.getUserIdByDevice(deviceId()));
    }

    /** The invited user signs in on the sign-in screen and gets the channel picker, with the task's alert for the resp code. */
    private SelectChannelActivity invitedPicker() {
        SignUpUsingThridParty screen = openSignInScreen();
        type(screen, R.id.txtEmail, "invitee@example.com");
        type(screen, R.id.txtPassword, "secret3");
        click(screen, R.id.btnSignup);
        Intent[] picker = new Intent[1];
        String[] alert = new String[1];
        runUntil("the channel picker and the alert", () -> {
            for (Intent intent; (intent = nextStarted()) != null;)
                if (intent.getComponent().getClassName().equals(SelectChannelActivity.class.getName())) picker[0] = intent;
                else if (intent.getComponent().getClassName().equals(DialogThemeActivity.class.getName())) alert[0] = intent.getStringExtra("description");
            return picker[0] != null && alert[0] != null;
        });
        assertEquals(string(R.string.user_registration_unsuccessfulll), alert[0]);
        return open(SelectChannelActivity.class, picker[0]);
    }
}
