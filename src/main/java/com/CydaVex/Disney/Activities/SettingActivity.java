/*
 * Shows and edits the app's saved settings: onCreate binds views and loads a banner ad, initViews
 * fills the fixed display, and initSettings restores each control from PreferenceHelper before
 * attaching listeners that write every change straight back. The update-frequency radio group, the
 * three switches and the two time spinners each map to one stored preference, and the interval
 * fields supply the numbers the radio group stores. ClearData deletes the local song database and
 * the default preferences, then reruns initViews and initSettings so the screen shows the reset
 * state, and raises the shared RefreshFlag.
 */
package com.CydaVex.Disney.Activities;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.UtilityClass.RefreshFlag;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Setting activity class
 * Add ads and setting functionalities
 */
public class SettingActivity extends BaseActivity {

    /**
     * Banner ad looked up by id in onCreate instead of being bound with BindView.
     */
    private AdView adView;

    /**
     * Row holding the notification controls; initViews hides it on API levels up to and including
     * O.
     */
    @BindView(R.id.ll_notification) LinearLayout ll_notification;
    @BindView(R.id.iv_search) ImageView iv_search;
    /**
     * Shows the on-disk size of the song database in kilobytes.
     */
    @BindView(R.id.tv_size) TextView tv_size;
    @BindView(R.id.tv_header_name) TextView tv_header_name;

    @BindView(R.id.radio_every_day) RadioButton radio_every_day;
    @BindView(R.id.radio_every_week) RadioButton radio_every_week;
    @BindView(R.id.radio_every_month) RadioButton radio_every_month;
    @BindView(R.id.radio_every_time) RadioButton radio_every_time;
    @BindView(R.id.radio_group_update_time) RadioGroup radioGroup;
    @BindView(R.id.switch_auto_play) SwitchCompat switch_autoplay;
    @BindView(R.id.switch_notification) SwitchCompat switch_notification;
    @BindView(R.id.switch_release_notification) SwitchCompat switch_release_notification;
    @BindView(R.id.switch_change_mode) SwitchCompat switch_change_mode;
    @BindView(R.id.spinner_from) Spinner spinner_from;
    @BindView(R.id.spinner_to) Spinner spinner_to;

    AppUtils helper;
    /**
     * Values the radio group stores as the update key: 1 for daily, 7 weekly, 30 monthly and 0 for
     * every time. initSettings maps them back, and any stored value other than 0, 7 or 30,
     * including 1, selects daily.
     */
    int dayInterval=1;
    int weekInterval=7;
    int monthInterval=30;
    int anytimeInterval=0;
    int updateInterval;

    /**
     * Method to initiate views and some data
     */

    private void initViews() {
        tv_header_name.setText(getResources().getString(R.string.setting_header));
        helper=new AppUtils(this);
        iv_search.setVisibility(View.GONE);
        try {
            // getDatabasePath only builds the path, and File.length returns 0 for a file that does
            // not exist, so after ClearData deletes the database the label shows a zero size.
            File file = this.getDatabasePath("SERVICE_DB");
            // Converts bytes to kilobytes and keeps the fraction: 20480 bytes gives 20.0, shown as
            // 20.00KB. String.format uses the device's default locale for the decimal separator.
            double length = file.length()/1024.0;
            tv_size.setText(String.format("%.2f",length) + "KB");
        } catch (Exception e)  {
            e.printStackTrace();
            tv_size.setText("calculating..");
        }
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.O){
            ll_notification.setVisibility(View.GONE);
        }
    }

    /**
     * Set all saved settings
     */
    private void initSettings() {
        // The radio group listener is attached later in this method, so on the first call
        // restoring the choice writes nothing back. When ClearData calls this again, the earlier
        // listener is still attached, and a changed check can be written back to preferences.
        updateInterval= PreferenceHelper.getUpdateKey(this);
        switch (updateInterval){
            case 0:
                radio_every_time.setChecked(true);
                break;
            case 7:
                radio_every_week.setChecked(true);
                break;
            case 30:
                radio_every_month.setChecked(true);
                break;
            default:
                radio_every_day.setChecked(true);
                break;
        }

        // Each switch is set from its stored value before its listener is attached, so the first
        // restore does not write. After that, every toggle is saved immediately.
        switch_autoplay.setChecked(PreferenceHelper.isAutoPlay(this));
        switch_autoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setAutoPlay(SettingActivity.this,isChecked);
            }
        });
        switch_notification.setChecked(PreferenceHelper.isNotificationEnabled(this));
        switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setNotificationEnabled(SettingActivity.this,isChecked);
            }
        });

        switch_release_notification.setChecked(PreferenceHelper.isAlbumReleaseNotification(this));
        switch_release_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setAlbumReleaseNotification(SettingActivity.this,isChecked);
            }
        });
        // Only mode 1 checks the switch; any other stored value unchecks it.
        switch_change_mode.setChecked(PreferenceHelper.getCurrentMode(this)==1);
        switch_change_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores 1 for checked and 0 for unchecked, then calls applyDayNightMode after the
                // new mode is already saved.
                PreferenceHelper.setCurrentMode(SettingActivity.this,isChecked?1:0);
                SettingActivity.this.applyDayNightMode();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each checked id writes its matching interval field. Only one of these separate
                // tests can match a given id.
                if(checkedId==R.id.radio_every_day) {
                    PreferenceHelper.setUpdateKey(SettingActivity.this,dayInterval);
                }
                if(checkedId==R.id.radio_every_week) {
                    PreferenceHelper.setUpdateKey(SettingActivity.this,weekInterval);
                }
                if(checkedId==R.id.radio_every_month) {
                    PreferenceHelper.setUpdateKey(SettingActivity.this,monthInterval);
                }
                if(checkedId==R.id.radio_every_time) {
                    PreferenceHelper.setUpdateKey(SettingActivity.this,anytimeInterval);
                }
            }
        });

        // Both spinners list fixed string arrays, and the preference holds the selected position
        // rather than the item text, so reordering these arrays changes what saved positions mean.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.singel_raw_spinner_item, getResources().getStringArray(R.array.from_time_value));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_from.setAdapter(adapter);
        ArrayAdapter<String> adapterTo = new ArrayAdapter<>(this, R.layout.singel_raw_spinner_item, getResources().getStringArray(R.array.to_time_value));
        adapterTo.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_to.setAdapter(adapterTo);
        // Restores the saved positions. The listeners below then save each new position as the
        // user picks it.
        spinner_from.setSelection(PreferenceHelper.getFromTime(this));
        spinner_to.setSelection(PreferenceHelper.getToTime(this));
        spinner_from.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setFromTime(SettingActivity.this,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_to.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setToTime(SettingActivity.this,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @OnClick({R.id.iv_back_home})
    public void set_back(){
        onBackPressed();
    }

    /**
     * Asks for confirmation before wiping local data; Cancel does nothing.
     */
    @OnClick({R.id.rl_clear_data})
    public void ClearData(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.confirm_delete)).setMessage(getResources().getString(R.string.delete_message))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Order matters: the database and default preferences are cleared
                            // first, so initViews measures the now-missing file and initSettings
                            // restores defaults, and setUserDetail comes after the clear so it
                            // survives it. Any exception is printed and skips the remaining steps.
                            deleteDatabase("SERVICE_DB");
                            PreferenceHelper.clearDefaultPrefs(SettingActivity.this);
                            initViews();
                            initSettings();
                            PreferenceHelper.setUserDetail(SettingActivity.this,true);
                            // Raises the shared singleton's refresh flag once the wipe has
                            // finished.
                            RefreshFlag.getInstance().setRefreshRequired(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // The night background is applied after show; a failure there is printed and the dialog
        // keeps its default look.
        AlertDialog dialog = builder.create();
        dialog.show();
        try {
            if(PreferenceHelper.getCurrentMode(this)==1){
                dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must run before initViews and initSettings, because both use the bound fields.
        ButterKnife.bind(this);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        initViews();
        initSettings();
    }
}
