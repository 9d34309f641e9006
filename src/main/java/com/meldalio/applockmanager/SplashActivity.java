/*
 * Shows the splash layout, then after one second routes on. Until the fourth onboarding step has
 * been passed it starts onboarding; after that it builds the sorted list of launchable apps and
 * passes it to the main screen. The splash finishes in both cases, so Back does not return to it.
 */
package com.meldalio.applockmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.meldalio.applockmanager.activities.MainActivity;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.lock.LockPrefs;
import app.model.AppInfo;

/**
 * Launcher screen: leads to onboarding until it is done, then to the main screen with the
 * launchable apps.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_splash);
        // The delayed call runs on the main looper, so loadApps and the next activity start both
        // happen on the UI thread one second later.
        new Handler(Looper.getMainLooper()).postDelayed(this::openNext, 1000L);
    }

    private void openNext() {
        if (LockPrefs.getInstance().isStep4ScreenNextButtonClicked()) {
            // The whole list is built before the start and travels under the extra key
            // "PARSE_ABLE_OBJECT", which the receiving screen must read with the same key.
            startActivity(new Intent(this, MainActivity.class).putParcelableArrayListExtra("PARSE_ABLE_OBJECT", loadApps(this)));
        } else {
            startActivity(new Intent(this, OnBoardingActivity.class));
        }
        // Finishing here also matters after onboarding, which restarts the splash and relies on
        // this second pass to reach the main screen.
        finish();
    }

    /**
     * Every launchable app but this one, by label, locked as its flag says.
     */
    static ArrayList<AppInfo> loadApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // Excludes this app itself, so it cannot appear in its own lock list.
            if (!packageName.equals(context.getPackageName())) {
                apps.add(new AppInfo(info.loadLabel(packageManager).toString(), packageName, LockPrefs.getInstance().getFlag(packageName)));
            }
        }
        // Sorted by label ignoring case; e.g. "camera", "Browser", "Clock" come out as Browser,
        // camera, Clock.
        Collections.sort(apps, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        return apps;
    }
}
