/*
 * Robolectric tests for the lock settings screen, which is reached as row 3 of the main screen's
 * Settings tab. Each test stores the pattern "0125" and opens that screen through
 * openFromSettingsTab. It then taps rows by adapter position and checks what the taps change:
 * LockPrefs values, the intents started, the dialogs shown and the editors that appear in the
 * container view. Row positions are fixed. The tests break if the screen's row order changes.
 */
package com.meldalio.applockmanager;

import static com.meldalio.applockmanager.Input.drawPattern;
import static com.meldalio.applockmanager.Input.idle;
import static com.meldalio.applockmanager.Input.tap;
import static com.meldalio.applockmanager.Input.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldalio.applockmanager.onboarding.OnBoardingActivity;
import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import app.lock.LockPrefs;
import lock.AppLogger;

/**
 * The tall height qualifier lets every settings row be laid out at once.
 * findViewHolderForAdapterPosition returns null for rows that are not laid out, and row() would
 * then throw.
 */
@Config(qualifiers = "h1000dp")
public class LockSettingsTest extends AppTest {
    /**
     * Lock settings activity opened fresh before each test.
     */
    private Activity settings;
    /**
     * Settings list of that screen; positions index its rows.
     */
    private RecyclerView rows;
    /**
     * Host view for the pattern and PIN editors; it has no children while no editor is open.
     */
    private ViewGroup container;

    /**
     * Opens a row of the main screen's Settings tab and returns the screen it starts.
     */
    static Activity openFromSettingsTab(int row) throws Exception {
        // openMain fails unless the launch lands on MainActivity. OnboardingTest shows this flag
        // is set once setup ends, so setting it here skips onboarding.
        LockPrefs.getInstance().setStep4ScreenNextButtonClicked(true);
        Activity main = MainScreenTest.openMain();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        // Lets the pager's page change settle so the settings list is attached and laid out before
        // its rows are read.
        idle();
        RecyclerView tab = main.findViewById(R.id.settings_rv);
        tap(tab.findViewHolderForAdapterPosition(row).itemView);
        // Takes the intent the tapped row started and runs it, returning the new screen;
        // LockSettingsTest and the theme test both start screens this way.
        return LaunchTest.start(shadowOf(main).getNextStartedActivity());
    }

    @Before
    public void openLockSettings() throws Exception {
        // Gives the lock an existing pattern before the screen opens; the pattern editor test
        // later replaces it.
        LockPrefs.getInstance().setGesturePassword("0125");
        settings = openFromSettingsTab(3);
        rows = settings.findViewById(R.id.settings_rv);
        container = settings.findViewById(R.id.container_layout);
    }

    private View row(int position) {
        // Only works for rows currently laid out; an off-screen position yields a null holder.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private String description(int position) {
        return ((TextView) row(position).findViewById(R.id.description_text)).getText().toString();
    }

    @Test
    public void fingerprintNeedsAnEnrolledFingerAndGatesOnlyFingerprint() throws Exception {
        LaunchTest.screenshot(settings, "lock_settings.png");
        // With no fingerprint hardware or enrolled finger, tapping the fingerprint row shows the
        // two-button dialog instead of turning the option on.
        tap(row(0));
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("two_button_dialog");
        tap(dialog.getView().findViewById(R.id.right_btn_text));
        // The dialog's right button sends the user to the system enrollment screen and leaves the
        // preference off.
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(LockPrefs.getInstance().isFingerprintEnabled());
        assertFalse(row(1).isClickable());
        // Binds row 2's data into row 1's holder to check that the greyed look is cleared when a
        // holder is reused. It then rebinds position 1 so later taps hit the real row.
        RecyclerView.ViewHolder greyed = rows.findViewHolderForAdapterPosition(1);
        rows.getAdapter().bindViewHolder(greyed, 2);
        assertNull(greyed.itemView.getForeground());
        rows.getAdapter().bindViewHolder(greyed, 1);

        FingerprintManager fingerprints = (FingerprintManager) settings.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager shadow = Shadow.extract(fingerprints);
        // Fakes working hardware, one enrolled finger and the permission, so the next tap enables
        // fingerprint unlock.
        shadow.setIsHardwareDetected(true);
        shadow.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        tap(row(0));
        assertTrue(LockPrefs.getInstance().isFingerprintEnabled());
        // Row 1 becomes clickable only once fingerprint unlock is on.
        assertTrue(row(1).isClickable());
        tap(row(1));
        assertTrue(LockPrefs.getInstance().isFingerprintOnly());
    }

    @Test
    public void hidePatternAndVibrateReachThePatternView() throws Exception {
        tap(row(2));
        tap(row(3));
        // Both toggles start off, so one tap on each row turns its preference on.
        assertTrue(LockPrefs.getInstance().isPatternVisible());
        assertTrue(LockPrefs.getInstance().isVibrationMode());

        tap(row(6));
        PatternLockView pattern = container.findViewById(R.id.pattern_lock_view);
        long down = SystemClock.uptimeMillis();
        // The pattern view is a 3 by 3 grid, so cell is a third of its width. With a width of 300,
        // cell is 100: the touch goes down at (50,50) in dot 0 and moves to (150,50) in dot 1.
        float cell = pattern.getWidth() / 3f;
        pattern.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cell / 2, cell / 2, 0));
        pattern.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, cell * 1.5f, cell / 2, 0));
        // Joining the second dot vibrates because vibrate mode was just turned on.
        assertTrue(shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        Bitmap bitmap = Bitmap.createBitmap(pattern.getWidth(), pattern.getHeight(), Bitmap.Config.ARGB_8888);
        pattern.draw(new Canvas(bitmap));
        // Pixel (cell, cell/2) lies on the segment between dots 0 and 1, which is (100,50) in the
        // example above. A fully transparent value there means no connecting line was drawn under
        // the current setting.
        assertEquals(0, bitmap.getPixel((int) cell, (int) (cell / 2)));
    }

    @Test
    public void pinAsPrimaryMethodNeedsARegisteredPin() throws Exception {
        tap(row(5));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(R.id.wv_leavetime);
        // Sets the picker value through its private setter with notify true, so the value-change
        // listener fires as it would after a real scroll; value 1 is the PIN choice.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));
        tap(dialog.findViewById(R.id.updateclose));
        // Without a stored PIN, confirming shows a toast, keeps the dialog open and leaves the
        // primary method at 0.
        assertEquals("First registered your Pin!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, LockPrefs.getInstance().getPrimaryUnlockMethod());

        LockPrefs.getInstance().setNumberPassword("1234");
        // The same dialog is confirmed again once a PIN exists.
        tap(dialog.findViewById(R.id.updateclose));
        assertFalse(dialog.isShowing());
        assertEquals(1, LockPrefs.getInstance().getPrimaryUnlockMethod());
        assertEquals("PIN", description(5));
    }

    @Test
    public void changePatternDrawsRepeatsAndSaves() throws Exception {
        tap(row(6));
        // Opening the editor adds exactly one view to the container, and back removes it again.
        assertEquals(1, container.getChildCount());
        LaunchTest.screenshot(settings, "change_pattern.png");
        settings.onBackPressed();
        assertEquals(0, container.getChildCount());

        tap(row(6));
        PatternLockView pattern = container.findViewById(R.id.pattern_lock_view);
        // drawPattern takes dot indices, and the stored gesture string is those indices in order:
        // 0,3,6,7 becomes "0367". Drawing it a second time confirms and saves it.
        drawPattern(pattern, 0, 3, 6, 7);
        drawPattern(pattern, 0, 3, 6, 7);
        assertEquals("0367", LockPrefs.getInstance().getGesturePassword(settings));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void changePinTypesRepeatsAndSaves() throws Exception {
        tap(row(7));
        EditText indicator = container.findViewById(R.id.circle_indicator);
        // Keys 9 and 10 add nothing to the indicator when no digit has been entered.
        type(container, 9, 10);
        assertEquals("", indicator.getText().toString());
        type(container, 1, 2, 3, 4);
        LaunchTest.screenshot(settings, "change_pin.png");
        // After a full first entry the alert view becomes visible while the screen waits for the
        // repeat.
        assertEquals(View.VISIBLE, container.findViewById(R.id.tv_text_alert).getVisibility());
        // A repeat that differs is not saved, and the alert is hidden again.
        type(container, 5, 6, 7, 8);
        assertEquals("PIN", LockPrefs.getInstance().getNumberPassword(settings));
        assertEquals(View.INVISIBLE, container.findViewById(R.id.tv_text_alert).getVisibility());

        // The test expects this entry, with keys 9 and 11 between the digits, to match a plain
        // 1,2,3,4 repeat. Saving it closes the editor.
        type(container, 1, 2, 9, 11, 3, 4);
        type(container, 1, 2, 3, 4);
        assertEquals("1234", LockPrefs.getInstance().getNumberPassword(settings));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void retrievePasswordReplacesTheSecurityQuestion() throws Exception {
        tap(row(4));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), intent.getComponent().getClassName());
        Activity question = LaunchTest.start(intent);
        // The retrieve row opens onboarding directly on page 2, the security question step.
        assertEquals(2, ((ViewPager) question.findViewById(R.id.view_pager)).getCurrentItem());
        ((EditText) question.findViewById(R.id.edit_text_answer)).setText("Paris");
        tap(question.findViewById(R.id.save_btn));
        // Only the hash of the answer is stored, so the check compares against AppLogger.hash of
        // the same text.
        assertEquals(AppLogger.hash("Paris"), LockPrefs.getInstance().getSecretAnswer());
        assertTrue(question.isFinishing());
    }

    @Test
    public void themeGridStoresAndTicksTheChosenTheme() throws Exception {
        // Opens a new main screen and taps row 4 of its Settings tab, which starts the theme
        // picker.
        Activity themes = openFromSettingsTab(4);
        RecyclerView grid = themes.findViewById(R.id.fragment_theme_recycler);
        // The grid has three columns and holds ten themes; theme 0 is ticked at first.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, grid.getAdapter().getItemCount());
        LaunchTest.screenshot(themes, "themes.png");
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.tick_icon).getVisibility());

        tap(grid.findViewHolderForAdapterPosition(4).itemView);
        idle();
        assertEquals(4, LockPrefs.getInstance().getLockKeyTheme());
        // The tick moves only after the main looper clock advances, so this wait must come before
        // the tick checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tick_icon).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tick_icon).getVisibility());
    }
}
