package com.meldalio.applockmanager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import app.lock.LockPrefs;

/**
 * Each test starts as a fresh install: the preference singleton of the last test is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * LockPrefs keeps a static field named "instance". Clearing it makes the next getInstance
     * build a new one, so the field name must stay in step with that class.
     */
    @After
    public void dropPreferences() throws Exception {
        Field instance = LockPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
