/*
 * Shows the app's settings as a fixed list of seven rows in a RecyclerView and acts on row clicks
 * by id. The clicks toggle the app lock and the checking service, toggle auto-locking of new apps,
 * pick a relock delay in a NumberPicker dialog and broadcast it, and open lock settings, sometimes
 * behind an interstitial ad. Other rows open the theme screen, enable or remove device admin, or
 * open the store page. settingItems and settingsAdapter are built in onViewCreated and then
 * changed by the click handlers and onResume. The ad loads in onCreate, and its full-screen
 * callbacks open lock settings.
 */
package app.allapps;

import app.model.SettingItem;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lock.AppUtils;
import app.lock.LockPrefs;
import app.ui.SettingsAdapter;

import controller.ServiceController;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.activities.ChangeThemeActivity;
import com.meldalio.applockmanager.activities.LockSettingsActivity;
import com.meldalio.applockmanager.services.AdminReceiver;
import com.meldalio.applockmanager.services.AppCheckerService;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import listeners.DeviceAdminCallback;
import listeners.OnItemClickListener;

public class SettingsFragment extends Fragment implements OnItemClickListener {

    private ProgressBar progressBar;
    private LockPrefs appPrefs;
    private String[] leaveTimeLabels;
    /**
     * Stays null until onViewCreated assigns it, and buildSettingItems and onResume call it
     * without a null check, so both depend on onViewCreated having run first.
     */
    private android.app.admin.DevicePolicyManager devicePolicyManager = null;
    private android.content.ComponentName adminComponent = null;
    private RecyclerView settingsRecyclerView;
    private List<SettingItem> settingItems;
    private SettingsAdapter settingsAdapter;
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Index into leaveTimeLabels. It is reset to the stored value each time the dialog opens,
     * updated by the picker listener, and read when the dialog is confirmed.
     */
    private int selectedLeaveTimeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = LockPrefs.getInstance();
        // Loading starts here so an ad may be ready by the time the lock settings row is clicked;
        // the result arrives asynchronously in interstitialAd.
        loadInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        settingsRecyclerView = view.findViewById(R.id.settings_rv);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar);
        settingsRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity()));
        return view;
    }

    private int getOnOffStringRes(boolean flag) {
        return flag ? R.string.on_str : R.string.off_str;
    }

    private int getLockIconRes(boolean flag) {
        return flag ? R.drawable.ic_active_lock_on : R.drawable.ic_active_lock_off;
    }

    private void openLockSettings() {
        startActivity(new Intent(getContext(), LockSettingsActivity.class));
    }

    private void openChangeTheme() {
        Intent intent = new Intent(getContext(), ChangeThemeActivity.class);
        startActivity(intent);
    }

    private void showLeaveTimeDialog(final int itemIndex) {
        // The dialog is shown before its window content is replaced, so the alert's own content
        // setup, which runs on show, does not overwrite the custom layout.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_setleavetime);
        NumberPicker numberPicker = window.findViewById(R.id.wv_leavetime);
        TextView dialogTitle = window.findViewById(R.id.update_title);
        dialogTitle.setText(R.string.setleavetimetitle);
        String currentLeaveTime = AppUtils.getLeaveTimeLabel(getContext());
        int currentIndex = 0;
        // Finds the stored label among the displayed labels by string equality. For example, if
        // the stored label equals leaveTimeLabels[3], the wheel starts at 3; if nothing matches,
        // it starts at 0, the "immediately" entry.
        for (int i = 0; i < leaveTimeLabels.length; i++) {
            if (currentLeaveTime.equals(leaveTimeLabels[i])) {
                currentIndex = i;
                break;
            }
        }
        // Syncing here means confirming without moving the wheel saves the current setting rather
        // than a value left over from an earlier dialog.
        selectedLeaveTimeIndex = currentIndex;
        numberPicker.setDisplayedValues(leaveTimeLabels);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setMinValue(0);
        // With six labels, the wheel covers indexes 0 to 5, matching the cases in
        // getLeaveTimeStringRes.
        numberPicker.setMaxValue(leaveTimeLabels.length - 1);
        numberPicker.setValue(currentIndex);
        AppUtils.setupNumberPicker(numberPicker, getActivity());
        numberPicker.setOnValueChangedListener(leaveTimeChangeListener);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ImageView closeButton = window.findViewById(R.id.updateclose);
        // The close icon is the only path that saves. Dismissing any other way only runs the
        // dismiss listener, which saves nothing.
        closeButton.setOnClickListener(view -> onLeaveTimeConfirmed(alertDialog, itemIndex, view));
        // This also fires after a confirm, because onLeaveTimeConfirmed dismisses the dialog
        // itself.
        alertDialog.setOnDismissListener(this::onLeaveTimeDismissed);
    }

    private android.widget.NumberPicker.OnValueChangeListener leaveTimeChangeListener = (picker, oldVal, newVal) ->
        onLeaveTimeChanged(picker, oldVal, newVal);

    private void onLeaveTimeChanged(android.widget.NumberPicker picker, int oldVal, int newVal) {
        selectedLeaveTimeIndex = picker.getValue();
    }

    private void onLeaveTimeConfirmed(AlertDialog dialog, int itemIndex, android.view.View v) {
        dialog.dismiss();
        // Updates the row at the position passed from onItemClick. The description comes from the
        // same resource list as the wheel labels, so it matches what was picked.
        settingItems.get(itemIndex).setDescriptionRes(getLeaveTimeStringRes(selectedLeaveTimeIndex));
        settingsAdapter.notifyItemChanged(itemIndex);
        // Index 0 ("immediately") turns allowed leaving off; any other index turns it on.
        appPrefs.setAllowedLeaveAment(selectedLeaveTimeIndex != 0);
        // The label text itself is stored, and showLeaveTimeDialog later matches that text to
        // restore the wheel position.
        appPrefs.setAllowedLeaveTime(leaveTimeLabels[selectedLeaveTimeIndex]);
        // Tell the lock service about the new leave time
        Intent intent = new Intent("LOCK_SERVICE_LEAVERTIME");
        // The extras are read back from prefs after both setters have run, so the broadcast
        // carries the values just saved; moving the setters below these reads would send the old
        // ones.
        intent.putExtra("LOCK_SERVICE_LEAVERTIME", appPrefs.getLockTimeout());
        intent.putExtra("LOCK_SERVICE_LEAVEAMENT", appPrefs.isAllowedLeaveAment());
        requireActivity().sendBroadcast(intent);
    }

    private void onLeaveTimeDismissed(android.content.DialogInterface dialog) {
        // Position 2 is the relock row, and it is refreshed whether or not a new delay was saved.
        settingsAdapter.notifyItemChanged(2);
    }

    /**
     * Maps a wheel index to the string resource at the same position in leaveTimeLabels. For
     * example, 3 gives the one-minute string, and any index outside 0 to 5 falls back to the
     * ten-second string.
     */
    private int getLeaveTimeStringRes(int index) {
        switch (index) {
            case 0: return R.string.immediately_str;
            case 1: return R.string.pwdsetting_advance_allowleavetime_detail_10second;
            case 2: return R.string.pwdsetting_advance_allowleavetime_detail_30second;
            case 3: return R.string.pwdsetting_advance_allowleavetime_detail_1minute;
            case 4: return R.string.pwdsetting_advance_allowleavetime_detail_2minute;
            case 5: return R.string.pwdsetting_advance_allowleavetime_detail_5minute;
            default: return R.string.pwdsetting_advance_allowleavetime_detail_10second;
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireContext(), getString(R.string.ad_id_Interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Leaving the field null makes showAdThenOpenLockSettings skip the ad and open
                // lock settings directly.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Whether the ad is closed or fails to show, the progress bar is hidden and lock
                // settings opens, so the click always ends on that screen.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        progressBar.setVisibility(View.GONE);
                        openLockSettings();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        progressBar.setVisibility(View.GONE);
                        openLockSettings();
                    }
                });
            }
        });
    }

    /**
     * With no loaded ad, it navigates at once; otherwise navigation is deferred to the full-screen
     * callbacks set in loadInterstitialAd.
     */
    private void showAdThenOpenLockSettings() {
        if (interstitialAd != null) {
            interstitialAd.show(requireActivity());
        } else {
            progressBar.setVisibility(View.GONE);
            openLockSettings();
        }
    }

    /**
     * Constructs Item on settings and add them ito adapter
     */
    private void buildSettingItems() {
        // List positions are fixed. onResume and the admin case in onItemClick address the admin
        // toggle directly at position 5, and onLeaveTimeDismissed the relock row at position 2, so
        // inserting or reordering items here shifts those indexes.
        settingItems = new ArrayList<>();
        settingItems.add(new SettingItem(0, getLockIconRes(appPrefs.isAppLockEnabled()), 0, R.string.activate_str, getOnOffStringRes(appPrefs.isAppLockEnabled()), 0, appPrefs.isAppLockEnabled()));

        settingItems.add(new SettingItem(1, R.drawable.ic_lock_new_apps, 1, R.string.auto_lock_new_apps_str, R.string.auto_lock_new_apps_str_desc, 3, appPrefs.isNewInstalledAppsLocked()));
        // The relock description comes from an AppUtils helper instead of a fixed resource, so it
        // reflects the saved delay when the list is built.
        settingItems.add(new SettingItem(2, R.drawable.ic_relock_apps, 2, R.string.relock_str, AppUtils.getRelockDescription(getContext()), 4, false));
        settingItems.add(new SettingItem(3, R.drawable.ic_lock_settings, 3, R.string.lock_settings_str, R.string.change_password_str, 1, false));
        settingItems.add(new SettingItem(4, R.drawable.ic_change_theme, 4, R.string.theme_str, R.string.change_theme, 1, false));
        // Queries live admin state, which requires devicePolicyManager and adminComponent to be
        // assigned before this method runs.
        settingItems.add(new SettingItem(5, R.drawable.ic_prevent_uninstall, 5, R.string.prevent_force_close_str, R.string.prevent_force_close_desc, 0, devicePolicyManager.isAdminActive(adminComponent)));
        settingItems.add(new SettingItem(6, R.drawable.ic_rate_us, 6, R.string.rate_us_Str, R.string.empty_str, 1, false));

        // The fragment is passed as the click listener, so row clicks come back to onItemClick.
        settingsAdapter = new SettingsAdapter(this, getContext(), settingItems);
        settingsRecyclerView.setAdapter(settingsAdapter);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both admin fields must be set before buildSettingItems, because row 5 asks isAdminActive
        // while the list is built.
        adminComponent = new android.content.ComponentName(requireActivity(), AdminReceiver.class);
        this.devicePolicyManager = (android.app.admin.DevicePolicyManager) requireActivity().getSystemService(
            android.content.Context.DEVICE_POLICY_SERVICE);
        buildSettingItems();
        // The order must match getLeaveTimeStringRes, because one index selects both the saved
        // label and the row's description resource.
        leaveTimeLabels = new String[]{
            getString(R.string.immediately_str),
            getString(R.string.pwdsetting_advance_allowleavetime_detail_10second),
            getString(R.string.pwdsetting_advance_allowleavetime_detail_30second),
            getString(R.string.pwdsetting_advance_allowleavetime_detail_1minute),
            getString(R.string.pwdsetting_advance_allowleavetime_detail_2minute),
            getString(R.string.pwdsetting_advance_allowleavetime_detail_5minute)
        };
    }

    @Override
    public void onItemClick(android.view.View v, int id, int position) {
        // Cases are chosen by the row id. Most cases change the row at the clicked position, but
        // case 5 unchecks row 5 by its fixed index.
        switch (id) {
            case 0:
                boolean isRunning = appPrefs.isAppLockEnabled();
                // The new state is saved first, then the row and the service are brought in line
                // with it.
                appPrefs.setAppLockState(!isRunning);
                settingItems.get(position).setChecked(!isRunning);
                if (!isRunning) {
                    settingItems.get(position).setDescriptionRes(R.string.on_str);
                    settingItems.get(position).setIconRes(R.drawable.ic_active_lock_on);
                    // The service is stopped before being started, so an already running instance
                    // is replaced instead of kept alongside a new one.
                    ServiceController.getInstance().forContext(getContext()).stopService(AppCheckerService.class);
                    ServiceController.getInstance().forContext(getContext()).startService(AppCheckerService.class);
                    ServiceController.getInstance().forContext(getContext()).startMonitoring();
                } else {
                    settingItems.get(position).setDescriptionRes(R.string.off_str);
                    settingItems.get(position).setIconRes(R.drawable.ic_active_lock_off);
                    ServiceController.getInstance().forContext(getContext()).stopService(AppCheckerService.class);
                    ServiceController.getInstance().forContext(getContext()).stopMonitoring();
                }
                settingsAdapter.notifyItemChanged(position);
                break;
            case 1:
                boolean lockNewApps = appPrefs.isNewInstalledAppsLocked();
                appPrefs.setNewInstalledAppsLocked(!lockNewApps);
                settingItems.get(position).setChecked(!lockNewApps);
                settingsAdapter.notifyItemChanged(position);
                break;
            case 2:
                    showLeaveTimeDialog(position);
                break;
            case 3:
                // The progress bar stays visible while an ad may show and is hidden by the ad
                // callbacks or by the no-ad fallback.
                if (AppUtils.shouldShowAd(getContext())) {
                    progressBar.setVisibility(View.VISIBLE);
                    showAdThenOpenLockSettings();
                } else {
                    openLockSettings();
                }
                break;
            case 4:
                openChangeTheme();
                break;
            case 5:
                // Enabling goes through a confirm dialog and a system screen, so the row is not
                // checked here; onResume reads the real admin state on return. Disabling removes
                // the admin at once and unchecks row 5.
                if (this.devicePolicyManager == null || !this.devicePolicyManager.isAdminActive(adminComponent)) {
                    showDeviceAdminDialog();
                } else {
                    this.devicePolicyManager.removeActiveAdmin(adminComponent);
                    settingItems.get(5).setChecked(false);
                }
                settingsAdapter.notifyItemChanged(position);
                break;
            case 6:
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.app_url)));
                // Restricting the intent to the Play Store package makes the store app handle the
                // app_url link.
                intent.setPackage("com.android.vending");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The admin row is re-synced on every resume, because activation happens on a system
        // screen outside this fragment. settingItems exists by now because onViewCreated runs
        // before onResume.
        settingItems.get(5).setChecked(devicePolicyManager.isAdminActive(adminComponent));
        settingsAdapter.notifyItemChanged(5);
        super.onResume();
    }

    private void showDeviceAdminDialog() {

        // Only the positive button acts, by opening the system admin screen; cancel and the
        // checkbox change nothing.
        AppUtils.showConfirmDialog(getContext(),
                getChildFragmentManager(),
                R.drawable.outline_info_white_48dp,
                getString(R.string.permission_req_string),
                "In order to prevent from installation device admin permission is required",
                getString(R.string.cancel_str),
                getString(R.string.go_to_setting_str),
                false,
                new DeviceAdminCallback() {
                    @Override
                    public void onPositiveClick() {
                        startDeviceAdminActivity();
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onCheckedChange(boolean checked) {
                    }
                });
    }

    /**
     * Asks the system to activate AdminReceiver, showing the given explanation. The result is not
     * handled here; onResume picks up the new state when the fragment returns.
     */
    public void startDeviceAdminActivity() {
        Intent intent = new Intent(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(android.app.admin.DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(android.app.admin.DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                getString(R.string.device_admin_explanation));
        startActivity(intent);
    }
}
