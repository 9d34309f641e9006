/*
 * Main screen with two tabs, an app list and settings, plus a toolbar search box that filters the
 * app list. The pager is built one second after creation behind a progress bar. If the lock is
 * enabled, the app checker service is started, and monitoring is started on every create. Each
 * resume shows an autostart-settings prompt on listed manufacturers until usage access is granted.
 * Back asks before quitting, and onPause dismisses that dialog.
 */
package com.meldalio.applockmanager.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.services.AppCheckerService;
import com.google.android.material.tabs.TabLayout;

import app.allapps.AllAppsFragment;
import app.allapps.SettingsFragment;
import base.BaseActivity;
import controller.ServiceController;
import listeners.DeviceAdminCallback;
import app.lock.AppUtils;
import lock.AutostartHelper;
import app.lock.LockPrefs;
import app.ui.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends BaseActivity {
    private LinearLayout adLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private SearchView searchView;
    /**
     * Build.MANUFACTURER is matched against these names ignoring case to decide on the autostart
     * prompt.
     */
    ArrayList<String> manufacturers;

    /**
     * Casts page 0 to AllAppsFragment, which relies on setupViewPager adding the app list first.
     */
    private void filterApps(String query) {
        // Queries typed before the pager is built have no list to filter yet.
        if (pagerAdapter != null) {
            ((AllAppsFragment) pagerAdapter.getItem(0)).filterApps(query);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPager.setVisibility(View.VISIBLE);
        // Tab 0 is Apps and tab 1 is Settings; page positions are compared against these indices
        // below.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new AllAppsFragment(), "Apps");
        pagerAdapter.addFragment(new SettingsFragment(), "Settings");

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so the app list fragment survives while Settings is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (searchView != null) {
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The title uses the raw Build.MANUFACTURER string. The dialog's checkbox state is stored
     * through setUsageAccessPermission.
     */
    private void showAutostartDialog() {
        AppUtils.showConfirmDialog(this, getSupportFragmentManager(), R.drawable.outline_info_white_48dp, Build.MANUFACTURER + " Protected Apps",
                getString(R.string.autostart_permission_desc), getString(R.string.cancel_str),
                getString(R.string.go_to_setting_str), Boolean.TRUE, new DeviceAdminCallback() {
                    @Override
                    public void onPositiveClick() {
                        AutostartHelper.openSettings(MainActivity.this);
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onCheckedChange(boolean isChecked) {
                        LockPrefs.getInstance().setUsageAccessPermission(isChecked);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The dialog is kept in a field so onPause can dismiss it.
        dialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to quit AppLocker?")
                .setTitle("Quit AppLocker")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Case is ignored when matching, so "Xiaomi" also matches a manufacturer reported as
        // "xiaomi".
        manufacturers = new ArrayList<>();
        manufacturers.add("Huawei");
        manufacturers.add("Meizu");
        manufacturers.add("Xiaomi");
        manufacturers.add("Sony");
        manufacturers.add("OPPO");
        manufacturers.add("LG");
        manufacturers.add("vivo");
        manufacturers.add("Letv");
        manufacturers.add("ZTE");
        manufacturers.add("YuLong");
        manufacturers.add("LENOVO");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.main_view_pager);
        tabLayout = findViewById(R.id.main_tab_layout);
        adLayout = findViewById(R.id.ad_layout);
        setupAdLayout(adLayout);

        setupToolbar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // The tabs are linked before the pager has an adapter; they fill in once setupViewPager
        // attaches one.
        tabLayout.setupWithViewPager(viewPager);


        // The pager is built one second later behind a progress bar; until then filterApps finds
        // no adapter and does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                setupViewPager(viewPager);
            }
        }, 1000L);
        // The service starts only while the lock is enabled and it is not already running, while
        // monitoring is started on every create.
        if (LockPrefs.getInstance().isAppLockEnabled() && !ServiceController.getInstance().forContext(this).isRunning(AppCheckerService.class)) {
            ServiceController.getInstance().forContext(this).startService(AppCheckerService.class);
        }
        ServiceController.getInstance().forContext(this).startMonitoring();

    }


    /**
     * Submit and every text change both filter the list. Returning false keeps the SearchView's
     * default handling.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search box use the full toolbar width instead of its default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterApps(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterApps(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here; its action view handles expanding.
        if (item.getItemId() == R.id.action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Dismissing on pause keeps the quit dialog from staying attached after the activity
        // leaves the foreground.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: manufacturer "vivo" sets the flag and "samsung" leaves it false. The prompt
        // then reappears on every resume until isUsageAccessGranted returns true.
        boolean knownMaker = false;
        for (String maker : manufacturers) {
            knownMaker |= maker.equalsIgnoreCase(Build.MANUFACTURER);
        }
        if (!LockPrefs.getInstance().isUsageAccessGranted() && knownMaker) {
            showAutostartDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
