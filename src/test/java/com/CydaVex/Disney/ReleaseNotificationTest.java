/*
 * Robolectric tests of the release-day notification, from the daily alarm to the screens its tap
 * opens. Each test stores albums whose month and day match today, fires the daily broadcast (or
 * starts NotificationService), idles the main looper, then checks the shadow NotificationManager's
 * posted notifications. Tapping a notification's content intent opens DirectSongListActivity for
 * one album or DirectAlbumListActivity for several. Song lists load through a local Backend that
 * records each request. setUp marks the app as already installed and registered, so SplashActivity
 * only schedules the alarm.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.DirectAlbumListActivity;
import com.CydaVex.Disney.Activities.DirectSongListActivity;
import com.CydaVex.Disney.Activities.LyricsScrollingActivity;
import com.CydaVex.Disney.Activities.NavigationDrawerActivity;
import com.CydaVex.Disney.Activities.SettingActivity;
import com.CydaVex.Disney.Activities.SongListActivity;
import com.CydaVex.Disney.Activities.SplashActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.Service.DailyAlarmReceiver;
import com.CydaVex.Disney.Service.NotificationService;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReleaseNotificationTest {
    private Application app;
    private NotificationManager manager;
    // SplashActivity sets the JVM's crash handler; put back after each test.
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The album list is a shared static, so it is reset here to keep an earlier test's albums
        // from carrying over.
        AppConstants.albumList = new ArrayList<>();
        // The splash screen then neither builds tables nor registers, it only sets the alarm.
        PreferenceHelper.setAppVersionCode(app, 3);
        PreferenceHelper.setCheckDb(app, true);
        PreferenceHelper.setUserDetail(app, true);
    }

    /** Stores an album released on this day and month, offset days from today, in 2016. */
    private void storeAlbum(int id, String name, int offsetDays) {
        // The year is fixed, but month and day follow today plus offsetDays. Offset 0 matches
        // today's release day, and offset 1 gives tomorrow's day, which must not match.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offsetDays);
        // The pattern starts with "-", so joining it to the year gives the "yyyy-MM-dd" form
        // stored in the release date column.
        String date = "2016" + new SimpleDateFormat("-MM-dd", Locale.US).format(day.getTime());
        new ServiceDbHelper(app).insertAlbum(id, name, "English", "Cast", "Artist " + id, date, "", "", "",
                "", "", "", "", "", "", "2020-01-01", "2020-01-02");
    }

    private void broadcast() {
        // An explicit intent reaches DailyAlarmReceiver directly; idling the main looper runs it
        // before the caller asserts.
        app.sendBroadcast(new Intent(app, DailyAlarmReceiver.class));
        ShadowLooper.idleMainLooper();
    }

    /** Sends the posted notification's content intent and returns the activity it starts. */
    private Intent tapNotification() throws Exception {
        // Callers expect a single posted notification and tap the first one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after it.
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(Notification notification) {
        // This assumes the notification has EXTRA_TEXT set; without it toString() would throw.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void splashAlarmNotifiesTodaysAlbumWhoseSongsOpen() throws Exception {
        storeAlbum(7, "Sea Tales", 0);
        // Tomorrow's album is stored so the text proves that neighbouring days are left out.
        storeAlbum(8, "Snow Tales", 1);
        // setup() drives the activity through create, start and resume; with the flags from setUp,
        // that only schedules the alarm.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent runs the receiver it targets, and the idle that
        // follows delivers it.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Released on this day: Sea Tales", text(notification));
        Intent open = tapNotification();
        // A single matching album opens its song list directly, not the album list.
        assertEquals(DirectSongListActivity.class.getName(), open.getComponent().getClassName());

        // Backend answers any "songs" request with this one-song array; try-with-resources closes
        // it at the end of the block.
        try (Backend backend = new Backend().replyWrapped("songs", "[{\"Song_ID\":70,\"Album_ID\":7,"
                + "\"Song_Name\":\"First Tune\",\"Artist\":\"Singer\",\"Release_Date\":\"2016-11-23\"}]")) {
            DirectSongListActivity songs = Robolectric.buildActivity(DirectSongListActivity.class, open).setup().get();
            // Songs load off the main thread, so await polls until the shared list holds the one
            // song.
            Backend.await(() -> AppConstants.songList != null && AppConstants.songList.size() == 1);
            assertEquals("Sea Tales", ((TextView) songs.findViewById(R.id.tv_header_name)).getText().toString());
            // The album id travels from the notification through the intent into the song request.
            assertTrue(backend.requests.get(0).contains("Album_ID=7"));
            ListView list = songs.findViewById(R.id.lv_main);
            // Tapping a row opens lyrics with the SongModel under the "SongList" extra.
            list.getAdapter().getView(0, null, list).findViewById(R.id.ll_main_single_raw).performClick();
            Intent lyrics = shadowOf(songs).getNextStartedActivity();
            assertEquals(LyricsScrollingActivity.class.getName(), lyrics.getComponent().getClassName());
            assertEquals(70, ((SongModel) lyrics.getParcelableExtra("SongList")).getSongId());
            // Back from a screen opened by the notification starts the home drawer rather than
            // simply returning.
            songs.onBackPressed();
            assertEquals(NavigationDrawerActivity.class.getName(),
                    shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void severalAlbumsOpenTheirListWhoseRowOpensSongs() throws Exception {
        storeAlbum(7, "Sea Tales", 0);
        storeAlbum(8, "Snow Tales", 0);
        storeAlbum(9, "City Tales", 0);
        broadcast();

        // Names are joined with ", " in the order the albums were stored.
        assertEquals("Released on this day: Sea Tales, Snow Tales, City Tales", text(shadowOf(manager).getAllNotifications().get(0)));
        // An album no longer stored when the notification is tapped is left out of the list.
        new ServiceDbHelper(app).getWritableDatabase().delete("TBL_ALBUM", "album_id = ?", new String[] {"8"});
        Intent open = tapNotification();
        assertEquals(DirectAlbumListActivity.class.getName(), open.getComponent().getClassName());
        DirectAlbumListActivity albums = Robolectric.buildActivity(DirectAlbumListActivity.class, open).setup().get();
        ListView list = albums.findViewById(R.id.lv_main);
        // Album 8 was deleted after the notification was posted, so the list holds only albums 7
        // and 9.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is album 9, which shows that the remaining rows keep their stored order.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_main_single_raw).performClick();
        Intent songs = shadowOf(albums).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals(9, ((AlbumModel) songs.getParcelableExtra("AlbumList")).getAlbumId());
        albums.onBackPressed();
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(albums).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapAfterTheProcessDiedStillOpensTheAlbum() throws Exception {
        storeAlbum(7, "Sea Tales", 0);
        broadcast();
        // The tap intent is captured before the list is cleared, so the activity must find the
        // album from the intent and the database alone.
        Intent open = tapNotification();
        // A new process starts with an empty list.
        AppConstants.albumList = new ArrayList<>();

        try (Backend backend = new Backend().replyWrapped("songs", "[]")) {
            DirectSongListActivity songs = Robolectric.buildActivity(DirectSongListActivity.class, open).setup().get();
            // The reply is an empty array, so the test waits for the request itself rather than
            // for songs.
            Backend.await(() -> backend.count("songs") == 1);
            assertEquals("Sea Tales", ((TextView) songs.findViewById(R.id.tv_header_name)).getText().toString());
            assertTrue(backend.requests.get(0).contains("Album_ID=7"));
        }
    }

    @Test
    public void notifiesOnceADay() throws Exception {
        broadcast();
        // Nothing is posted when no album matches today.
        assertEquals(0, shadowOf(manager).size());
        storeAlbum(7, "Sea Tales", 0);
        // The service, started before Android O, runs the same check.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll();
        // The day's check has already been made, so a second broadcast on the same day posts
        // nothing even after cancelAll.
        broadcast();
        assertEquals(0, shadowOf(manager).size());

        // A stored check date in the same yyyyMMdd form but on an earlier day makes today count as
        // a new day, so the broadcast posts again.
        PreferenceHelper.setCheckDate(app, 20000101);
        broadcast();
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void settingsSwitchesSilenceTheNotification() throws Exception {
        storeAlbum(7, "Sea Tales", 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first click turns notifications off, so the broadcast posts nothing and the splash
        // screen schedules no alarm.
        settings.findViewById(R.id.switch_notification).performClick();
        broadcast();
        assertEquals(0, shadowOf(manager).size());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // General notifications are back on, but the release switch alone is enough to keep the
        // broadcast silent.
        settings.findViewById(R.id.switch_notification).performClick();
        settings.findViewById(R.id.switch_release_notification).performClick();
        broadcast();
        assertEquals(0, shadowOf(manager).size());

        settings.findViewById(R.id.switch_release_notification).performClick();
        broadcast();
        // Silenced broadcasts did not use up the day's check, because re-enabling gives a
        // notification posted under id 1.
        assertNotNull(shadowOf(manager).getNotification(1));
    }
}
