/*
 * Hosts the setup pages in a tabbed pager and moves between them through showStep. Finishing the
 * last step sets the flag that SplashActivity checks, then restarts the splash so that it goes on
 * to the main screen. A visit from settings starts at the question page and ends right after it.
 */
package com.meldalio.applockmanager.onboarding;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.SplashActivity;

import app.databinding.TabsViewPagerBaseBinding;
import app.lock.LockPrefs;
import app.onboarding.ui.OverlayPermissionFragment;
import app.onboarding.ui.PermissionFragment;
import app.onboarding.ui.PrivacyPolicyFragment;
import app.onboarding.ui.SecurityQuestionFragment;
import app.ui.TabPagerAdapter;
import base.BaseActivity;

/**
 * The four setup steps: privacy, pattern, security question, permissions. Opened from lock
 * settings (From_Which_View_Key 1) it shows only the security question.
 */
public class OnBoardingActivity extends BaseActivity {
    private TabsViewPagerBaseBinding binding;
    private boolean fromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_onboarding);
        setupToolbar(binding.toolbar);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PrivacyPolicyFragment(), "1");
        adapter.addFragment(new OverlayPermissionFragment(), "2");
        adapter.addFragment(new SecurityQuestionFragment(), "3");
        adapter.addFragment(new PermissionFragment(), "4");
        binding.viewPager.setAdapter(adapter);
        // A limit of 3 keeps all four pages alive, so none is rebuilt when moving between steps.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.tabs.setupWithViewPager(binding.viewPager);
        // Only the value 1 counts as coming from settings; a missing extra defaults to 0, the
        // normal onboarding flow.
        fromSettings = getIntent().getIntExtra("From_Which_View_Key", 0) == 1;
        if (fromSettings) {
            // Index 2 is the security question page, the third fragment added above.
            showStep(2);
        }
    }

    /**
     * Moves to step n (0 to 3); 4 ends onboarding. Saving the question ends a visit from settings.
     */
    public void showStep(int step) {
        // From settings, the step after the question (3) finishes instead of showing permissions,
        // returning to the screen that opened it.
        if (fromSettings && step == 3) {
            finish();
        } else if (step == 4) {
            // The flag is saved before the splash is restarted, so the splash opens the main
            // screen instead of onboarding again.
            LockPrefs.getInstance().setStep4ScreenNextButtonClicked(true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            binding.viewPager.setCurrentItem(step);
        }
    }
}
