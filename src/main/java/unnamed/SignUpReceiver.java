/*
 * Receives broadcasts for a SignUpUsingThridParty screen and updates its controls by action name,
 * compared ignoring case. "clear_top" re-enables its clickables and finishes it, a failed sign-up
 * re-enables them and hides the progress bar, and third-party verification disables them and shows
 * the bar.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quaralin.activities.SignUpUsingThridParty;

public final class SignUpReceiver extends BroadcastReceiver
{

    /**
     * The byte argument is ignored; this public constructor only reaches the private one.
     */
    public SignUpReceiver(SignUpUsingThridParty signuputingthridparty, byte unused)
    {
        this(signuputingthridparty);
    }

    public final void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equalsIgnoreCase("clear_top"))
        {
        	SignUpUsingThridParty.enableClickables(party);
            party.finish();
        }
        if(intent.getAction().equalsIgnoreCase("action_signup_unsuccessfull"))
        {
        	SignUpUsingThridParty.enableClickables(party);
        	SignUpUsingThridParty.getProgressBar(party).setVisibility(View.GONE);
        }
        if(intent.getAction().equalsIgnoreCase("action_account_verified_by_third_party"))
        {
        	 SignUpUsingThridParty.disableClickablesFor(party);
             SignUpUsingThridParty.getProgressBar(party).setVisibility(View.VISIBLE);
        }
    }

    final SignUpUsingThridParty party;

    private SignUpReceiver(SignUpUsingThridParty signuputingthridparty)
    {
        super();
        party = signuputingthridparty;
    }
}
