/*
 * Gates the onboarding flow on usage access and, from API 23, on the draw-over-other-apps
 * permission, with an optional interstitial ad before moving on. An ad load starts in onCreate and
 * its result lands asynchronously in interstitialAd. The two switches only open the matching
 * system settings screens; onResume then syncs their checked state with the real permissions. The
 * grant button re-checks the permissions and, if all are present, either shows the ad or goes
 * straight to step 4; every ad path also ends at step 4.
 */
package app.onboarding.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.PermissionBaseBinding;
import app.lock.AppUtils;
import app.lock.ToastHelper;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PermissionFragment extends Fragment {
    /**
     * Null until the load callback succeeds, and again after a failed load; showInterstitialAd
     * treats null as no ad.
     */
    private InterstitialAd interstitialAd;
    private PermissionBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitialAd();
    }
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireContext(),getString(R.string.ad_id_Interstitial), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // interstitialAd stays null until an ad is loaded.
                        interstitialAd = ad;
                        // Dismissal and a failure to show both hide the progress bar and advance
                        // to step 4, so a broken ad never strands the user on this screen.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                binding.progressBar.setVisibility(View.GONE);
                                ((OnBoardingActivity)getActivity()).showStep(4);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                binding.progressBar.setVisibility(View.GONE);
                                ((OnBoardingActivity)getActivity()).showStep(4);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_step4,container,false);
        // Settings.canDrawOverlays and the overlay settings action exist only from API 23, so the
        // overlay switch is hidden on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            binding.overlayAccessSwitch.setVisibility(View.INVISIBLE);
        }
        binding.grantPermissionButton.setOnClickListener(this::checkOverlayPermission);
        binding.usageAccessSwitch.setOnClickListener(this::openUsageAccessSettings);
        binding.overlayAccessSwitch.setOnClickListener(this::openOverlaySettings);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }



    private  void checkOverlayPermission(View view) {


        // From API 23 both permissions must be granted; below it only usage access is checked. For
        // example, on API 30 with usage access on but overlay off, the toast is shown and the
        // screen stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(AppUtils.hasUsageAccess(requireContext())&&Settings.canDrawOverlays(requireContext())){
                if(AppUtils.shouldShowAd(requireContext())) {

                    // The progress bar stays visible until an ad callback or the null branch of
                    // showInterstitialAd hides it.
                    binding.progressBar.setVisibility(View.VISIBLE);
                    showInterstitialAd();
                }
                else ((OnBoardingActivity)getActivity()).showStep(4);
            }

            else ToastHelper.showToastMessage(requireContext(), getString(R.string.permission_message));
        }else {
            if(AppUtils.hasUsageAccess(requireContext())){
                if(AppUtils.shouldShowAd(requireContext())) {

                    binding.progressBar.setVisibility(View.VISIBLE);
                    showInterstitialAd();
                }
                else ((OnBoardingActivity)getActivity()).showStep(4);
            }

            else ToastHelper.showToastMessage(requireContext(), getString(R.string.permission_message));
        }

    }
    private  void openUsageAccessSettings(View view) {
        // Opens the system usage access list; the result is read back in onResume.
        Intent intent=new Intent( Settings.ACTION_USAGE_ACCESS_SETTINGS);

        startActivity(intent);
    }

    private  void openOverlaySettings(View view) {

        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

        }
        startActivity(intent);
    }
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
        } else {
            binding.progressBar.setVisibility(View.GONE);
            ((OnBoardingActivity)getActivity()).showStep(4);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return from the settings screens, so the switches reflect what the user
        // actually granted there rather than their own clicks.
        binding.usageAccessSwitch.setChecked(AppUtils.hasUsageAccess(requireContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            binding.overlayAccessSwitch.setChecked(Settings.canDrawOverlays(requireContext()));

    }
}
