/*
 * Robolectric tests for the Settings tab of the main screen. The tab has seven rows by position:
 * activate, lock new apps, relock time, lock settings, theme, prevent uninstall and rate us. Each
 * test opens the tab fresh and drains the services started so far, then checks what a row changes
 * in LockPrefs, services, alarms, broadcasts and started intents. Row positions are fixed.
 */
package com.meldalio.applockmanager;

import static com.meldalio.applockmanager.Input.idle;
import static com.meldalio.applockmanager.Input.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldalio.applockmanager.activities.ChangeThemeActivity;
import com.meldalio.applockmanager.activities.LockSettingsActivity;
import com.meldalio.applockmanager.receiver.LockRestarterBroadcastReceiver;
import com.meldalio.applockmanager.services.AdminReceiver;
import com.meldalio.applockmanager.services.AppCheckerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import app.lock.LockPrefs;

/**
 * The tall height qualifier keeps all seven rows laid out, so row() finds a view holder for each.
 */
@Config(qualifiers = "h1000dp")
public class SettingsTabTest extends AppTest {
    private FragmentActivity main;
    private RecyclerView rows;
    private Application app;

    @Before
    public void openSettingsTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LockPrefs.getInstance().setStep4ScreenNextButtonClicked(true);
        main = (FragmentActivity) MainScreenTest.openMain();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        idle();
        rows = main.findViewById(R.id.settings_rv);
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    private View row(int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String description(int position) {
        return ((TextView) row(position).findViewById(R.id.description_text)).getText().toString();
    }

    private Intent nextActivity() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void activateTurnsTheLockAndItsServiceOffAndOn() throws Exception {
        LaunchTest.screenshot(main, "settings.png");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(((CompoundButton) row(0).findViewById(R.id.switch_btn)).isChecked());
        // A started service instance is needed so that turning the lock off has something to stop.
        ServiceController<AppCheckerService> service = Robolectric.buildService(AppCheckerService.class).create().startCommand(0, 1);

        // Turning the lock off stops the service and schedules nothing.
        tap(row(0));
        assertFalse(LockPrefs.getInstance().isAppLockEnabled());
        assertEquals("Off", description(0));
        assertFalse(((CompoundButton) row(0).findViewById(R.id.switch_btn)).isChecked());
        assertEquals(AppCheckerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // The restarter receiver does not restart the service while the lock is off.
        new LockRestarterBroadcastReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        service.destroy();
        OnboardingTest.installApp("com.example.bank", "Bank");
        LockPrefs.getInstance().setFlag("com.example.bank", true);
        LockScreenTest.bringToFront("com.example.bank");
        // With the lock off, a locked app brought to the front gets no overlay.
        assertNull(LockScreenTest.overlay());
        // Reopening the main screen also leaves the service stopped.
        MainScreenTest.openMain();
        assertNull(shadowOf(app).getNextStartedService());

        // Turning it back on starts the service and schedules the alarm again. The receiver then
        // restarts the service.
        tap(row(0));
        assertTrue(LockPrefs.getInstance().isAppLockEnabled());
        assertEquals("On", description(0));
        assertEquals(AppCheckerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        new LockRestarterBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(AppCheckerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockNewAppsLocksAnAppInstalledWhileTheServiceRuns() {
        tap(row(1));
        assertTrue(LockPrefs.getInstance().isNewInstalledAppsLocked());
        assertTrue(((CompoundButton) row(1).findViewById(R.id.checkbox)).isChecked());
        // The created service is expected to receive the package broadcasts sent below.
        Robolectric.buildService(AppCheckerService.class).create();

        // Once the option is on, an installed package gets its lock flag and a removed one loses
        // it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        idle();
        assertTrue(LockPrefs.getInstance().getFlag("com.example.chat"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        idle();
        assertFalse(LockPrefs.getInstance().getFlag("com.example.chat"));

        tap(row(1));
        // With the option turned off again, a new package stays unlocked.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news")));
        idle();
        assertFalse(LockPrefs.getInstance().getFlag("com.example.news"));
    }

    private void pickRelockTime(int index) {
        tap(row(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(R.id.wv_leavetime);
        // Sets the picker through its private setter with notify true, so its change listener runs
        // as after a real scroll. The index selects the relock time.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
        tap(dialog.findViewById(R.id.updateclose));
    }

    @Test
    public void relockTimeIsStoredShownAndSentToTheService() {
        assertEquals("Immediately", description(2));
        // Index 5 maps to "5 minutes", that is 5 × 60 × 1000 = 300000 ms, and enables the leave
        // time flag.
        pickRelockTime(5);
        assertEquals("5 minutes", description(2));
        assertEquals(5 * 60 * 1000, LockPrefs.getInstance().getLockTimeout());
        assertTrue(LockPrefs.getInstance().isAllowedLeaveAment());
        // The last broadcast carries both values to the lock service under the action and extras
        // named here.
        Intent told = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("LOCK_SERVICE_LEAVERTIME", told.getAction());
        assertEquals(5 * 60 * 1000, told.getLongExtra("LOCK_SERVICE_LEAVERTIME", 0));
        assertTrue(told.getBooleanExtra("LOCK_SERVICE_LEAVEAMENT", false));

        tap(row(2));
        NumberPicker picker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wv_leavetime);
        // Reopening the dialog starts the picker at the saved index.
        assertEquals(5, picker.getValue());
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.updateclose));

        // Index 0 means "Immediately": a timeout of 0 and the flag off.
        pickRelockTime(0);
        assertEquals("Immediately", description(2));
        assertEquals(0, LockPrefs.getInstance().getLockTimeout());
        assertFalse(LockPrefs.getInstance().isAllowedLeaveAment());
    }

    @Test
    public void lockSettingsAndThemeRowsOpenTheirScreens() throws Exception {
        // Makes the fingerprint service unavailable to check that the lock settings screen still
        // opens its two-button dialog.
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        tap(row(3));
        FragmentActivity lockSettings = (FragmentActivity) LaunchTest.start(nextActivity());
        assertTrue(lockSettings instanceof LockSettingsActivity);
        tap(((RecyclerView) lockSettings.findViewById(R.id.settings_rv)).findViewHolderForAdapterPosition(0).itemView);
        assertNotNull(lockSettings.getSupportFragmentManager().findFragmentByTag("two_button_dialog"));
        // The settings fragment is the second fragment of the main activity, and its progress bar
        // is hidden once the rows are loaded.
        View settingsBar = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.progressBar);
        assertEquals(View.GONE, settingsBar.getVisibility());
        tap(row(4));
        assertEquals(ChangeThemeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void preventUninstallAsksForDeviceAdminAndRemovesIt() {
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        tap(row(5));
        Fragment settings = main.getSupportFragmentManager().getFragments().get(1);
        // The confirm dialog lives in the settings fragment's child fragment manager, not the
        // activity's.
        DialogFragment dialog = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("two_button_dialog");
        tap(dialog.getView().findViewById(R.id.right_btn_text));
        Intent intent = nextActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        // The right button asks the system to add this app's admin receiver and supplies an
        // explanation.
        assertEquals(admin, intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertNotNull(intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));

        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(admin);
        // Calling onResume makes the fragment read the admin state again, so the switch shows the
        // newly active admin.
        settings.onResume();
        idle();
        assertTrue(((CompoundButton) row(5).findViewById(R.id.switch_btn)).isChecked());

        // Tapping the row while it is active removes the admin and clears the switch.
        tap(row(5));
        assertFalse(policy.isAdminActive(admin));
        assertFalse(((CompoundButton) row(5).findViewById(R.id.switch_btn)).isChecked());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        tap(row(6));
        Intent intent = nextActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(main.getString(R.string.app_url)), intent.getData());
        // The store page link from app_url is opened with the intent limited to a single store
        // package.
        assertEquals("com.android.vending", intent.getPackage());
    }
}
