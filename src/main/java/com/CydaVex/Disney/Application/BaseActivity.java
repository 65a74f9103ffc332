package com.CydaVex.Disney.Application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.CydaVex.Disney.UtilityClass.PreferenceHelper;

/**
 * Base of every screen: shows it in the day or night mode stored in the preferences (1 = night).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the screen is inflated in the stored mode from the start.
        int mode = getStoredNightMode();
        AppCompatDelegate.setDefaultNightMode(mode);
        // The local mode overrides the default for this activity's delegate, so it holds even if
        // the default is changed later.
        getDelegate().setLocalNightMode(mode);
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies the stored mode to this running screen; when it differs from the one shown, the
     * delegate recreates the activity in the new mode. Screens created later use it as well.
     */
    public void applyDayNightMode() {
        int mode = getStoredNightMode();
        AppCompatDelegate.setDefaultNightMode(mode);
        getDelegate().setLocalNightMode(mode);
    }

    private int getStoredNightMode() {
        // Any stored value other than 1 gives day mode.
        return PreferenceHelper.getCurrentMode(this) == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }
}
