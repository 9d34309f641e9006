/*
 * Runs once when the app process starts, before any activity, and prepares shared state. It
 * installs multidex, gives the LockPrefs singleton this context, then initializes mobile ads with
 * a default request configuration.
 */
package com.meldalio.applockmanager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import app.lock.LockPrefs;

public class AppLockApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        LockPrefs.getInstance().init(this);
        MobileAds.initialize(this);

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

}
