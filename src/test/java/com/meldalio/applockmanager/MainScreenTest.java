/*
 * Robolectric tests for the main screen, built on three fake launcher apps of which only Bank
 * starts locked. They cover locking an app from the list, filtering the list by search text, the
 * quit prompt on back, the autostart prompt and the services started on open. openMain is shared
 * with LockSettingsTest and SettingsTabTest, which begin from the same screen.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldalio.applockmanager.activities.MainActivity;
import com.meldalio.applockmanager.receiver.LockRestarterBroadcastReceiver;
import com.meldalio.applockmanager.services.AppCheckerService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.lock.LockPrefs;

public class MainScreenTest extends AppTest {

    @Before
    public void setUpApps() {
        // Each app gets a label and a launcher entry, so the app list has exactly three rows.
        OnboardingTest.installApp("com.example.mail", "Mail");
        OnboardingTest.installApp("com.example.maps", "Maps");
        OnboardingTest.installApp("com.example.bank", "Bank");
        LockPrefs.getInstance().setFlag("com.example.bank", true);
        // Marks onboarding as finished so launches open the main screen.
        LockPrefs.getInstance().setStep4ScreenNextButtonClicked(true);
    }

    static Activity openMain() throws Exception {
        // Fails the test unless the launch ends on MainActivity.
        Activity main = LaunchTest.launch(Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        return main;
    }

    private static TextView label(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_item_vh_label);
    }

    private static int lockImage(RecyclerView list, int position) {
        ImageView image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_lock_image);
        // Returns the drawable resource id the lock icon was created from, so locked and unlocked
        // states can be compared as ic_lock or ic_unlock.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingAnAppFlipsAndSavesItsLock() throws Exception {
        Activity main = openMain();
        // Gives the list's delayed loading a second on the main looper before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchTest.screenshot(main, "main.png");
        RecyclerView list = main.findViewById(R.id.fragment_all_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // Bank is the only locked app and sits at position 0 showing the lock icon; position 1 is
        // Mail, still unlocked.
        assertEquals("Bank", label(list, 0).getText().toString());
        assertEquals(R.drawable.ic_lock, lockImage(list, 0));
        assertEquals(R.drawable.ic_unlock, lockImage(list, 1));

        // One tap on an unlocked app stores its lock flag and swaps its icon.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(LockPrefs.getInstance().getFlag("com.example.mail"));
        assertEquals(R.drawable.ic_lock, lockImage(list, 1));
    }

    private static void search(SearchView searchView, String query, RecyclerView list, int expected) throws Exception {
        // Sets the text without submitting, so only filtering by typed text is exercised.
        searchView.setQuery(query, false);
        // The filter result arrives asynchronously. Real 20 ms sleeps let that work finish and
        // idle() runs what it posts back, up to 250 tries or about 5 seconds. The loop exits as
        // soon as the count matches, and the assert below reports a timeout as a count mismatch.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != expected; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(expected, list.getAdapter().getItemCount());
        // Advances the main looper clock so delayed posts from the list change run before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void searchFiltersTheAppsByLabel() throws Exception {
        Activity main = LaunchTest.launch(Duration.ofMillis(1200));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // A first query is typed and settled before the list is read.
        searchView.setQuery("M", false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.findViewById(R.id.fragment_all_recycler);

        // "MA" keeps two rows, Mail and Maps, with Mail first; the empty query restores all three.
        search(searchView, "MA", list, 2);
        assertEquals("Mail", label(list, 0).getText().toString());
        search(searchView, "", list, 3);

        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        idle();
        // On the Settings page the search view is hidden.
        assertEquals(View.GONE, searchView.getVisibility());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        Activity main = openMain();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the screen open, and the positive button on a second back
        // press finishes it.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void autostartPromptOpensTheMakersScreenUntilTicked() throws Exception {
        // Overwrites Build.MANUFACTURER so the app takes its branch for that maker and shows the
        // autostart prompt.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        FragmentActivity main = (FragmentActivity) openMain();
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("two_button_dialog");
        assertNotNull(prompt);
        View dialogView = prompt.getView();
        tap(dialogView.findViewById(R.id.checkBox));
        // Ticking the checkbox sets this preference.
        assertTrue(LockPrefs.getInstance().isUsageAccessGranted());
        tap(dialogView.findViewById(R.id.right_btn_text));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The right button starts the maker's settings package.
        assertEquals("com.miui.securitycenter", intent.getComponent().getPackageName());

        Activity again = openMain();
        // With the box ticked, a second open shows no prompt.
        assertNull(((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("two_button_dialog"));
    }

    @Test
    public void openingTheMainScreenStartsTheLockServiceAndItsMonitoring() throws Exception {
        openMain();
        Context app = RuntimeEnvironment.getApplication();
        // Opening the main screen starts AppCheckerService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppCheckerService.class.getName(), service.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // It also schedules an alarm whose pending intent targets the restarter receiver.
        Intent monitor = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LockRestarterBroadcastReceiver.class.getName(), monitor.getComponent().getClassName());
    }
}
