package app.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the lock screen shows: home or recents closes it through the service's
 * REMOVE_VIEW_FROM_MANAGER.
 */
public class LockHelper extends BroadcastReceiver {
    boolean registered;

    public LockHelper(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system's close-dialogs broadcast carries its cause in the "reason" extra. Other
        // reasons are ignored.
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            // setPackage limits delivery to this app's own receivers.
            context.sendBroadcast(new Intent("REMOVE_VIEW_FROM_MANAGER").setPackage(context.getPackageName()));
        }
    }
}
