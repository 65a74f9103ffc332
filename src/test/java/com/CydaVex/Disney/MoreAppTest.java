/*
 * Checks the more-apps screen and XmlRequestTask against the Backend fixture, whose replies are
 * JSON arrays wrapped in an XML string. apps builds numbered app lists, and PAGE formats the exact
 * request for one offset. The tests cover small sets shown as numbered cards (card_n) and six or
 * more shown in a paging grid, refreshes that replace the stored apps, icons fetched from the back
 * end or read from disk, and the empty, failed and offline panels. Stored rows are read back
 * through storedNames after each step.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.MoreAppActivity;
import com.CydaVex.Disney.ModelClass.AppItem;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.network.XmlRequestTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
    /** The request for one page of assigned apps, as the fixture lists it. */
    private static final String PAGE = "apps&App_Package=com.CydaVex.Disney&offset=%d&limit=10";
    /**
     * An empty page, which the tests use to end paging and to show the no-record panel.
     */
    private static final String EMPTY = wrap("[]");

    /** A reply as the back end sends it: JSON inside an XML string. */
    private static String wrap(String json) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://service.example/\">" + json + "</string>";
    }

    /** Apps first..last; app i is "App i", package com.example.appi, icon iconi.png. */
    private static String apps(int first, int last) {
        List<String> items = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            // For i = 5 this gives {"Assignapp_ID":5,"App_Name":"App
            // 5","App_Package":"com.example.app5","App_Icon":"icon5.png","Description":"About 5"}.
            items.add(String.format("{\"Assignapp_ID\":%d,\"App_Name\":\"App %d\",\"App_Package\":\"com.example.app%d\","
                    + "\"App_Icon\":\"icon%d.png\",\"Description\":\"About %d\"}", i, i, i, i, i));
        }
        return wrap("[" + String.join(",", items) + "]");
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (AppItem app : new ServiceDbHelper(RuntimeEnvironment.getApplication()).getMoreApps()) {
            names.add(app.getAppName());
        }
        return names;
    }

    private static String text(MoreAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(MoreAppActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static MoreAppActivity open() {
        return Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    }

    @Test
    public void assignedAppsShowAsCardsWithTheirIconsAndOpenTheStore() throws Exception {
        // Backend tries the full request first and then the bare path, so this reply answers every
        // apps request, whatever its offset.
        try (Backend backend = new Backend().reply("apps", apps(1, 5))) {
            MoreAppActivity activity = open();
            // Waits until the fifth card exists and its icon has been requested under icons/.
            Backend.await(() -> activity.findViewById(R.id.card_5) != null && backend.count("icons/icon5.png") > 0);
            assertEquals(1, backend.count(String.format(PAGE, 0)));
            assertEquals("App 5", text(activity, R.id.tv_app_name_5));
            assertEquals("About 5", text(activity, R.id.tv_app_description_5));
            // Five apps stay as cards, so the grid's layout stays hidden.
            assertFalse(shown(activity, R.id.swipe_refresh_layout));
            assertEquals(5, storedNames().size());

            activity.findViewById(R.id.card_5).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store intent's data is rate_us_link followed by the app's package.
            assertEquals(activity.getString(R.string.rate_us_link) + "com.example.app5", store.getDataString());
            activity.findViewById(R.id.iv_homeback).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void sixAppsGoToTheGridWhichAppendsPagesUntilAnEmptyOne() throws Exception {
        // Putting null keeps the key, so Backend finds it, gets a null body and answers 404.
        // Offset 16 therefore fails instead of falling back to the path-wide reply.
        try (Backend backend = new Backend().reply("apps", apps(1, 6))
                .reply(String.format(PAGE, 6), apps(7, 16)).reply(String.format(PAGE, 16), null)) {
            MoreAppActivity activity = open();
            RecyclerView grid = activity.findViewById(R.id.rv_more_app);
            // The six fill the grid's first layout, so the next page is asked for at once.
            Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 16);
            // Once the grid is in use the cards are not built, so card_1 is absent.
            assertNull(activity.findViewById(R.id.card_1));
            assertEquals(16, storedNames().size());
            RecyclerView.Adapter<?> adapter = grid.getAdapter();

            // A page that fails is asked for again by the next scroll, and is added in place.
            grid.scrollBy(0, 10000);
            Backend.await(() -> backend.count(String.format(PAGE, 16)) == 1 && !ShadowDialog.getLatestDialog().isShowing());
            // The retried offset 16 now returns 17 and 18, and offset 18 returns an empty page
            // that ends paging.
            backend.reply(String.format(PAGE, 16), apps(17, 18)).reply(String.format(PAGE, 18), EMPTY);
            // Scrolling up and back down again is what makes the grid ask for the next page again.
            grid.scrollBy(0, -1);
            grid.scrollBy(0, 1);
            Backend.await(() -> grid.getAdapter().getItemCount() == 18);
            // The same adapter instance means the page was appended, not set as a new list.
            assertSame(adapter, grid.getAdapter());
            assertTrue(((GridLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);

            grid.scrollBy(0, 10000);
            Backend.await(() -> backend.count(String.format(PAGE, 18)) == 1 && !ShadowDialog.getLatestDialog().isShowing());
            grid.scrollBy(0, -1000);
            grid.scrollBy(0, 1000);
            // Gives any background request time to arrive before counting.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // Offsets 0, 6, 16 (failed), 16 and 18 make five; after the empty page, scrolling asks
            // for nothing more.
            assertEquals(5, backend.count("apps"));
            assertEquals(18, grid.getAdapter().getItemCount());

            grid.getChildAt(grid.getChildCount() - 1).performClick();
            assertEquals(activity.getString(R.string.rate_us_link) + "com.example.app18",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void storedAppsShowWithoutARequestAndARefreshReplacesThem() throws Exception {
        try (Backend backend = new Backend().reply("apps", apps(11, 16)).reply(String.format(PAGE, 6), EMPTY)) {
            Context app = RuntimeEnvironment.getApplication();
            for (int i = 1; i <= 3; i++) {
                // Three stored apps, fewer than six, so they show as cards without any request.
                new ServiceDbHelper(app).insertMoreApp(i, "", "Stored " + i, "", "", "stored" + i + ".png", "", "", "");
            }
            File icon = new File(new AppUtils(app).getAppFolder(), "stored1.png");
            // Only stored1's icon exists on disk, so only the other two are requested.
            assertTrue(icon.createNewFile());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

            MoreAppActivity activity = open();
            assertEquals("Stored 3", text(activity, R.id.tv_app_name_3));
            Backend.await(() -> backend.count("icons/stored3.png") > 0);
            // The saved icon is read from the app folder; only the other two are fetched.
            assertEquals(0, backend.count("icons/stored1.png"));
            assertEquals(0, backend.count("apps"));

            // A pull on the cards reaches this listener; the pull's animation does not run here.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            SwipeRefreshLayout cards = activity.findViewById(R.id.swipe_more_app);
            // Set so that the layout reporting not-refreshing marks the end of the reload.
            cards.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(cards)).onRefresh();
            Backend.await(() -> !cards.isRefreshing());
            assertEquals(1, backend.count(String.format(PAGE, 0)));
            // The refresh replaces the three stored rows with the six from offset 0, and offset 6
            // returns empty.
            assertEquals(6, storedNames().size());
            // Replacing the stored apps removes their saved icon file.
            assertFalse(icon.exists());
            // Six go to the grid alone; a refresh of the grid to two shows the cards again.
            assertFalse(shown(activity, R.id.swipe_more_app));
            assertTrue(shown(activity, R.id.swipe_refresh_layout));
            backend.reply("apps", apps(11, 12));
            SwipeRefreshLayout grid = activity.findViewById(R.id.swipe_refresh_layout);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid)).onRefresh();
            Backend.await(() -> shown(activity, R.id.swipe_more_app) && !shown(activity, R.id.swipe_refresh_layout));
            assertEquals("[App 11, App 12]", storedNames().toString());
            assertEquals("App 11", text(activity, R.id.tv_app_name_1));
            // With two apps only two cards are filled, so card_3 is absent.
            assertNull(activity.findViewById(R.id.card_3));
            // A refresh of two cards to four shows the four.
            backend.reply("apps", apps(11, 14));
            SwipeRefreshLayout two = activity.findViewById(R.id.swipe_more_app);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(two)).onRefresh();
            Backend.await(() -> activity.findViewById(R.id.card_4) != null);
            assertEquals("App 14", text(activity, R.id.tv_app_name_4));
        }
    }

    @Test
    public void requestsInFlightTogetherEachGetTheirOwnReply() throws Exception {
        // Only offset 0 has a reply; the offset 1 request falls through to a 404.
        try (Backend backend = new Backend().reply(String.format(PAGE, 0), apps(1, 1))) {
            List<String> results = new ArrayList<>();
            for (int offset = 0; offset <= 1; offset++) {
                // The last argument comes back as requestId in the callbacks, giving "0 …" and "1
                // …" below.
                XmlRequestTask task = new XmlRequestTask("com.CydaVex.Disney", "10", String.valueOf(offset), offset);
                task.listener = new XmlRequestTask.ResponseListener() {
                    public void onSuccess(String response, int requestId, FilterModel filterModel) {
                        results.add(requestId + " " + response.contains("App 1"));
                    }

                    public void onFailure(String response, int requestId, FilterModel filterModel) {
                        results.add(requestId + " failed");
                    }
                };
                task.execute();
            }
            // Both replies are read before the first is delivered, as when the main thread is busy.
            while (backend.count("apps") < 2) Thread.sleep(20);
            Thread.sleep(300);
            Backend.await(() -> results.size() == 2);
            // Each callback must get its own outcome: id 0 succeeds with App 1, and id 1 fails.
            assertEquals("[0 true, 1 failed]", results.toString());
        }
    }

    @Test
    public void emptyFailedAndOfflineLoadsShowTheirPanels() throws Exception {
        // An empty list must show the no-record panel.
        try (Backend backend = new Backend().reply("apps", EMPTY)) {
            MoreAppActivity activity = open();
            Backend.await(() -> shown(activity, R.id.ll_no_record));
        }
        // With no reply configured the load gets a 404, and the retry button reloads once a reply
        // exists.
        try (Backend backend = new Backend()) {
            MoreAppActivity activity = open();
            Backend.await(() -> shown(activity, R.id.ll_no_data));
            backend.reply("apps", apps(1, 1));
            activity.findViewById(R.id.retry).performClick();
            Backend.await(() -> activity.findViewById(R.id.card_1) != null);
            assertFalse(shown(activity, R.id.ll_no_data));
        }
        // Clears what the retry stored, so the offline start has no apps to show from the table.
        new ServiceDbHelper(RuntimeEnvironment.getApplication()).clearMoreApps();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MoreAppActivity activity = open();
        assertTrue(shown(activity, R.id.ll_no_internet));
        assertFalse(shown(activity, R.id.swipe_refresh_layout));
    }
}
