package com.CydaVex.Disney.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by SplashActivity before Android O: runs the daily release check once and stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DailyAlarmReceiver.checkReleases(this);
        stopSelf();
        // The check runs synchronously before stopSelf; NOT_STICKY means it is not rerun if the
        // system kills the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
