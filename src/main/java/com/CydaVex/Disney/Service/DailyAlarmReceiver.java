/*
 * Posts a daily notification about stored albums released on this calendar day. onReceive and
 * NotificationService both call the static checkReleases, which checks the two notification
 * settings and the last check day, queries ServiceDbHelper by release suffix, stores the result in
 * AppConstants.albumList and builds a notification whose tap opens the matching screen. The day is
 * recorded only after a notification is posted.
 */
package com.CydaVex.Disney.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.CydaVex.Disney.Activities.DirectAlbumListActivity;
import com.CydaVex.Disney.Activities.DirectSongListActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Woken once a day by the alarm SplashActivity sets; tells the user which stored albums were
 * released on this day and month.
 */
public class DailyAlarmReceiver extends BroadcastReceiver {
    /**
     * Used both for the channel created on Android O and later and for the builder; below O the
     * builder ignores it.
     */
    private static final String channelId = "release_notification";
    /**
     * A fixed id, so a later notification replaces one still shown instead of adding another.
     */
    private static final int notificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The logic is static so that NotificationService can run the same check without a
        // broadcast.
        checkReleases(context);
    }

    /**
     * Posts one notification naming the albums whose release date ends with today's "MM-dd", at
     * most once a day (the day is kept as yyyyMMdd) and only while both notification settings are
     * on. One album opens its songs, several open the album list.
     */
    static void checkReleases(Context context) {
        if (!PreferenceHelper.isNotificationEnabled(context) || !PreferenceHelper.isAlbumReleaseNotification(context)) {
            return;
        }
        Date now = new Date();
        // The Locale.US format keeps the digits ASCII, so Integer.parseInt can read them.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        // Equality alone decides; since the day is stored only at the end, a wake-up with no
        // matching album stores nothing, and a later wake-up on the same day queries again.
        if (PreferenceHelper.getCheckDate(context) == today) {
            return;
        }
        ArrayList<AlbumModel> albums = new ServiceDbHelper(context).getAlbumsByReleaseSuffix(
                new SimpleDateFormat("MM-dd", Locale.US).format(now));
        // No albums means no notification and no stored day.
        if (albums.size() < 1) {
            return;
        }

        // DirectSongListActivity finds its album in AppConstants.albumList.
        AppConstants.albumList = albums;
        Intent intent;
        StringBuilder names = new StringBuilder();
        if (albums.size() == 1) {
            intent = new Intent(context, DirectSongListActivity.class);
            intent.putExtra("M_ID", albums.get(0).getAlbumId());
            names.append(albums.get(0).getAlbumName());
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            for (AlbumModel album : albums) {
                ids.add(album.getAlbumId());
                // Joins names with ", " and no leading separator, e.g. albums A, B and C give "A,
                // B, C".
                names.append(names.length() > 0 ? ", " : "").append(album.getAlbumName());
            }
            intent = new Intent(context, DirectAlbumListActivity.class);
            intent.putIntegerArrayListExtra("ID_LIST", ids);
        }
        // NEW_TASK is required because the activity is started from a receiver or service context,
        // not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT with the fixed request code 0 replaces the extras of an earlier
        // pending intent, so a tap opens today's albums.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.release_notification), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = "Released on this day: " + names;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
        // Stored after notify, so the check stops for the rest of this day only once a
        // notification was posted.
        PreferenceHelper.setCheckDate(context, today);
    }
}
