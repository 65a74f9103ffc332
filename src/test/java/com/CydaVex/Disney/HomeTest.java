/*
 * Checks the splash and home screens under Robolectric against a Backend fixture that serves
 * canned replies and records every request. Each test seeds the database and preferences through
 * the helpers, starts activities, then polls with Backend.await until background loads settle
 * before it asserts on list rows, stored album ids or recorded requests. albums builds the JSON a
 * page reply carries, and store, ranBefore and daysAgo set up the stored state; rows and storedIds
 * read back what the list and the album table hold. Every test opens its Backend in
 * try-with-resources, so close runs leftover main-looper work and stops the server before the next
 * test starts.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.NavigationDrawerActivity;
import com.CydaVex.Disney.Activities.SplashActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.Service.DailyAlarmReceiver;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.UtilityClass.RefreshFlag;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Prefix of an albums request exactly as Backend.requests records it (path followed by the raw
     * query). Tests append the limit and offset to match one request, e.g. PAGE + "20&Offset=3"
     * for 20 albums after the first 3.
     */
    private static final String PAGE = "albums&searchTerm=Disney&AlbumType=Hollywood&Language=English&limit=";
    /**
     * Already a quoted string, so replyWrapped quotes it a second time; tests send it as the page
     * that ends paging, after which the list's footer goes away.
     */
    private static final String NO_RECORD = "\"No Record Found\"";
    /**
     * JUnit builds a new instance for each test method, so these fields are created fresh for
     * every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ServiceDbHelper db = new ServiceDbHelper(context);
    // SplashActivity sets the JVM's crash handler, and a test its time zone; put back after each test.
    private final Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Captured when the instance is built, before any test body changes the default zone.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreCrashHandlerAndTimeZone() {
        // Both settings are JVM-wide, so a value left by one test would carry into the tests that
        // run after it.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        TimeZone.setDefault(timeZone);
    }

    /**
     * Takes flat triples of id, name and release date, so the argument count must be a multiple of
     * three or the loop reads past the end. albums(1, "A", "2020-03-01") gives
     * [{"Album_ID":1,"Album_Name":"A","Artist":"Singer 1","Release_Date":"2020-03-01"}]; the
     * search test matches on the "Singer n" artist. Names and dates are appended unescaped, so
     * they must not contain quotes.
     */
    private static String albums(Object... idNameDate) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < idNameDate.length; i += 3) {
            json.append(i == 0 ? "" : ",").append("{\"Album_ID\":").append(idNameDate[i]).append(",\"Album_Name\":\"")
                    .append(idNameDate[i + 1]).append("\",\"Artist\":\"Singer ").append(idNameDate[i])
                    .append("\",\"Release_Date\":\"").append(idNameDate[i + 2]).append("\"}");
        }
        return json.append("]").toString();
    }

    private static String daysAgo(int days) {
        // Subtracts whole days plus one extra minute, so daysAgo(0) is one minute in the past and
        // daysAgo(8) is 8 days and 1 minute back. The time is formatted in the default zone at the
        // moment of the call. Because "yyy" is not two letters, SimpleDateFormat prints the full
        // year.
        return new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L - 60000));
    }

    /** Ran before: list loaded days ago, version checked today, tutorial seen. */
    private void ranBefore(int listDaysAgo) {
        // Setting row 1 holds the time the list was last loaded. Tests pass 8 to make the stored
        // list old, and the app then fetches again in matchLoadStopsAtStoredIdOrAsksOneMorePage.
        db.insertSetting(1, daysAgo(listDaysAgo));
        PreferenceHelper.setIsFirst(context, false);
        PreferenceHelper.setServerVersionCheckDate(context, daysAgo(0));
        PreferenceHelper.setNavigationActivity(context, true);
    }

    private void store(int first, int last) {
        for (int id = first; id <= last; id++) {
            // Zero-pads the day so the dates sort in id order as text: 4 becomes "2000-01-04" and
            // 35 becomes "2000-01-35". Days past 31 are not real dates, and only their order is
            // relied on.
            db.insertAlbum(id, "Stored " + id, "", "", "", "2000-01-" + (id < 10 ? "0" : "") + id, "", "", "", "", "", "", "", "", "", "", "");
        }
    }

    private String storedIds() {
        StringBuilder ids = new StringBuilder();
        // Ids in the order getAlbums returns them, joined by spaces, e.g. "1 2". trim drops the
        // trailing space, and an empty table gives "".
        for (AlbumModel album : db.getAlbums()) ids.append(album.getAlbumId()).append(' ');
        return ids.toString().trim();
    }

    private static ActivityController<NavigationDrawerActivity> start() {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // first load begins at once.
        return Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
    }

    private static ListView list(NavigationDrawerActivity home) {
        return home.findViewById(R.id.lv_movie_list);
    }

    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        // The adapter's count includes footer views, so they are subtracted; this keeps the
        // loading footer out of the rows. An unset adapter yields "". Each row's tv_single_raw
        // text is followed by "; ", e.g. "Alpha (2020); Beta (2019); ".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_single_raw)).getText()).append("; ");
        }
        return rows.toString();
    }

    private static Dialog updateDialog() {
        Dialog found = null;
        // Keeps the last dialog that is still showing and contains tv_update. It returns null when
        // there is none, which tests use to assert that no update prompt appeared.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_update) != null) found = dialog;
        }
        return found;
    }

    @Test
    public void splashOpensHomeWithFirstPageAndMoreApps() throws Exception {
        // The apps reply is the XML-string form of a JSON array, unlike the albums reply, which is
        // a JSON string.
        try (Backend backend = new Backend().reply("register", "{\"Status\":\"Success\"}")
                .replyWrapped("albums", albums(1, "Alpha", "2020-05-01", 2, "Beta", "2019-05-01"))
                .reply("apps", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://service.example/\">"
                        + "[{\"Assignapp_ID\":9,\"App_Name\":\"Other\"}]</string>")) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits on the two flags the splash screen sets from its background work before any
            // table or alarm is checked.
            Backend.await(() -> PreferenceHelper.isCheckDb(splash) && PreferenceHelper.isUserDetail(splash));
            // Advances the main looper's clock by 1.5 s. After that the test expects the splash
            // screen to be finishing and to have started the next activity.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            for (String table : new String[] {"TBL_ALBUM", "TBL_SONG", "TBL_FAVOURITE", "TBL_PLAYER", "TBL_MORE_APP"}) {
                assertTrue(table, db.tableExists(table));
            }
            assertEquals(1, backend.count("register"));
            assertTrue(splash.isFinishing());
            AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
            // The next scheduled alarm's PendingIntent must target DailyAlarmReceiver.
            assertEquals(DailyAlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                    .getSavedIntent().getComponent().getClassName());

            Intent next = shadowOf(splash).getNextStartedActivity();
            NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
            Backend.await(() -> list(home).getAdapter() != null);
            // Only after the first page has landed does the reply change to NO_RECORD, so the
            // request for the following page ends paging instead of repeating the two albums.
            backend.replyWrapped("albums", NO_RECORD);
            Backend.await(() -> list(home).getFooterViewsCount() == 0 && db.getMoreApps().size() == 1);
            assertEquals("Alpha (2020); Beta (2019); ", rows(list(home)));
            assertEquals("1 2", storedIds());

            // Row 1 is Beta, so the started activity's "AlbumList" extra must carry album id 2.
            list(home).getAdapter().getView(1, null, list(home)).findViewById(R.id.ll_main_single_raw).performClick();
            assertEquals(2, ((AlbumModel) shadowOf(home).getNextStartedActivity().getParcelableExtra("AlbumList")).getAlbumId());

            // Fetched once: the next start finds the more-apps table filled.
            start();
            ShadowLooper.idleMainLooper();
            // The second start made no new apps request, so the count stays at the splash run's
            // single request.
            assertEquals(1, backend.count("apps"));
        }
    }

    @Test
    public void restartAfterCrashSendsReportAndSkipsDoneSteps() throws Exception {
        try (Backend backend = new Backend().reply("report", "OK")) {
            // With user details marked as sent, the restart must skip registration (checked
            // below).
            PreferenceHelper.setUserDetail(context, true);
            // With notifications off, no daily alarm is expected, hence the empty scheduled-alarm
            // list below.
            PreferenceHelper.setNotificationEnabled(context, false);
            // Starts the splash screen the way a crash restart does, with the is_error flag and an
            // error text.
            Intent crash = new Intent(context, SplashActivity.class).putExtra("is_error", true).putExtra("error", "boom");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, crash).setup().get();
            Backend.await(() -> backend.count("report") == 1);
            // The report arrives as a URL-encoded form body; decoding it exposes the app line with
            // version name and code.
            assertTrue(URLDecoder.decode(backend.bodies.get(0), "UTF-8").contains("App: com.CydaVex.Disney 3.0 (3)"));

            assertEquals(0, backend.count("register"));
            assertTrue(shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        }
    }

    @Test
    public void pagingStopsAtNoRecordAndRefreshStartsOver() throws Exception {
        try (Backend backend = new Backend()) {
            // Passing 0 marks the list as loaded just now, yet the empty table still makes the
            // first start fetch.
            ranBefore(0);
            backend.replyWrapped("albums", albums(1, "A", "2020-03-01", 2, "B", "2020-02-01"));
            ActivityController<NavigationDrawerActivity> controller = start();
            ListView list = list(controller.get());
            Backend.await(() -> list.getAdapter() != null);

            // The list's end asks for the page after the stored albums, until none is left.
            backend.replyWrapped("albums", albums(3, "C", "2020-01-01"));
            // Three album rows plus the loading footer make 4.
            Backend.await(() -> list.getAdapter().getCount() == 4);
            backend.replyWrapped("albums", NO_RECORD);
            Backend.await(() -> list.getFooterViewsCount() == 0);
            // The offset equals the number of albums already held (3) and the page size is 20.
            assertTrue(backend.requests.contains(PAGE + "20&Offset=3"));
            assertEquals("A (2020); B (2020); C (2020); ", rows(list));

            // A refresh asked for elsewhere reloads the first page in place of the stored list.
            backend.replyWrapped("albums", albums(7, "G", "2021-01-01"));
            // Only requests made after this mark count, so the first load's Offset=0 request
            // cannot satisfy the check below.
            int mark = backend.requests.size();
            RefreshFlag.getInstance().setRefreshRequired(true);
            // The refresh flag is read on resume, so pausing and resuming the same activity is
            // enough to trigger it.
            controller.pause().resume();
            Backend.await(() -> "7".equals(storedIds()));
            assertTrue(backend.requests.subList(mark, backend.requests.size()).contains(PAGE + "20&Offset=0"));
            // The flag must be cleared once it has been acted on.
            assertFalse(RefreshFlag.getInstance().isRefreshRequired());
        }
    }

    @Test
    public void matchLoadStopsAtStoredIdOrAsksOneMorePage() throws Exception {
        try (Backend backend = new Backend()) {
            // The list is 8 days old, so this start matches new albums against the stored ones.
            ranBefore(8);
            store(1, 35);
            // Newest first, the 31st stored album is 5: the 30 newer ones are fetched again.
            backend.replyWrapped("albums", albums(100, "New", "2001-01-01", 35, "S", "2000-01-35",
                    5, "S", "2000-01-05", 200, "Old", "1999-01-01"));
            NavigationDrawerActivity home = start().get();
            Backend.await(() -> list(home).getAdapter() != null);
            // Stored ids 34 through 6 are gone, replaced by the reply's entries up to the matched
            // id 5. Id 200, which comes after the match, is not stored.
            assertEquals("100 35 5 4 3 2 1", storedIds());
            assertEquals(1, backend.count("albums"));
            // The first match request asks for 40 albums at offset 0.
            assertTrue(backend.requests.contains(PAGE + "40&Offset=0"));

            // Without the stored id in the first 40, the next 10 are asked for.
            db.clearAlbums();
            store(1, 35);
            // Resets the load time to 8 days ago, because the first start updated it.
            db.updateSetting(1, daysAgo(8));
            backend.replyWrapped("albums", albums(100, "New", "2001-01-01"));
            start();
            // Three in total: the first start's one request, plus this start's Offset=0 page of 40
            // and its follow-up.
            Backend.await(() -> backend.count("albums") == 3);
            assertTrue(backend.requests.contains(PAGE + "10&Offset=40"));
        }
    }

    @Test
    public void offlineShowsStoredAlbumsOrNoInternetAndFailedLoadShowsNoData() throws Exception {
        try (Backend backend = new Backend()) {
            ranBefore(0);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Keeps the real network info so it can be put back once the offline cases are done.
            NetworkInfo network = manager.getActiveNetworkInfo();
            ShadowConnectivityManager connectivity = shadowOf(manager);
            // A null active network is what makes the activity treat the device as offline.
            connectivity.setActiveNetworkInfo(null);
            NavigationDrawerActivity empty = start().get();
            assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_no_internet).getVisibility());

            store(4, 4);
            NavigationDrawerActivity stored = start().get();
            // Offline, the stored album shows with no request at all, as the empty request list
            // confirms.
            ShadowLooper.idleMainLooper();
            assertEquals("Stored 4 (2000); ", rows(list(stored)));
            assertTrue(backend.requests.isEmpty());

            // Online, empty table, no reply from the back end: the "no data" panel and an error report.
            connectivity.setActiveNetworkInfo(network);
            db.clearAlbums();
            NavigationDrawerActivity failed = start().get();
            // The fixture has no albums reply here, so the request gets a 404. The test expects
            // that failure to produce both a report request and the no-data panel.
            Backend.await(() -> backend.count("report") > 0 && failed.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void searchFiltersByNameDateOrSingerAndBackClearsThenExitsOnSecondPress() throws Exception {
        try (Backend backend = new Backend()) {
            ranBefore(0);
            backend.replyWrapped("albums", albums(1, "Alpha", "2020-01-01", 2, "Beta", "2019-01-01", 3, "Gamma", "2018-01-01"));
            NavigationDrawerActivity home = start().get();
            ListView list = list(home);
            Backend.await(() -> list.getAdapter() != null);
            backend.replyWrapped("albums", NO_RECORD);
            // Paging must be over before searching, so no late page can change the rows being
            // filtered.
            Backend.await(() -> list.getFooterViewsCount() == 0);

            home.findViewById(R.id.iv_search).performClick();
            EditText search = home.findViewById(R.id.et_search);
            // Surrounding spaces and letter case must not affect the match.
            search.setText("  BETA ");
            Backend.await(() -> rows(list).equals("Beta (2019); "));
            // A year matches against the release date.
            search.setText("2018");
            Backend.await(() -> rows(list).equals("Gamma (2018); "));
            // Matches the "Singer 1" artist that albums gives id 1.
            search.setText("singer 1");
            Backend.await(() -> rows(list).equals("Alpha (2020); "));
            search.setText("nothing like it");
            // A second of looper time passes; a term with no match leaves the previous filtered
            // rows in place.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("Alpha (2020); ", rows(list));

            home.onBackPressed();
            // The first back press only clears the search text.
            assertEquals("", search.getText().toString());
            // Counts album requests before search closes, so the one extra page request it
            // triggers can be seen.
            int pages = backend.count("albums");
            home.onBackPressed();
            assertEquals(View.GONE, home.findViewById(R.id.ll_search).getVisibility());
            // Leaving search by the back key turns paging on again, as the bar's back arrow does.
            Backend.await(() -> backend.count("albums") == pages + 1);
            assertFalse(home.isFinishing());
            home.onBackPressed();
            // Only the third press, with search closed, finishes the activity.
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void modeSuggestionOncePerDayInWindowAndIconSwitchMode() throws Exception {
        try (Backend backend = new Backend()) {
            // Noon here: inside the default day window.
            TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    .get(Calendar.HOUR_OF_DAY)) * 3600000, "noon"));
            ranBefore(0);
            store(1, 1);
            // Mode 1 starts the activity in night mode, as the next assertion checks.
            PreferenceHelper.setCurrentMode(context, 1);
            ActivityController<NavigationDrawerActivity> controller = start();
            assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(controller.get()));

            // In the day window, night mode on: the day mode is suggested, once that day.
            AlertDialog suggestion = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.day_mode_message),
                    ((TextView) suggestion.findViewById(android.R.id.message)).getText().toString());
            // Accepting the suggestion switches the activity to day mode.
            suggestion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(controller.get()));

            // Night mode again and a cleared dialog record, so any new suggestion on this start
            // would show up in the list.
            PreferenceHelper.setCurrentMode(context, 1);
            ShadowDialog.reset();
            ActivityController<NavigationDrawerActivity> again = start();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof AlertDialog);

            View header = ((NavigationView) again.get().findViewById(R.id.nav_view)).getHeaderView(0);
            // The header's day/night icon switches the mode directly, with no dialog.
            header.findViewById(R.id.iv_nav_header_day_night_mode).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(again.get()));
        }
    }

    private static int nightMode(NavigationDrawerActivity activity) {
        // The mask keeps only the night bits of uiMode, dropping the type and other flags.
        return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Test
    public void versionLookedUpAfterIntervalAndUpdateDialogAboveThree() throws Exception {
        try (Backend backend = new Backend()) {
            ranBefore(0);
            store(1, 1);
            // Offers a version above the installed one, along with its details text.
            backend.replyWrapped("version", "[{\"VersionCode\":\"3.5\",\"VersionDetails\":\"Faster\",\"App_Link\":\"a.b\"}]");
            // Seven days since the last check is too soon, so no lookup is made and no prompt
            // appears.
            PreferenceHelper.setServerVersionCheckDate(context, daysAgo(7));
            PreferenceHelper.setServerVersion(context, "3.0");
            start();
            ShadowLooper.idleMainLooper();
            assertEquals(0, backend.count("version"));
            assertNull(updateDialog());

            // At 8 days the start looks the version up and stores 3.5.
            PreferenceHelper.setServerVersionCheckDate(context, daysAgo(8));
            start();
            Backend.await(() -> "3.5".equals(PreferenceHelper.getServerVersion(context)));

            // This start compares the stored 3.5 and shows the update dialog with the served
            // details.
            start();
            Dialog update = updateDialog();
            assertEquals("Faster", ((TextView) update.findViewById(R.id.tv_description)).getText().toString());
            ((CheckBox) update.findViewById(R.id.checkbox)).setChecked(true);
            update.findViewById(R.id.tv_cancel).performClick();

            start();
            assertNull(updateDialog());
            // Still one lookup, because the successful lookup reset the check date.
            assertEquals(1, backend.count("version"));
        }
    }
}
