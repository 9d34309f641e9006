/*
 * Static helpers for the lock screens and settings. They show the two-button confirm dialog,
 * register a LockHelper for system-dialog closes at most once, colour number pickers, turn the
 * stored leave-time label back into its string resource, and check usage access through
 * AppOpsManager. They keep no state of their own; the registered flag lives on each LockHelper
 * instance.
 */
package app.lock;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.meldalio.applockmanager.R;

import listeners.DeviceAdminCallback;

public class AppUtils {

    /**
     * Shows the two-button dialog; its buttons and check box report to the callback.
     */
    public static void showConfirmDialog(Context context, FragmentManager fragmentManager, int drawableId, String title,
                                         String message, String leftBtnText, String rightBtnText,
                                         Boolean showCheckBox, DeviceAdminCallback callback) {
        TwoButtonDialogFragment dialog = TwoButtonDialogFragment.newInstance(drawableId, title, message,
                leftBtnText, rightBtnText, showCheckBox);
        dialog.setCallback(callback);
        dialog.show(fragmentManager, "two_button_dialog");
    }

    public static void registerLockHelper(Context context, LockHelper lockHelper) {
        // The flag on the helper keeps a second call from registering the same receiver twice;
        // unregisterLockHelper clears it again, so register and unregister must be paired.
        if (!lockHelper.registered) {
            // ACTION_CLOSE_SYSTEM_DIALOGS is sent by the system, so the receiver is registered as
            // exported to get it from outside the app; the helper then reads its "reason" extra.
            ContextCompat.registerReceiver(context, lockHelper,
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ContextCompat.RECEIVER_EXPORTED);
            lockHelper.registered = true;
        }
    }

    /**
     * Does nothing when the helper is not registered.
     */
    public static void unregisterLockHelper(Context context, LockHelper lockHelper) {
        if (lockHelper.registered) {
            context.unregisterReceiver(lockHelper);
            lockHelper.registered = false;
        }
    }

    /**
     * Light text on the dark picker dialogs.
     */
    public static void setupNumberPicker(NumberPicker numberPicker, Context context) {
        // NumberPicker.setTextColor exists only from API 29 (Q); on older versions the picker
        // keeps its default text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * The stored leave-time label, "immediately" until one is chosen.
     */
    public static String getLeaveTimeLabel(Context context) {
        return LockPrefs.getInstance().getString("allowdLeaveTime", context.getString(R.string.immediately_str));
    }

    /**
     * Maps the stored label back to a resource by comparing it with the current-locale text of
     * each of the five timed options; e.g. a stored label equal to the 30-second text returns that
     * 30-second resource.
     */
    public static int getRelockDescription(Context context) {
        String label = getLeaveTimeLabel(context);
        int[] labels = {R.string.pwdsetting_advance_allowleavetime_detail_10second,
                R.string.pwdsetting_advance_allowleavetime_detail_30second,
                R.string.pwdsetting_advance_allowleavetime_detail_1minute,
                R.string.pwdsetting_advance_allowleavetime_detail_2minute,
                R.string.pwdsetting_advance_allowleavetime_detail_5minute};
        for (int res : labels) {
            if (context.getString(res).equals(label)) {
                return res;
            }
        }
        // A label matching none of the five, such as the default "immediately" or one saved while
        // another language was active, gives the immediately resource.
        return R.string.immediately_str;
    }

    public static boolean shouldShowAd(Context context) {
        return true;
    }

    /**
     * Whether this app may read usage stats (the usage access settings screen).
     */
    public static boolean hasUsageAccess(Context context) {
        // checkOpNoThrow reports the op mode for this app's uid and package without throwing; only
        // MODE_ALLOWED counts, so MODE_DEFAULT or MODE_IGNORED read as no access.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
