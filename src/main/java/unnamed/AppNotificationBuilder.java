package unnamed;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * NotificationCompat.Builder with the argument-less forms the media notification uses.
 */
public final class AppNotificationBuilder extends NotificationCompat.Builder {

    public AppNotificationBuilder(Context context) {
        super(context);
    }

    public final void setTitle(CharSequence title) {
        setContentTitle(title);
    }

    public final void setOngoing() {
        setOngoing(true);
    }

    public final void setAutoCancel() {
        setAutoCancel(true);
    }
}
