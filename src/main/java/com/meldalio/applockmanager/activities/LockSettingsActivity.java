/*
 * Settings screen for the lock. It shows a list of toggles and actions backed by LockPrefs. Each
 * tap arrives in onItemClick with a row id and a list position. Toggles flip a pref and the
 * matching SettingItem. The primary unlock row opens a number-picker dialog. The change pattern
 * and change PIN rows add a full-screen overlay to overlayContainer, which onOverlayClosed or the
 * back key removes again. onCreate must set prefs and unlockMethodOptions before the list is built
 * or the dialog is opened.
 */
package com.meldalio.applockmanager.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

import base.BaseActivity;
import listeners.DeviceAdminCallback;
import listeners.OnItemClickListener;
import listeners.OverlayScreenListener;
import app.lock.AppUtils;
import app.lock.LockPrefs;
import app.lock.ToastHelper;
import app.lock.overlay.PatternOverlayLayout;
import app.lock.overlay.PinOverlayLayout;
import app.model.SettingItem;
import app.ui.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LockSettingsActivity extends BaseActivity implements OnItemClickListener, OverlayScreenListener {
    private FrameLayout overlayContainer;
    private LockPrefs prefs;
    private RecyclerView settingsRecycler;
    private SettingsAdapter settingsAdapter;
    private FingerprintManager fingerprintManager;
    /**
     * Holds the picker value from the moment the dialog opens until the close button saves it. The
     * dialog seeds it, and valueChangeListener updates it.
     */
    private int pickedUnlockMethod;
    private List<SettingItem> settingItems;
    private String[] unlockMethodOptions;
    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal,
                                  int newVal) {
            pickedUnlockMethod = picker.getValue();
        }
    };

    private void openOnboarding() {
        // Opens onboarding with extra value 1 under From_Which_View_Key, for the retrieve-password
        // row.
        startActivity(new Intent(this, OnBoardingActivity.class).putExtra("From_Which_View_Key", 1));
    }

    /**
     * 0 gives the pattern label, 1 gives the PIN label, and any other value falls back to the
     * pattern label.
     */
    private int getUnlockMethodLabel(int unlockMethod) {
        if (unlockMethod == 0) return R.string.pattern_str;
        if (unlockMethod == 1) return R.string.pin_str;
        return R.string.pattern_str;
    }

    /**
     * List order and ids differ. Positions 0 to 7 hold ids 0, 1, 2, 6, 7, 3, 4, 5, so the primary
     * unlock row is id 3 at position 5. Toggle rows take their checked state from prefs when the
     * list is built. The action rows pass false.
     */
    private void loadSettingItems() {
        settingItems = new ArrayList<>();

        // The two leading arguments are the same number on every row; onItemClick switches on the
        // id and indexes the list by the position the adapter passes.
        settingItems.add(new SettingItem(0, R.drawable.ic_finger_print, 0, R.string.use_fingerprint_to_unlock_str,
                R.string.empty_str, 3, prefs.isFingerprintEnabled()));
        settingItems.add(new SettingItem(1, R.drawable.ic_finger_print_only, 1,
                R.string.use_only_fingerprint_to_unlock_str, R.string.empty_str, 3, prefs.isFingerprintOnly()));
        settingItems.add(new SettingItem(2, R.drawable.ic_hide_pattern, 2, R.string.hide_pattern_str, R.string.empty_str, 3, prefs.isPatternVisible()));
        settingItems.add(new SettingItem(6, R.drawable.ic_vibrate_mode, 6, R.string.vibrate_on_password_enter, R.string.empty_str, 3, prefs.isVibrationMode()));
        settingItems.add(new SettingItem(7, R.drawable.ic_retrieve_password, 7, R.string.retrieve_passwrod, R.string.empty_str, 1, false));
        // The description shows the current unlock method and is replaced when the dialog saves a
        // new one.
        settingItems.add(new SettingItem(3, R.drawable.ic_primary_unlock, 3, R.string.primary_unlock_method_str,
                getUnlockMethodLabel(prefs.getPrimaryUnlockMethod()), 4, false));
        settingItems.add(new SettingItem(4, R.drawable.ic_change_pattern, 4, R.string.change_pattern_str, R.string.empty_str, 1, false));
        settingItems.add(new SettingItem(5, R.drawable.ic_change_pin, 5, R.string.change_pin_str, R.string.empty_str, 1, false));

        settingsAdapter = new SettingsAdapter(this, this, settingItems);
        settingsRecycler.setAdapter(settingsAdapter);
    }

    /**
     * Must run before loadSettingItems, which sets the adapter on settingsRecycler.
     */
    private void bindViews() {
        settingsRecycler = findViewById(R.id.settings_rv);
        overlayContainer = findViewById(R.id.container_layout);
        settingsRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The picker spans 0..1, matching the two entries in unlockMethodOptions and the unlock method
     * values.
     */
    private void showUnlockMethodDialog(final int position) {
        // The dialog is shown first, and then its window content is replaced with the custom
        // layout.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_setleavetime);

        final NumberPicker np = window.findViewById(R.id.wv_leavetime);
        TextView title = window.findViewById(R.id.update_title);
        title.setText(R.string.setleavetimetitle);

        np.setDisplayedValues(unlockMethodOptions);
        np.setWrapSelectorWheel(true);
        np.setMinValue(0);
        np.setMaxValue(1);
        // Seeding the value means closing without scrolling keeps the current method, since the
        // listener fires only on a change.
        pickedUnlockMethod = prefs.getPrimaryUnlockMethod();
        np.setValue(prefs.getPrimaryUnlockMethod());

        AppUtils.setupNumberPicker(np, this);
        np.setOnValueChangedListener(valueChangeListener);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        ImageView close = window.findViewById(R.id.updateclose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button also confirms. Choosing PIN while the stored number password
                // equals the pin_str text counts as no PIN registered, so the dialog stays open
                // and nothing is saved.
                if (pickedUnlockMethod == 1 && prefs.getNumberPassword(LockSettingsActivity.this).equalsIgnoreCase(getString(R.string.pin_str))) {
                    ToastHelper.showToastMessage(LockSettingsActivity.this, "First registered your Pin!");
                    return;
                }
                mAlertDialog.dismiss();

                // Saves the pick and updates the tapped row's description in place, passing the
                // item as payload.
                prefs.setPrimaryUnlockMethod(pickedUnlockMethod);
                settingItems.get(position).setDescriptionRes(getUnlockMethodLabel(pickedUnlockMethod));
                settingsAdapter.notifyItemChanged(position, settingItems.get(position));
            }
        });

        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Only the positive button acts; it opens the system fingerprint enrollment screen.
     */
    private void showFingerprintDialog() {
        AppUtils.showConfirmDialog(this, getSupportFragmentManager(), R.drawable.outline_info_white_48dp, "Attention",
                "No Fingers Registered, please register your fingerprint in security settings",
                getString(R.string.cancel_str), getString(R.string.go_to_setting_str), Boolean.FALSE, new DeviceAdminCallback() {
                    @Override
                    public void onPositiveClick() {
                        startActivity(new Intent(Settings.ACTION_FINGERPRINT_ENROLL));
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onCheckedChange(boolean isChecked) {

                    }
                });
    }

    /**
     * Gives the container an opaque background while a pattern or PIN overlay sits in it.
     */
    public  void hideOverlay(){
        overlayContainer.setBackgroundColor(getResources().getColor(R.color.default_xml_bg_color));
    }
    /**
     * The result is ignored. The background goes back to transparent and every overlay view is
     * removed. Back presses reuse this with 0.
     */
    @Override
    public void onOverlayClosed(int result) {
        overlayContainer.setBackgroundColor(ContextCompat.getColor(LockSettingsActivity.this, R.color.transparent));
        overlayContainer.removeAllViews();
    }

    @Override
    public void onItemClick(View v, int id, int position) {
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // The switch is on the row id, while position indexes settingItems.
        switch (id) {
            case 0:
                boolean isFingerprintEnabled = prefs.isFingerprintEnabled();
                // The toggle flips only when the device has fingerprint hardware, at least one
                // enrolled finger and the permission. Otherwise the dialog opens and neither the
                // pref nor the row changes.
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                        && fingerprintManager.hasEnrolledFingerprints()
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                        == PackageManager.PERMISSION_GRANTED) {
                    prefs.setFingerprintEnabled(!isFingerprintEnabled);
                    settingItems.get(position).setChecked(!isFingerprintEnabled);
                    // Position 1 holds the fingerprint-only row, so it also redraws when
                    // fingerprint use is toggled.
                    settingsAdapter.notifyItemChanged(1);
                } else showFingerprintDialog();
                break;

            case 1:
                boolean isFingerprintOnly = prefs.isFingerprintOnly();
                prefs.setFingerprintOnly(!isFingerprintOnly);
                settingItems.get(position).setChecked(!isFingerprintOnly);
                break;

            case 2:
                boolean isPatternVisible = prefs.isPatternVisible();
                prefs.setPatternVisible(!isPatternVisible);
                settingItems.get(position).setChecked(!isPatternVisible);
                break;

            case 3:
                // The dialog updates this row itself when it is closed.
                showUnlockMethodDialog(position);
                break;

            case 4:
                // The overlay reports back through onOverlayClosed. Both the overlay and the
                // container switch to their opaque background.
                PatternOverlayLayout patternScreen = new PatternOverlayLayout(this);
                patternScreen.setOverlayScreenListener(this);
                overlayContainer.startAnimation(fadeIn);
                overlayContainer.addView(patternScreen);
                patternScreen.hideOverlay();
                hideOverlay();
                break;

            case 5:
                PinOverlayLayout pinScreen = new PinOverlayLayout(this);
                pinScreen.setOverlayScreenListener(this);
                overlayContainer.startAnimation(fadeIn);
                overlayContainer.addView(pinScreen);
                pinScreen.hideOverlay();
                hideOverlay();
                break;

            case 6:
                boolean isVibrationEnabled = prefs.isVibrationMode();
                prefs.setVibrationMode(!isVibrationEnabled);
                settingItems.get(position).setChecked(!isVibrationEnabled);
                break;

            case 7:
                openOnboarding();
                break;
        }
        // Runs for every id, including action rows whose item did not change. Example: tapping
        // vibration gives id 6 and position 3; a false pref becomes true and item 3 redraws as
        // checked.
        settingsAdapter.notifyItemChanged(position, settingItems.get(position));
    }

    @Override
    public void onBackPressed() {
        // An open overlay is closed first; only an empty container lets back leave the screen.
        if (overlayContainer.getChildCount() != 0) {
            onOverlayClosed(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);

        // Must be set before any click, since row 0 calls into fingerprintManager. It is null on a
        // device without fingerprint support.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        setupToolbar(findViewById(R.id.toolbar));
        setupAdLayout(findViewById(R.id.ad_layout));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must be set before loadSettingItems, which reads every toggle from it.
        prefs = LockPrefs.getInstance();

        // Index order must match the unlock method values: 0 is pattern, 1 is PIN.
        unlockMethodOptions = new String[]{getString(R.string.pattern_str), getString(R.string.pin_str)};

        bindViews();
        loadSettingItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
