/*
 * Robolectric tests for the four-step onboarding flow. The steps are a start page, drawing and
 * confirming a pattern, a security question, and granting usage access and overlay permission. One
 * test walks the happy path through to the main screen and one checks that each step refuses bad
 * input. installApp and grantPermissions also set up state for the other test classes.
 */
package com.meldalio.applockmanager;

import static com.meldalio.applockmanager.Input.drawPattern;
import static com.meldalio.applockmanager.Input.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldalio.applockmanager.activities.MainActivity;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;
import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.lock.LockPrefs;
import lock.AppLogger;

public class OnboardingTest extends AppTest {

    /**
     * Registers a fake installed app with the shadow package manager and gives it a launcher
     * activity, so launcher queries list it under the given label.
     */
    static void installApp(String packageName, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        // The icon color ORs the top byte to 0xFF, so each package gets an opaque color derived
        // from its name hash.
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = label;
        // The resolve info is tied to the MAIN and LAUNCHER intent, which is the intent launcher
        // app lists query.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    static void grantPermissions() {
        Context context = RuntimeEnvironment.getApplication();
        // Allows the usage stats app op for this app's uid and package and allows overlays, which
        // are the two permissions the last onboarding step checks.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstRunWalksThroughSetupToTheMainScreen() throws Exception {
        installApp("com.example.mail", "Mail");
        Activity activity = LaunchTest.launch(Duration.ofSeconds(2));
        ViewPager pager = activity.findViewById(R.id.view_pager);

        tap(activity.findViewById(R.id.start_btn));
        // The start button records that step 1 was passed and moves the pager to page 1.
        assertTrue(LockPrefs.getInstance().isFirstScreenNextButtonClicked());
        assertEquals(1, pager.getCurrentItem());

        PatternLockView patternView = activity.findViewById(R.id.pattern_lock_view);
        drawPattern(patternView, 0, 1, 2, 5);
        // The same four dots drawn twice store "0125" and move the pager to page 2.
        drawPattern(patternView, 0, 1, 2, 5);
        assertEquals("0125", LockPrefs.getInstance().getGesturePassword(activity));
        assertEquals(2, pager.getCurrentItem());

        ((EditText) activity.findViewById(R.id.edit_text_answer)).setText("Rex");
        tap(activity.findViewById(R.id.save_btn));
        // With no question picked from the list, question 0 is stored along with the hash of the
        // answer.
        assertEquals(0, LockPrefs.getInstance().getSecretQuestionId());
        assertEquals(AppLogger.hash("Rex"), LockPrefs.getInstance().getSecretAnswer());
        assertEquals(3, pager.getCurrentItem());

        grantPermissions();
        tap(activity.findViewById(R.id.grant_permission_btn));
        // With both permissions granted, the final button sets the step 4 flag and finishes
        // onboarding.
        assertTrue(activity.isFinishing());
        assertTrue(LockPrefs.getInstance().isStep4ScreenNextButtonClicked());

        // The main screen that onboarding starts lists the single installed app.
        Activity main = LaunchTest.follow(activity, Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        RecyclerView apps = main.findViewById(R.id.fragment_all_recycler);
        assertEquals(1, apps.getAdapter().getItemCount());
        assertEquals("Mail", ((TextView) apps.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.app_item_vh_label)).getText().toString());

        // A second launch now skips onboarding and opens the main screen.
        assertTrue(LaunchTest.launch(Duration.ofSeconds(2)) instanceof MainActivity);
    }

    @Test
    public void eachStepRefusesWhatItCannotTake() throws Exception {
        Activity activity = LaunchTest.launch(Duration.ofSeconds(2));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        long now = android.os.SystemClock.uptimeMillis();
        // Action 0 is ACTION_DOWN. The pager refuses touches, so steps can only be passed through
        // their buttons.
        assertFalse(pager.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, 0, 10, 10, 0)));
        tap(activity.findViewById(R.id.start_btn));

        PatternLockView patternView = activity.findViewById(R.id.pattern_lock_view);
        View confirm = ((View) patternView.getParent()).findViewById(R.id.tv_text_alert);
        // Three dots are too few: a toast appears and the confirm prompt stays hidden.
        drawPattern(patternView, 0, 1, 2);
        assertEquals("Connect at least 4 dots", latestToast());
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        drawPattern(patternView, 0, 1, 2, 5);
        // A valid first pattern shows the prompt to draw it again.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // A different repeat keeps the pager on page 1 and stores nothing.
        drawPattern(patternView, 6, 7, 8, 5);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("", LockPrefs.getInstance().getGesturePassword(activity));
        // After a mismatch the pattern has to be drawn twice more before the pager moves on.
        drawPattern(patternView, 6, 7, 8, 5);
        drawPattern(patternView, 6, 7, 8, 5);

        tap(activity.findViewById(R.id.ic_drop_arrow));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(R.id.wv_leavetime);
        // The question picker offers nine questions.
        assertEquals(9, picker.getDisplayedValues().length);
        tap(activity.findViewById(R.id.save_btn));
        // An empty answer is refused with a toast and nothing is stored.
        assertEquals("Please enter an answer", latestToast());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("", LockPrefs.getInstance().getSecretAnswer());
        ((EditText) activity.findViewById(R.id.edit_text_answer)).setText("Rex");
        tap(activity.findViewById(R.id.save_btn));

        tap(activity.findViewById(R.id.usage_access_switch));
        // Each switch opens the matching system settings screen instead of granting anything
        // itself.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity.findViewById(R.id.overlay_access_switch));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity.findViewById(R.id.grant_permission_btn));
        // Without the permissions the final button only shows a toast, and onboarding stays open.
        assertEquals("Please grant both permissions to continue", latestToast());
        assertFalse(activity.isFinishing());
    }
}
