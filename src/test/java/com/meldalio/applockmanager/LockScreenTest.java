/*
 * Drives the lock service end to end under Robolectric. setUp installs two apps, locks only
 * com.example.bank, and stores pattern 0125 and PIN 2468. Each test starts AppCheckerService with
 * the intent the main screen sends. It fakes app switches with usage events and finds the lock
 * overlay among the windows the window manager holds. The tests then draw patterns, type PINs and
 * send keys and broadcasts, and check the overlay, toasts, tones, started intents and alarms.
 * AppTest drops the preference singleton after each test, so the settings made here do not carry
 * into the next test.
 */
package com.meldalio.applockmanager;

import static com.meldalio.applockmanager.Input.drawPattern;
import static com.meldalio.applockmanager.Input.idle;
import static com.meldalio.applockmanager.Input.tap;
import static com.meldalio.applockmanager.Input.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalio.applockmanager.activities.SecretCheckActivity;
import com.meldalio.applockmanager.services.AppCheckerService;
import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import app.lock.LockPrefs;
import app.lock.ThemeColors;
import lock.AppLogger;

public class LockScreenTest extends AppTest {
    private Application app;
    /**
     * Robolectric's ServiceController for AppCheckerService, not the app's class of the same name;
     * tests use it to send further start commands and to destroy the service.
     */
    private ServiceController<AppCheckerService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OnboardingTest.installApp("com.example.bank", "Bank");
        // Maps stays unlocked, giving an app to switch to so that bank can come back to the front.
        OnboardingTest.installApp("com.example.maps", "Maps");
        LockPrefs.getInstance().setFlag("com.example.bank", true);
        // The pattern is stored as its cell sequence: 0,1,2,5 is the top row, then the right cell
        // of the middle row, which is what drawPattern(pattern(), 0, 1, 2, 5) draws.
        LockPrefs.getInstance().setGesturePassword("0125");
        LockPrefs.getInstance().setNumberPassword("2468");
    }

    /**
     * Starts the service with the intent that the main screen starts it with.
     */
    private void startService() throws Exception {
        // Set before openMain; the service start that the main screen then issues is read from the
        // application's shadow and run through buildService.
        LockPrefs.getInstance().setStep4ScreenNextButtonClicked(true);
        MainScreenTest.openMain();
        Intent start = shadowOf(app).getNextStartedService();
        // create runs onCreate first, then startCommand(0, 1) delivers the intent with no flags
        // and start id 1.
        service = Robolectric.buildService(AppCheckerService.class, start).create().startCommand(0, 1);
    }

    static void bringToFront(String packageName) throws Exception {
        // The short sleep gives each event a later wall-clock stamp than the one before, since
        // stamps come from System.currentTimeMillis.
        Thread.sleep(2);
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        ((ShadowUsageStatsManager) Shadow.extract(usage)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(packageName).setTimeStamp(System.currentTimeMillis() - 1)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // Moves the main looper 1.1 seconds of fake time ahead, so that queued work in the service
        // can see the new foreground event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Returns the attached window view that holds the password frame, or null when no lock screen
     * is up; views that are no longer attached do not count.
     */
    static ViewGroup overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view.isAttachedToWindow() && view.findViewById(R.id.fragment_change_password_frame) != null) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private PatternLockView pattern() {
        return overlay().findViewById(R.id.pattern_lock_view);
    }

    private String message() {
        return ((TextView) overlay().findViewById(R.id.tv_text_title)).getText().toString();
    }

    @Test
    public void aLockedAppInFrontIsCoveredByThePatternLockScreen() throws Exception {
        LockPrefs.getInstance().setLockKeyTheme(3);
        startService();
        bringToFront("com.example.maps");
        // Maps is not locked, so bringing it forward shows no overlay.
        assertNull(overlay());

        bringToFront("com.example.bank");
        ViewGroup overlay = overlay();
        assertNotNull(overlay);
        // Theme 3, set above, must give the overlay the same background colour that ThemeColors
        // returns for 3.
        assertEquals(((ColorDrawable) ThemeColors.getThemeBackground(app, 3)).getColor(),
                ((ColorDrawable) overlay.getBackground()).getColor());
        assertNotNull(((android.widget.ImageView) overlay.findViewById(R.id.app_icon)).getDrawable());
        assertNotNull(pattern());
        LaunchTest.screenshot(overlay, "lock_pattern.png");
    }

    @Test
    public void anotherLockedAppIsLockedRightAfterAnUnlockAndOnReturn() throws Exception {
        // Both apps are locked here, so switching to maps right after bank unlocks must lock maps
        // at once.
        LockPrefs.getInstance().setFlag("com.example.maps", true);
        startService();
        bringToFront("com.example.bank");
        drawPattern(pattern(), 0, 1, 2, 5);
        bringToFront("com.example.maps");
        assertNotNull(overlay());

        // Mail is not installed in setUp and serves only as a third foreground app.
        bringToFront("com.example.mail");
        bringToFront("com.example.maps");
        // The return to maps must show a single lock screen in the frame, not a second one stacked
        // on the first.
        assertEquals(1, ((ViewGroup) overlay().findViewById(R.id.fragment_change_password_frame)).getChildCount());
    }

    @Test
    public void theRightPatternUnlocksAndTheRelockTimeIsHonoured() throws Exception {
        // A 30-second allowance, so bank switched away from and back to within that time stays
        // unlocked.
        LockPrefs.getInstance().setAllowedLeaveAment(true);
        LockPrefs.getInstance().setAllowedLeaveTime("30 seconds");
        startService();
        bringToFront("com.example.bank");
        drawPattern(pattern(), 0, 1, 2, 5);
        assertNull(overlay());

        bringToFront("com.example.maps");
        bringToFront("com.example.bank");
        assertNull(overlay());

        LockPrefs.getInstance().setAllowedLeaveAment(false);
        LockPrefs.getInstance().setAllowedLeaveTime("Immediately");
        // The changed values are also broadcast, with 0 and false turning the allowance off, so
        // the next return to bank locks again.
        app.sendBroadcast(new Intent("LOCK_SERVICE_LEAVERTIME").putExtra("LOCK_SERVICE_LEAVERTIME", 0L)
                .putExtra("LOCK_SERVICE_LEAVEAMENT", false));
        bringToFront("com.example.maps");
        bringToFront("com.example.bank");
        assertNotNull(overlay());
    }

    @Test
    public void wrongPatternsCountDownThenBlockWithGrowingLockouts() throws Exception {
        startService();
        bringToFront("com.example.bank");
        // 3,4,5,8 is the middle row, then the bottom-right cell, not the stored 0,1,2,5; one miss
        // leaves 4 attempts.
        drawPattern(pattern(), 3, 4, 5, 8);
        assertEquals("Wrong pattern, 4 attempts left", message());
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bringToFront("com.example.maps");
        bringToFront("com.example.bank");
        drawPattern(pattern(), 3, 4, 5, 8);
        drawPattern(pattern(), 3, 4, 5, 8);
        // No tone after the earlier misses, then exactly one after the next miss.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        drawPattern(pattern(), 3, 4, 5, 8);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        drawPattern(pattern(), 3, 4, 5, 8);
        drawPattern(pattern(), 3, 4, 5, 8);
        // Further misses end in a one-minute lockout toast.
        assertTrue(ShadowToast.showedToast("Too many attempts: wait 1 minutes"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds after the toast, the title shows a countdown; during the lockout even the
        // right pattern leaves the overlay up.
        assertTrue(message().startsWith("Try again in"));
        drawPattern(pattern(), 0, 1, 2, 5);
        assertNotNull(overlay());

        // Back closes the overlay, but the lockout survives: returning to bank shows the countdown
        // again.
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(overlay());
        bringToFront("com.example.maps");
        bringToFront("com.example.bank");
        assertTrue(message().startsWith("Try again in"));

        // 61 seconds outlast the one-minute lockout; five more misses then bring a two-minute
        // lockout, so lockouts grow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 5; i++) {
            drawPattern(pattern(), 3, 4, 5, 8);
        }
        assertTrue(ShadowToast.showedToast("Too many attempts: wait 2 minutes"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pinIsThePrimaryMethodUnlockScreen() throws Exception {
        // Unlock method 1 selects the PIN pad, so no pattern view is present.
        LockPrefs.getInstance().setPrimaryUnlockMethod(1);
        startService();
        bringToFront("com.example.bank");
        assertNull(pattern());
        LaunchTest.screenshot(overlay(), "lock_pin.png");
        type(overlay(), 1);
        View indicator = overlay().findViewById(R.id.circle_indicator);
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // After one digit, the centre of the first of four equal slots, at width/8, is opaque, and
        // 24 px to the right is transparent; for a width of 320 the checks fall at x = 40 and 64.
        // xhdpi fixes the pixel scale these offsets assume.
        int centre = indicator.getWidth() / 8;
        assertEquals(255, Color.alpha(bitmap.getPixel(centre, indicator.getHeight() / 2)));
        assertEquals(0, Color.alpha(bitmap.getPixel(centre + 24, indicator.getHeight() / 2)));
        // 1,3,5,7 completes four digits that are not 2468, which brings the toast and clears the
        // field; 2,4,6,8 then unlocks.
        type(overlay(), 3, 5, 7);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) overlay().findViewById(R.id.circle_indicator)).getText().toString());
        type(overlay(), 2, 4, 6, 8);
        assertNull(overlay());
    }

    @Test
    public void aRecognisedFingerprintUnlocks() throws Exception {
        // Fake hardware with one enrolled fingerprint and the permission granted; fingerprint-only
        // mode shows its panel and hides the password frame.
        FingerprintManager fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        LockPrefs.getInstance().setFingerprintEnabled(true);
        LockPrefs.getInstance().setFingerprintOnly(true);
        startService();
        bringToFront("com.example.bank");
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.only_for_finger_print).getVisibility());
        assertEquals(View.INVISIBLE, overlay().findViewById(R.id.fragment_change_password_frame).getVisibility());
        // Reports a match to the pending authentication; idle lets the callback run and remove the
        // overlay.
        shadow.authenticationSucceeds();
        idle();
        assertNull(overlay());
    }

    @Test
    public void backHomeAndRecentsLeaveTheLockScreen() throws Exception {
        startService();
        bringToFront("com.example.bank");
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(overlay());
        // Back removes the overlay and starts an activity with the HOME category.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        bringToFront("com.example.maps");
        bringToFront("com.example.bank");
        assertNotNull(overlay());
        // homekey is the reason the system gives when Home is pressed; the overlay closes on it.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertNull(overlay());
    }

    @Test
    public void forgotPasswordChecksTheSecretAnswerThenSetsANewPattern() throws Exception {
        LockPrefs.getInstance().setSecretQuestionId(2);
        // Only the hash of Paris is stored, so the screen must hash the typed answer to match it.
        LockPrefs.getInstance().setSecretAnswer(AppLogger.hash("Paris"));
        startService();
        bringToFront("com.example.bank");
        // Maps is unlocked, so the overlay that stays up still belongs to bank, whose package the
        // forgot icon passes on.
        bringToFront("com.example.maps");
        tap(overlay().findViewById(R.id.forget_password_iv));
        assertNull(overlay());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.bank", intent.getStringExtra("RUNNING_PACKAGE_NAME"));
        Activity check = LaunchTest.start(intent);
        assertTrue(check instanceof SecretCheckActivity);
        assertEquals(LockPrefs.getInstance().questions[2], ((TextView) check.findViewById(R.id.question_text)).getText().toString());

        // An empty answer, then a wrong one, then Paris: each save shows the toast for its case,
        // and only the right answer opens the new-pattern screen.
        tap(check.findViewById(R.id.save_btn));
        assertEquals("Please enter an answer", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.edit_text_answer)).setText("London");
        tap(check.findViewById(R.id.save_btn));
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.edit_text_answer)).setText("Paris");
        tap(check.findViewById(R.id.save_btn));
        PatternLockView newPattern = ((ViewGroup) check.findViewById(R.id.frame_layout)).findViewById(R.id.pattern_lock_view);
        // Drawn twice, as the new pattern and its confirmation; afterwards the stored value is
        // 2468 and the screen finishes.
        drawPattern(newPattern, 2, 4, 6, 8);
        drawPattern(newPattern, 2, 4, 6, 8);
        assertEquals("2468", LockPrefs.getInstance().getGesturePassword(check));
        assertTrue(check.isFinishing());
    }

    @Test
    public void theServiceStaysInTheForegroundAndComesBackWhileTheLockIsOn() throws Exception {
        startService();
        // A service started with startForegroundService must post a notification; the shadow
        // records the last one.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        service.startCommand(0, 2);
        while (shadowOf(app).getNextStartedService() != null) ;
        service.destroy();
        idle();
        // With the lock on, destroy asks for a restart; the restart is only recorded, so nothing
        // covers bank afterwards.
        assertEquals(AppCheckerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        bringToFront("com.example.maps");
        bringToFront("com.example.bank");
        assertNull(overlay());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        service = Robolectric.buildService(AppCheckerService.class).create().startCommand(0, 1);
        while (shadowOf(alarms).getNextScheduledAlarm() != null) ;
        service.get().onTaskRemoved(new Intent());
        // That alarm's PendingIntent targets AppCheckerService again.
        Intent restart = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppCheckerService.class.getName(), restart.getComponent().getClassName());

        // With the lock off, destroying the service starts no replacement.
        LockPrefs.getInstance().setAppLockState(false);
        ServiceController<AppCheckerService> off = Robolectric.buildService(AppCheckerService.class).create().startCommand(0, 1);
        off.destroy();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
