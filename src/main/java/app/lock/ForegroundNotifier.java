/*
 * Puts a service in the foreground under one ongoing low-importance notification and takes it out
 * again. Both calls use notification id 1, so a later showNotification replaces the earlier
 * notification rather than adding a second one.
 */
package app.lock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;

import com.meldalio.applockmanager.R;

/**
 * Keeps the lock service in the foreground with its notification.
 */
public class ForegroundNotifier {
    private static final String CHANNEL_ID = "app_lock_service";
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(Service service, String title, String text) {
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not duplicate it, so this runs on every
        // call; the title also becomes the channel's visible name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public static void cancelNotification(Service service) {
        // STOP_FOREGROUND_REMOVE also removes the notification; the service itself keeps running
        // until it is stopped.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
