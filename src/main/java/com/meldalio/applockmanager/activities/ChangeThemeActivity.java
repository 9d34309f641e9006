/*
 * Screen that shows the lock themes in a three-column grid and saves the one the user picks. The
 * adapter reports taps through onThemeSelected. That method saves the tapped position as the lock
 * key theme in LockPrefs and redraws both the old and the new cell. onCreate builds the views
 * before handing the toolbar to setupToolbar, because setupViews is what assigns that field.
 */
package com.meldalio.applockmanager.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalio.applockmanager.R;

import base.BaseActivity;
import app.lock.LockPrefs;
import listeners.ThemeSelectionListener;
import app.ui.ThemeAdapter;

import java.util.Objects;

public class ChangeThemeActivity extends BaseActivity implements ThemeSelectionListener {
    private Toolbar toolbar;
    private ThemeAdapter adapter;

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.fragment_theme_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThemeAdapter(this);
        adapter.setListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The theme index and the adapter position are the same number. The previous index is read
     * before it is overwritten so both cells can redraw. Example: theme 2 is saved and cell 5 is
     * tapped, so 5 is stored and items 2 and 5 refresh.
     */
    @Override
    public void onThemeSelected(int position) {
        int prevTheme = LockPrefs.getInstance().getLockKeyTheme();
        LockPrefs.getInstance().setLockKeyTheme(position);
        adapter.notifyItemChanged(prevTheme);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_change);
        setupAdLayout(findViewById(R.id.ad_layout));

        setupViews();
        // Must follow setupViews; before it the toolbar field is still null.
        setupToolbar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
