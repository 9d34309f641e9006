/*
 * Runs as a background service that checks once a second which package is in the foreground and,
 * when that package's flag in LockPrefs is set, covers the screen with a window-manager overlay
 * that must be unlocked before the app can be used. The polling Runnable gets the foreground
 * package from getForegroundPackage. It compares it with the last locked package and with a grace
 * period after the last unlock, then calls showLockScreen, which chooses the unlock views and
 * attaches the one overlay root built in onCreate. Callbacks from the unlock views, the back key
 * and broadcasts all end in handleOverlayAction, which detaches the overlay, unregisters the lock
 * helper and clears overlayShown. onCreate must run before any start command, since it builds
 * every view that the checker and callbacks touch.
 */
package com.meldalio.applockmanager.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.activities.SecretCheckActivity;
import com.meldalio.applockmanager.receiver.ApplicationAddedBroadcastReceiver;
import com.meldalio.applockmanager.receiver.LockRestarterBroadcastReceiver;

import lock.AppLogger;
import app.lock.AppUtils;
import app.lock.FingerPrintHelper;
import app.lock.ForegroundNotifier;
import app.lock.LockHelper;
import app.lock.LockPrefs;
import app.lock.ThemeColors;

import app.lock.overlay.IconOverlayView;

import app.lock.overlay.PatternUnlockLayout;

import java.util.Date;
import java.util.List;

import listener.OverlayActionListener;
import listeners.OverlayScreenListener;

public class AppCheckerService extends Service implements OverlayScreenListener, OverlayActionListener {
    /**
     * Wall-clock milliseconds of the last unlock through action 0 or 1; 0 means none since
     * registerReceivers reset it, and then no grace period applies.
     */
    private static long lastLeaveTime;
    /**
     * Grace period length in milliseconds, compared with the time elapsed since lastLeaveTime;
     * loaded from LockPrefs and replaced by the LOCK_SERVICE_LEAVERTIME broadcast.
     */
    private static long leaveTimeout;
    /**
     * leaveAllowed switches the grace period on or off; lockEnabled decides whether onDestroy and
     * onTaskRemoved arrange a restart. Both are static, so they are shared by every instance of
     * the service.
     */
    private static boolean leaveAllowed, lockEnabled;
    private ActivityManager activityManager;
    private Handler handler;
    /**
     * Blocks the checker from showing the lock screen again while one is attached.
     */
    private boolean overlayShown = false;
    /**
     * currentActivity is the last flagged package the checker acted on, or "" once a package
     * without its flag comes to the front; topActivity is the latest poll result.
     */
    private String currentActivity = "", topActivity = "";
    private LockHelper lockHelper;
    private ApplicationAddedBroadcastReceiver packageReceiver;
    /**
     * The single root view added to and removed from the window manager; overlayFrame inside it
     * holds the current unlock child.
     */
    private ConstraintLayout overlayLayout;
    private FrameLayout overlayFrame;
    private LockStateReceiver screenReceiver;
    private WindowManager windowManager;
    private WindowManager.LayoutParams overlayParams;
    private AppCompatTextView forgotPasswordText;
    private AppCompatImageView fingerPrintOnlyIcon, fingerPrintIcon;
    /**
     * Only assigned on Lollipop and later, which is the only case in which getForegroundPackage
     * uses it.
     */
    UsageStatsManager usageStatsManager;


    /**
     * Builds a new unlock child each time: a primary unlock method of 0 gives the pattern layout,
     * and any other value gives the icon view. Both report back to this service as their
     * OverlayScreenListener.
     */
    private void showOverlay(String packageName) {

        RelativeLayout overlay;
        if (LockPrefs.getInstance().getPrimaryUnlockMethod() == 0) {

            PatternUnlockLayout patternUnlockLayout = new PatternUnlockLayout(this);
            patternUnlockLayout.setOverlayScreenListener(this);
            patternUnlockLayout.setImageIcon(packageName);
            overlay = patternUnlockLayout;
        } else {
            IconOverlayView iconOverlayView = new IconOverlayView(this);
            iconOverlayView.setOverlayScreenListener(this);
            iconOverlayView.setImageIcon(packageName);
            overlay = iconOverlayView;
        }
        // A locked app that returns while its lock screen is still up gets a fresh unlock child in
        // the same attached root layout.
        overlayFrame.removeAllViews();
        overlayFrame.addView(overlay);
        // WindowManager throws if a view that is already attached is added again, so the root is
        // added only while it has no parent.
        if (overlayLayout.getParent() == null) {
            windowManager.addView(overlayLayout, overlayParams);
        }
    }

    /**
     * Always returns false, so the checker's exclusion test never skips a package.
     */
    private boolean isExcluded(String packageName) {
        return false;
    }

    /**
     * Applies the theme background and registers the lock helper before choosing the layout. On
     * Marshmallow and later it picks fingerprint only, fingerprint plus an unlock child, or an
     * unlock child only. Below Marshmallow it always shows the unlock child alone.
     */
    private void showLockScreen(String packageName) {
        Log.d("Applockdev", "" + LockPrefs.getInstance().getPrimaryUnlockMethod());
        overlayLayout.setBackground(ThemeColors.getThemeBackground(this, LockPrefs.getInstance().getLockKeyTheme()));
        AppUtils.registerLockHelper(this, lockHelper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fingerprint-only case: the frame is hidden and the root is attached here without
            // calling showOverlay, so no unlock child is added. The other branches set the frame
            // visible again, so a later show does not inherit the hidden frame.
            if (LockPrefs.getInstance().isFingerprintEnabled() && LockPrefs.getInstance().isFingerprintOnly() && LockPrefs.getInstance().isFingerprintEnabled()) {
                fingerPrintOnlyIcon.setVisibility(View.VISIBLE);
                fingerPrintOnlyIcon.setVisibility(View.VISIBLE);
                new FingerPrintHelper(this, this);
                fingerPrintIcon.setVisibility(View.INVISIBLE);
                overlayFrame.setVisibility(View.INVISIBLE);
                if (overlayLayout.getParent() == null) {
                    windowManager.addView(overlayLayout, overlayParams);
                }
                return;
            } else if (LockPrefs.getInstance().isFingerprintEnabled()) {
                new FingerPrintHelper(this, this);
                overlayFrame.setVisibility(View.VISIBLE);
                fingerPrintOnlyIcon.setVisibility(View.INVISIBLE);
                fingerPrintIcon.setVisibility(View.VISIBLE);
            } else {
                fingerPrintOnlyIcon.setVisibility(View.INVISIBLE);
                fingerPrintIcon.setVisibility(View.INVISIBLE);
                overlayFrame.setVisibility(View.VISIBLE);
            }
        } else {
            fingerPrintOnlyIcon.setVisibility(View.INVISIBLE);
            fingerPrintIcon.setVisibility(View.INVISIBLE);
            overlayFrame.setVisibility(View.VISIBLE);
        }
        showOverlay(packageName);
    }

    @Override
    public void onOverlayShown() {
    }

    /**
     * A dismiss request counts as action 0, so it starts the grace period in the same way as an
     * unlock.
     */
    @Override
    public void onDismissRequested() {
        handleOverlayAction(0);
    }

    @Override
    public void onOverlayClosed(int result) {
        handleOverlayAction(result);
    }

    /**
     * Action codes: 0 and 1 record lastLeaveTime and detach; 2 detaches without recording a time;
     * -1 sends the user to the home screen and then detaches. Any other value only clears
     * overlayShown.
     */
    @Override
    public void handleOverlayAction(int action) {
        switch (action) {
            case 1:
            case 0:
                //do not perform full action if already removed
                if (overlayLayout.getParent() == null) {
                    return;
                }
                // Starts the grace period. Example: unlocked at 100000 with leaveTimeout 5000, a
                // locked app that comes to the front at 103000 gives 3000 < 5000, so no lock
                // screen appears if leaveAllowed is set.
                lastLeaveTime = new Date().getTime();
                overlayFrame.removeAllViews();
                windowManager.removeViewImmediate(overlayLayout);
                AppUtils.unregisterLockHelper(this, lockHelper);
                break;
            // Used by the forgot-password click; lastLeaveTime is not updated here.
            case 2:
                overlayFrame.removeAllViews();
                windowManager.removeViewImmediate(overlayLayout);
                AppUtils.unregisterLockHelper(this, lockHelper);
                break;
            // Reached from the back key and from REMOVE_VIEW_FROM_MANAGER. The home screen is
            // launched even when the overlay is already detached.
            case -1:
                //remove overlay
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                if (overlayLayout.getParent() == null) {
                    return;
                }
                overlayFrame.removeAllViews();
                windowManager.removeViewImmediate(overlayLayout);
                AppUtils.unregisterLockHelper(this, lockHelper);
                break;
        }
        overlayShown = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        lockHelper = new LockHelper(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From Android O onward, the notification keeps the service running in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundNotifier.showNotification(this, "App Lock", "App Lock running in background");
        }

        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android O onward; earlier
        // releases use TYPE_PHONE.
        int typeOverlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        overlayParams = new WindowManager.LayoutParams
                (WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, typeOverlay,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        , PixelFormat.TRANSLUCENT);
        overlayParams.windowAnimations = android.R.style.Animation_Toast;
        // The root is inflated once with no parent and reused for every lock screen; the views
        // found below stay valid for the life of the service.
        overlayLayout = ((ConstraintLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_change_password, null));
        overlayFrame = overlayLayout.findViewById(R.id.fragment_change_password_frame);
        forgotPasswordText = overlayLayout.findViewById(R.id.forget_password_iv);
        fingerPrintOnlyIcon = overlayLayout.findViewById(R.id.only_for_finger_print);
        fingerPrintIcon = overlayLayout.findViewById(R.id.finger_print_iv);
        String text = getString(R.string.forgot_password_str);
        SpannableString content = new SpannableString(text);
        // The underline spans the whole string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        forgotPasswordText.setText(content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        }
        // Also loads the static lock settings from LockPrefs before any checker runs.
        registerReceivers();
        // The root must be focusable and hold focus for the key listener below to receive the back
        // key.
        overlayLayout.setFocusableInTouchMode(true);
        overlayLayout.requestFocus();
        overlayLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    handleOverlayAction(-1);
                    return true; // 返回true, 不执行back操作
                } else {
                    return false;
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed first, so no checker tick runs against an overlay that is being
        // torn down.
        handler.removeCallbacksAndMessages(null);
        if (overlayLayout.getParent() != null) {
            windowManager.removeViewImmediate(overlayLayout);
        }
        AppUtils.unregisterLockHelper(this, lockHelper);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundNotifier.cancelNotification(this);
        }

        // Asks the restarter receiver to bring the service back, but only while app lock is
        // enabled.
        if (lockEnabled) {
            Intent broadcastIntent = new Intent(this, LockRestarterBroadcastReceiver.class);
            broadcastIntent.putExtra("type", "lockservice");
            sendBroadcast(broadcastIntent);
        }
        // Both receivers were registered in onCreate through registerReceivers.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(packageReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new checker is posted on every start command, so repeated starts run several polling
        // loops at once, all on the one Handler that onDestroy clears.
        if (handler == null) {
            handler = new Handler();
        }
        TopActivityChecker checker = new TopActivityChecker();
        AppLogger.log("appdev", "in service");
        //running a job to determine the top-most activity per second
        handler.post(checker);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundNotifier.cancelNotification(this);
        }
        if (lockEnabled) {
            Intent restartIntent = new Intent(getApplicationContext(), this.getClass());
            restartIntent.setPackage(getPackageName());
            PendingIntent intervalIntent = PendingIntent.getService(getApplicationContext(), 1495, restartIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1500L, intervalIntent);
        }
    }

    @SuppressLint("NewApi")
    public String getForegroundPackage(Context context, ActivityManager activityManager) {

        String packageName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long endTime = System.currentTimeMillis();
            long beginTime = endTime - 10000;
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);

                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    packageName = event.getPackageName();

                }
            }
            if (!TextUtils.isEmpty(packageName)) return packageName;
        } else {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName componentInfo = tasks.get(0).topActivity;
                return componentInfo.getPackageName();
            }
        }
        return "";
    }

    /**
     * Registers two receivers: one for package added and removed events with the package data
     * scheme, and one for this service's lock actions and screen on/off.
     */
    public void registerReceivers() {
        packageReceiver = new ApplicationAddedBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");


        registerReceiver(packageReceiver, intentFilter);

        screenReceiver = new LockStateReceiver();

        intentFilter = new IntentFilter();
        intentFilter.addAction("LOCK_SERVICE_LEAVEAMENT");
        intentFilter.addAction("LOCK_SERVICE_LEAVERTIME");
        intentFilter.addAction("LOCK_SERVICE_LOCKSTATE");

        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("REMOVE_VIEW_FROM_MANAGER");

        // The static settings are reset from LockPrefs each time the receivers are registered,
        // which discards values set by earlier broadcasts.
        lastLeaveTime = 0;
        leaveAllowed = LockPrefs.getInstance().isAllowedLeaveAment();
        leaveTimeout = LockPrefs.getInstance().getLockTimeout();
        lockEnabled = LockPrefs.getInstance().isAppLockEnabled();
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these custom actions.
        ContextCompat.registerReceiver(this, screenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Only LEAVEAMENT and LEAVERTIME fall through to the final line, which updates leaveAllowed
     * from its extra; every other action returns early.
     */
    public class LockStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("LOCK_SERVICE_LEAVEAMENT".equals(intent.getAction())) {
                Log.d("demo3", "LOCK_SERVICE_LEAVEAMENTLOCK_SERVICE_LEAVEAMENT");
            } else if ("LOCK_SERVICE_LEAVERTIME".equals(intent.getAction())) {
                Log.d("demo3", "LOCK_SERVICE_LEAVERTIMELOCK_SERVICE_LEAVERTIME");
                // A missing extra keeps the current timeout.
                leaveTimeout = intent.getLongExtra("LOCK_SERVICE_LEAVERTIME", leaveTimeout);
            } else if ("LOCK_SERVICE_LOCKSTATE".equals(intent.getAction())) {
                Log.d("demo3", "LOCK_SERVICE_LOCKSTATELOCK_SERVICE_LOCKSTATE");
                // A missing extra keeps the current lock state.
                lockEnabled = intent.getBooleanExtra("LOCK_SERVICE_LOCKSTATE", lockEnabled);
                return;
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Log.d("demo3", "LOCK_SERVICE_LOCKSTATEScreen OFf");
                return;
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                Log.d("demo3", "LOCK_SERVICE_LOCKSTATEScreen ON");
                return;
            } else if ("REMOVE_VIEW_FROM_MANAGER".equals(intent.getAction())) {
                handleOverlayAction(-1);
                return;
            } else {
                return;
            }

            // Keeps the current value when the broadcast has no LOCK_SERVICE_LEAVEAMENT extra.
            leaveAllowed = intent.getBooleanExtra("LOCK_SERVICE_LEAVEAMENT", leaveAllowed);
        }
    }

    /**
     * One polling tick: it reads the foreground package, decides whether to show the lock screen
     * and schedules itself again.
     */
    private class TopActivityChecker implements Runnable {
        @Override
        public void run() {
            topActivity = getForegroundPackage(AppCheckerService.this, activityManager);
            //no app running detected or an excluded app, then do not future appLock
            if (!topActivity.equals("") && !isExcluded(topActivity)) {

                Log.d("applockdev Top Activity", topActivity);

                // A true flag marks the package as locked.
                boolean result = LockPrefs.getInstance().getFlag(topActivity);
                if (result) {

                    // Acts only when a different flagged package has come to the front and no lock
                    // screen is attached.
                    if (!topActivity.equals(currentActivity) && !overlayShown) {
                        Log.e("applockdev", "inside of top activity " + topActivity
                                + " current activity " + currentActivity);
                        // app has just opened
                        if (leaveAllowed && (lastLeaveTime != 0 && new Date().getTime() - lastLeaveTime < leaveTimeout)) {
                            Log.v("applockdev", "Allowed pause time has not arrived yet, does not open protection");

                        } else showLockScreen(topActivity);
                        // True only while the lock screen is up; handleOverlayAction clears it.
                        // currentActivity keeps the same package from being checked again on
                        // every tick until a package without its flag comes to the front.
                        overlayShown = overlayLayout.getParent() != null;
                        currentActivity = topActivity;
                        // The listener keeps the package that this lock screen covers, since the
                        // checker moves topActivity on (to "" after 10 s, or to another app) while
                        // the lock screen stays up.
                        // Action 2 then detaches the overlay without starting the grace period.
                        final String lockedPackage = topActivity;
                        // The listener is replaced on each new locked package, so a click always
                        // refers to the most recently locked one.
                        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!lockedPackage.isEmpty()) {


                                    Intent intent = new Intent(AppCheckerService.this, SecretCheckActivity.class);
                                    intent.putExtra("come_from_lock", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("RUNNING_PACKAGE_NAME", lockedPackage);
                                    intent.putExtra("fromUnlock", true);
                                    startActivity(intent);

                                    handleOverlayAction(2);

                                }
                            }
                        });
                    }
                } else {
                    // A package without its flag in front clears both values, so returning to a
                    // locked app later locks it again.
                    overlayShown = false;
                    currentActivity = "";
                }

            }
            // Runs again every second until onDestroy removes the handler's callbacks.
            handler.postDelayed(this, 1000);
        }
    }
}
