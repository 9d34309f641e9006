/*
 * Picks a settings screen from the lowercased device maker. Five makers get a fixed component in
 * their own system app. Any other maker gets the system details page of this app. When a chosen
 * component is not installed, the start fails and the same details page opens instead. The details
 * intent is built in one helper, so both paths show the same page.
 */
package lock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Opens the maker's autostart screen, or the app's details where the maker has none known.
 */
public class AutostartHelper {
    public static void openSettings(Activity activity) {
        Intent intent = new Intent();
        // Locale.ROOT keeps the lowercasing independent of the user's language, so the maker names
        // compare the same everywhere.
        switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "letv":
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                break;
            case "huawei":
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
            default:
                intent = appDetails(activity);
        }
        // startActivity throws ActivityNotFoundException when no installed activity matches the
        // explicit component; that exception is what routes a missing maker screen to the
        // fallback.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(appDetails(activity));
        }
    }

    private static Intent appDetails(Activity activity) {
        // The package: URI tells the system which app's details page to open.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
    }
}
