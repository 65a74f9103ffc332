/*
 * Shows the launch screen and runs start-up work before moving to NavigationDrawerActivity.
 * onCreate installs a process-wide crash handler and binds views. setupFromIntent then loads the
 * font and animation and, when launched with an is_error extra, sends an error report in the
 * background. prepareSplash uses those loaded resources, so the two must run in that order. It
 * restarts the notification service on older Android, registers the package when no user details
 * are stored, schedules a daily alarm, then either runs DatabaseSetupTask, whose onSetupComplete
 * continues to home, or goes home directly.
 */
package com.CydaVex.Disney.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.CustomClass.ExceptionHandler;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.Service.DailyAlarmReceiver;
import com.CydaVex.Disney.Service.NotificationService;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.network.BackgroundLaunchTask;
import com.CydaVex.Disney.network.DatabaseSetupTask;
import com.CydaVex.Disney.network.PackageRegisterTask;

import java.util.Calendar;

public class SplashActivity extends BaseActivity implements DatabaseSetupTask.DatabaseSetupListener {

    private Animation waveAnimation;
    private Typeface lobsterFont;
    AppUtils appUtils;

    @BindView(R.id.tv_splash)
    TextView textView;

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout and start-up work so exceptions thrown from here on reach
        // ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SplashActivity.this));
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        setupFromIntent();
        prepareSplash();
    }

    private void setupFromIntent() {

        lobsterFont = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");
        waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        appUtils = new AppUtils(this);

        try {
            // A missing error extra makes length() throw, which the catch below swallows, so no
            // report is sent; with no network the length check is never reached.
            boolean isError = getIntent().getBooleanExtra("is_error", false);
            if (isError) {
                String myErrorString = getIntent().getStringExtra("error");

                if (appUtils.isNetworkAvailable() && myErrorString.length() > 0) {

                    // The subject is the prefix, the literal 3, a space and the package name
                    // joined as text; the body is the report built from the error string.
                    new BackgroundLaunchTask(AppConstants.errorSubjectPrefix+3+" "+getPackageName(),appUtils.buildErrorReport(SplashActivity.this,myErrorString).toString()).execute();

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void prepareSplash() {


        textView.setTypeface(lobsterFont);
        textView.startAnimation(waveAnimation);


        //Application Service Will Started From Here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopService(new Intent(SplashActivity.this,NotificationService.class));
            startService(new Intent(SplashActivity.this,NotificationService.class));
        }


        //Application Launch Data Will Called from Here.

        if(!PreferenceHelper.isUserDetail(this) && appUtils.isNetworkAvailable()){
            new PackageRegisterTask(getPackageName(),SplashActivity.this).execute();
        }



        //Set Alarm for Daily Notification.
        if(PreferenceHelper.isNotificationEnabled(this)) {
            Intent alarm = new Intent(this, DailyAlarmReceiver.class);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this tests
            // whether the request code 123 alarm was already set; the code below must use the same
            // code and intent for this check to find it.
            boolean alarmRunning = (PendingIntent.getBroadcast(this, 123, alarm, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmRunning) {
                Log.d("::::::", "not Working");

                PendingIntent pi = PendingIntent.getBroadcast(this, 123, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar alarmTime = Calendar.getInstance();

                // HOUR 1 with AM_PM set to AM gives 1:00:00 AM today; if that time has passed,
                // setRepeating fires the first alarm immediately and then every INTERVAL_DAY.
                alarmTime.set(Calendar.HOUR, 1);
                alarmTime.set(Calendar.MINUTE, 0);
                alarmTime.set(Calendar.SECOND, 0);
                alarmTime.set(Calendar.AM_PM, Calendar.AM);

                AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
                am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
            } else {

                Log.d("::::::", "Working");
            }
        }

        // A stored version below 3 is raised to 3 and the database flag is cleared, which forces
        // DatabaseSetupTask to run on this launch.
        if (PreferenceHelper.getAppVersionCode(this) <3){
            PreferenceHelper.setAppVersionCode(this,3);
            PreferenceHelper.setCheckDb(this,false);
        }

        //If Database Not Created Already.
        if (!PreferenceHelper.isCheckDb(this)) {
            DatabaseSetupTask task = new DatabaseSetupTask(this);
            // The listener is set before execute so onSetupComplete is reached when the setup
            // finishes.
            task.listener = this;
            task.execute();
        }
        else{
            navigateToHome();
        }

    }

    private void navigateToHome() {
        // The Handler uses the main thread's looper here; after 1500 ms it opens the home screen
        // and finishes the splash so back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, NavigationDrawerActivity.class));
                finish();
            }
        }, 1500);
    }



    @Override
    public void onSetupComplete() {
        // Home opens only after database setup completes, and the same 1500 ms delay still
        // applies.
        navigateToHome();
    }

}
