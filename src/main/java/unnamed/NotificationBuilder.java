package unnamed;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.quaralin.R;

/**
 * NotificationCompat.Builder with the app icon, the default alerts and auto-cancel applied by
 * name. Flags set on getBaseNotification() are added to the built notification.
 */
public final class NotificationBuilder extends NotificationCompat.Builder {
    private final Notification baseNotification = new Notification();

    public NotificationBuilder(Context context) {
        super(context);
    }

    public final NotificationBuilder applyIcon() {
        setSmallIcon(R.drawable.icon);
        return this;
    }

    public final NotificationBuilder applyDefaults() {
        setDefaults(Notification.DEFAULT_ALL);
        return this;
    }

    public final NotificationBuilder applyFlags() {
        setAutoCancel(true);
        return this;
    }

    public final Notification getBaseNotification() {
        return baseNotification;
    }

    @Override
    public final Notification build() {
        Notification notification = super.build();
        notification.flags |= baseNotification.flags;
        return notification;
    }
}
