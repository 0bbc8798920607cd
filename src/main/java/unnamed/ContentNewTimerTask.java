/*
 * Timer task that registers the device through the given receiver when the network is allowed,
 * then sleeps for the receiver's interval. The sleep holds the Timer's single thread, so later
 * runs on that timer wait too; any exception, an interrupt included, is only logged.
 */
package unnamed;

import android.util.Log;

import com.quaralin.services.BackGroundContentReciever_New;

import java.util.TimerTask;

public final class ContentNewTimerTask extends TimerTask
{

    public ContentNewTimerTask(BackGroundContentReciever_New bgcrn)
    {
        receiver = bgcrn;
    }

    @Override
    public final void run()
    {
        try
        {
            if(AppUtils.isNetworkAllowed(receiver))
            {
                BackGroundContentReciever_New.registerDevice(receiver);
                Thread.sleep(BackGroundContentReciever_New.getInterval(receiver));
            }
        }
        catch(Exception exception)
        {
            Log.e(getClass().getSimpleName(), (new StringBuilder("ContentIntervalTimer InterruptedException")).append(exception.toString()).toString());
        }
    }

    final BackGroundContentReciever_New receiver;
}
