/*
 * Exercises the screen that lists albums released on a chosen day and month, from a fetched reply
 * or, when the request fails or the device is offline, from stored albums. A date is chosen by
 * clicking a view and confirming the date picker it opens. Results are read back through shown,
 * which gives the row titles or "panel". Fetching tests set a Backend reply for releases first and
 * check that the request carries the day, the one-based month, limit 20 and offset 0.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.SongListActivity;
import com.CydaVex.Disney.Activities.TodayReleaseActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TodayReleaseTest {

    /** Picks the date in the picker that view opens, as a user would. */
    private static void pickDate(View view, int year, int month, int day) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so 2 means March and the request asks for
        // Month=3.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void store(int id, String name, String releaseDate) {
        // Only id, name and release date matter to these tests; every other column is filler.
        new ServiceDbHelper(RuntimeEnvironment.getApplication()).insertAlbum(id, name, "English", "", "Artist",
                releaseDate, "", "", "", "", "", "", "", "", "", "", "");
    }

    /** The album rows on screen, e.g. "Frozen (2013);", or "panel" when the no-release panel shows instead. */
    private static String shown(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_movie_list);
        boolean listShown = activity.findViewById(R.id.swipe_refresh_movie_list).getVisibility() == View.VISIBLE;
        boolean panelShown = activity.findViewById(R.id.ll_no_release).getVisibility() == View.VISIBLE;
        // The panel counts only while the list is hidden, and a panel showing over a visible list
        // fails the test.
        if (panelShown && !listShown) return "panel";
        assertFalse("panel over the list", panelShown);
        StringBuilder rows = new StringBuilder();
        // Rows are built from the adapter, not laid-out children, so every entry is read whether
        // on screen or not; without an adapter the result is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_single_raw)).getText()).append(";");
        }
        return rows.toString();
    }

    @Test
    public void pickedDateShowsItsAlbums() throws Exception {
        // The first reply is a quoted No Record Found, so the screen opens on the panel after
        // requesting today's day and month.
        try (Backend backend = new Backend().replyWrapped("releases", "\"No Record Found\"")) {
            TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
            Backend.await(() -> "panel".equals(shown(activity)));
            Calendar today = Calendar.getInstance();
            assertEquals(1, backend.count("releases&Day=" + today.get(Calendar.DAY_OF_MONTH)
                    + "&Month=" + (today.get(Calendar.MONTH) + 1) + "&limit=20&Offset=0"));

            backend.replyWrapped("releases", "[{\"Album_ID\":7,\"Album_Name\":\"Frozen\",\"Release_Date\":\"2013-03-07\"},"
                    + "{\"Album_ID\":8,\"Album_Name\":\"Tangled\",\"Release_Date\":\"2010-03-07\"}]");
            ListView list = activity.findViewById(R.id.lv_movie_list);
            // Picking 7 March 2015 sends Day=7&Month=3 with no year, so albums from other years on
            // that date are listed as name and release year.
            pickDate(activity.findViewById(R.id.iv_search), 2015, 2, 7);
            Backend.await(() -> list.getAdapter() != null);
            assertEquals(1, backend.count("releases&Day=7&Month=3&limit=20&Offset=0"));
            assertEquals("Frozen (2013);Tangled (2010);", shown(activity));

            // The second row opens the song list with Tangled as its AlbumList extra.
            list.getAdapter().getView(1, null, list).findViewById(R.id.ll_main_single_raw).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SongListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Tangled", ((AlbumModel) next.getParcelableExtra("AlbumList")).getAlbumName());

            activity.findViewById(R.id.iv_back_home).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void failedRequestShowsStoredAlbumsOfTodayWithoutSpinner() throws Exception {
        // Stored under today's month and day in 1990; the Backend has no reply, so the stored
        // album shows with its year and the progress dialog is closed.
        store(1, "Today", "1990-" + new SimpleDateFormat("MM-dd", Locale.US).format(new Date()));
        try (Backend backend = new Backend()) {
            TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
            Backend.await(() -> shown(activity).length() > 0);
            assertEquals("Today (1990);", shown(activity));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void offlineMatchesStoredMonthAndDayWithLeadingZeros() {
        // Two albums fall on 01-07 in different years, one shares only the day (11-07), and one
        // swaps day and month (07-01).
        store(1, "Frozen", "2013-01-07");
        store(2, "Tangled", "1999-01-07");
        store(3, "November", "2013-11-07");
        store(4, "July", "2013-07-01");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();

        // 29 February 2020 matches nothing, so the panel shows, and its change-date button opens
        // the picker again.
        pickDate(activity.findViewById(R.id.iv_search), 2020, 1, 29);
        assertEquals("panel", shown(activity));
        // Month 0 is January; only 01-07 matches, so month and day are compared as zero-padded
        // pairs and neither 11-07 nor 07-01 is found.
        pickDate(activity.findViewById(R.id.btn_change_date), 2020, 0, 7);
        assertEquals("Frozen (2013);Tangled (1999);", shown(activity));
    }
}
