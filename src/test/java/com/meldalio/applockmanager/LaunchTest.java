package com.meldalio.applockmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does and follows the screens it opens; the README's start
 * command runs it and it writes target/screen.png of the last one.
 */
public class LaunchTest extends AppTest {

    /**
     * Starts the launcher activity of the manifest, lets it run for the given time and returns the
     * activity showing then.
     */
    public static Activity launch(Duration wait) throws Exception {
        // Uses the launcher intent from the merged manifest, so the test follows whichever
        // activity is declared as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(launcher), wait);
    }

    public static Activity start(Intent intent) throws Exception {
        // setup creates, starts, resumes and shows the activity, so its views are laid out before
        // it is returned.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Printed so that the output of a run lists each screen it passed through.
        System.out.println("Showing: " + activity.getClass().getName());
        return activity;
    }

    /**
     * Lets the app run for the given time, opening each activity that the showing one starts.
     */
    public static Activity follow(Activity activity, Duration wait) throws Exception {
        // Works in 100 ms steps and takes at most one started activity per step. Only intents with
        // a component are followed, since start needs a class name.
        for (long waited = 0; waited < wait.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        return activity;
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    public static void screenshot(View root, String name) throws Exception {
        // The view has to be laid out already, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void freshInstallStartsAtTheFirstOnboardingStep() throws Exception {
        // Two seconds of app time for the screens it opens in turn.
        Activity activity = launch(Duration.ofSeconds(2));
        screenshot(activity, "screen.png");

        // AppTest clears the preferences, so this run behaves as a fresh install.
        assertTrue(activity instanceof OnBoardingActivity);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        TextView start = activity.findViewById(R.id.start_btn);
        assertTrue(start.isShown());
    }
}
