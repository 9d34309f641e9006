/*
 * Wraps service and alarm calls behind one shared instance. Callers chain
 * getInstance().forContext(context) before any other method, because every other method reads the
 * stored context, and a null one would throw. The repeating alarm and its cancel build equal
 * PendingIntents, so stopMonitoring removes exactly the alarm that startMonitoring set.
 */
package controller;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.meldalio.applockmanager.receiver.LockRestarterBroadcastReceiver;

/**
 * Starts and stops the app's services; monitoring asks LockRestarterBroadcastReceiver every
 * fifteen minutes to bring the lock service back.
 */
public class ServiceController {
    private static final ServiceController instance = new ServiceController();
    private Context context;

    public static ServiceController getInstance() {
        return instance;
    }

    public ServiceController forContext(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity; each later call replaces it.
        this.context = context.getApplicationContext();
        return this;
    }

    public boolean isRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by fully qualified class name against each running service that the system
            // reports.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService(Class<?> serviceClass) {
        ContextCompat.startForegroundService(context, new Intent(context, serviceClass));
    }

    public void stopService(Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    private PendingIntent monitorIntent() {
        Intent intent = new Intent(context, LockRestarterBroadcastReceiver.class).putExtra("type", "monitor");
        // The same target, extra and request code on every call yield an equal PendingIntent,
        // which lets cancel match it; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        return PendingIntent.getBroadcast(context, 1496, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startMonitoring() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First fires fifteen minutes from now on the uptime clock and wakes the device; being
        // inexact, each firing may be shifted by the system.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, monitorIntent());
    }

    public void stopMonitoring() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(monitorIntent());
    }
}
