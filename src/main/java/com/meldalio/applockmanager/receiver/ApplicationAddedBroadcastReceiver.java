/*
 * Reacts to package-added and package-removed broadcasts and ignores any other action that reaches
 * it.
 */
package com.meldalio.applockmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.LockPrefs;

/**
 * Locks a newly installed app when auto-lock is on, and drops the flag of a removed one.
 */
public class ApplicationAddedBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Updates carry EXTRA_REPLACING; returning early keeps an updated app's lock flag as it
        // was instead of treating the update as a removal and then an install.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // The data Uri has the form package:<name>, so its scheme-specific part is the package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            if (LockPrefs.getInstance().isNewInstalledAppsLocked()) {
                LockPrefs.getInstance().setFlag(packageName, true);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            LockPrefs.getInstance().removeSetting(packageName);
        }
    }
}
