/*
 * On any broadcast it receives, starts AppCheckerService through ServiceController when the app
 * lock is enabled and the service is not already running.
 */
package com.meldalio.applockmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldalio.applockmanager.services.AppCheckerService;

import app.lock.LockPrefs;
import controller.ServiceController;

/**
 * Brings the lock service back while the lock is on.
 */
public class LockRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceController controller = ServiceController.getInstance().forContext(context);
        // Both conditions are needed: with the lock disabled the service stays stopped, and a
        // service that is already running is not started again.
        if (LockPrefs.getInstance().isAppLockEnabled() && !controller.isRunning(AppCheckerService.class)) {
            controller.startService(AppCheckerService.class);
        }
    }
}
