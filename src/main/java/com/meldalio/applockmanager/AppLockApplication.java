package com.meldalio.applockmanager;

import com.google.android.gms.ads.c_2;

import i3.m_2;

import app.lock.LockPrefs;

import y0.a_2;
import y0.b_2;

/**
 * Application entry point; onCreate runs the setup calls in order before any activity or service
 * starts.
 */
public class AppLockApplication extends b_2 {

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.l(this);
        // Preferences are initialised here so every later LockPrefs.getInstance() caller finds
        // them ready.
        LockPrefs.getInstance().init(this);
        m_2.a(this);

        c_2 requestConfiguration = new c_2.a_2().a();
        m_2.b(requestConfiguration);
    }

}
