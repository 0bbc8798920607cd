/*
 * Timer task that sends app info through the given receiver when the network is allowed, then
 * sleeps for the receiver's interval. The sleep holds the Timer's single thread, so later runs on
 * that timer wait too; any exception, an interrupt included, is only logged.
 */
package unnamed;

import android.util.Log;

import com.quaralin.services.BackGroundContentReciever;

import java.util.TimerTask;

public final class ContentTimerTask extends TimerTask
{

    public ContentTimerTask(BackGroundContentReciever bgcReciever)
    {
        receiver = bgcReciever;
    }

    @Override
    public final void run()
    {
        try
        {
            if(AppUtils.isNetworkAllowed(receiver))
            {
                BackGroundContentReciever.sendAppInfo(receiver);
                Thread.sleep(BackGroundContentReciever.getInterval(receiver));
            }
        }
        catch(Exception exception)
        {
            Log.e(getClass().getSimpleName(), (new StringBuilder("ContentIntervalTimer InterruptedException")).append(exception.toString()).toString());
        }
    }

    final BackGroundContentReciever receiver;
}
