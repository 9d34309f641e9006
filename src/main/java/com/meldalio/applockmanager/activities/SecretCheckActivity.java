/*
 * Lets the user prove identity by answering the stored secret question, then opens the pattern or
 * PIN overlay. The typed answer is hashed with AppLogger.hash and compared to the stored answer.
 * On a match the submit button is hidden and the overlay for the primary unlock method is added to
 * the frame. When that overlay closes, whatever its action, the activity finishes.
 */
package com.meldalio.applockmanager.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.meldalio.applockmanager.R;

import base.BaseActivity;
import app.databinding.SecretAnswerBaseBinding;
import listeners.OverlayScreenListener;
import lock.AppLogger;
import app.lock.LockPrefs;
import app.lock.ToastHelper;
import app.lock.overlay.PatternOverlayLayout;
import app.lock.overlay.PinOverlayLayout;

public class SecretCheckActivity extends BaseActivity implements OverlayScreenListener {
    private LockPrefs prefs;
    private SecretAnswerBaseBinding binding;


    /**
     * Prefs are taken at construction, so they are ready when onCreate shows the question.
     */
    public SecretCheckActivity() {
        prefs = LockPrefs.getInstance();
    }

    /**
     * Returns -1 when the answer matches and the overlay is shown, and 0 for an empty or wrong
     * answer. The click handler ignores the value.
     */
    private int checkPassword() {
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        String password = null;
        // If reading the field fails, password stays null and takes the empty-answer path below.
        try {
            password = binding.answerEdit.getText().toString();
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToastResId(this, R.string.password_answer_null_toast);
            return 0;
        }
        // The stored answer is compared in hashed form, so the typed text is hashed before equals.
        // Example: a matching answer leads to the overlay, and anything else shows the error
        // toast.
        if (AppLogger.hash(password).equals(prefs.getSecretAnswer())) {
            // Hiding the button keeps a second submit from stacking another overlay on the frame.
            binding.saveButton.setVisibility(View.GONE);
            binding.frame.setBackgroundColor(getResources().getColor(R.color.default_xml_bg_color));
            RelativeLayout metaLayer;
            // 0 is the pattern unlock method, anything else uses the PIN screen
            if (prefs.getPrimaryUnlockMethod() == 0) {
                PatternOverlayLayout patternLayout = new PatternOverlayLayout(this);
                metaLayer = patternLayout;
                patternLayout.setOverlayScreenListener(this);
            } else {
                PinOverlayLayout pinLayout = new PinOverlayLayout(this);
                metaLayer = pinLayout;
                pinLayout.setOverlayScreenListener(this);
            }
            binding.frame.startAnimation(fadeIn);
            binding.frame.addView(metaLayer);
            return -1;
        }
        ToastHelper.showToastResId(this, R.string.lock_check_toast_error);
        return 0;
    }

    @Override
    public void onOverlayClosed(int action) {
        getWindow().setStatusBarColor(ContextCompat.getColor(SecretCheckActivity.this, R.color.colorPrimaryDark));
        binding.frame.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        binding.frame.removeAllViews();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_secret_check);
        setupAdLayout(findViewById(R.id.ad_layout));
        setupToolbar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.questionText.setText(prefs.getSecretQuestion());

        // Every tap re-runs the whole check, toasts included.
        binding.saveButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        checkPassword();
    }
}
