/*
 * Drives the song list, lyrics and favourites screens under Robolectric and checks what each shows
 * for cached, fetched, missing or offline songs. The helpers below do most of the work: they open
 * album 7 with modified date m1 and song-update date u1, read row titles once the adapter holds
 * the expected count, click a view and flush the main looper, and swap the active network. Tests
 * that fetch wrap a Backend in try-with-resources, set its reply for songs before building the
 * activity, and check how often that request was made.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.FavouriteListActivity;
import com.CydaVex.Disney.Activities.LyricsScrollingActivity;
import com.CydaVex.Disney.Activities.SongListActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * Each test instance gets its own application and database helper; rows seeded or deleted
     * through db are what the activities then find, as the cache tests show.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ServiceDbHelper db = new ServiceDbHelper(app);

    /**
     * Builds one song as a JSON object in album 7, Frozen, where only id, name, artist and
     * modified date vary; the lyrics keep a bold tag, but tests using these replies compare only
     * names and ids.
     */
    private static String song(int id, String name, String artist, String modified) {
        return "{\"Song_ID\":" + id + ",\"Album_ID\":7,\"Song_Name\":\"" + name + "\",\"Album_Name\":\"Frozen\","
                + "\"Lyrics\":\"The snow <b>glows</b>\",\"Artist\":\"" + artist + "\",\"Release_Date\":\"2013-11-27\","
                + "\"Modified_Date\":\"" + modified + "\"}";
    }

    /**
     * Stores a song in album 7 with update date u1, the value openAlbum passes; the tests use m1
     * for a cached copy that matches the album and m0 for one that is outdated.
     */
    private void cache(int id, String name, String modified) {
        db.insertSong(id, 7, name, "Frozen", "Lyrics", "Elsa", "Idina", "Lopez", "Solo", "2013-11-27", modified, "u1");
    }

    /** Opens album 7, whose songs were last changed on m1 / u1. */
    private ListView openAlbum() {
        AlbumModel album = new AlbumModel();
        album.albumId = 7;
        album.albumName = "Frozen";
        album.modifiedDate = "m1";
        album.updateSongDate = "u1";
        // The album travels as the parcelable AlbumList extra, and setup() runs create, start and
        // resume, so loading or fetching has begun before the list view is returned.
        Intent intent = new Intent(app, SongListActivity.class).putExtra("AlbumList", album);
        return Robolectric.buildActivity(SongListActivity.class, intent).setup().get().findViewById(R.id.lv_main);
    }

    /**
     * Waits until the adapter reports the given row count, then idles the main looper so the
     * ListView lays out its children before titles are read; only laid-out children are returned,
     * so rows beyond the visible area would be left out.
     */
    private static List<String> shown(ListView list, int rows) throws Exception {
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_single_raw)).getText().toString());
        }
        return names;
    }

    /**
     * Runs pending main-looper work after the click, so anything the click posts, such as a
     * started activity or a snackbar, has happened before the test asserts.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the component on whatever intent it gets, so both a built intent and one captured from
     * getNextStartedActivity open the lyrics screen.
     */
    private static LyricsScrollingActivity openLyrics(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), LyricsScrollingActivity.class);
        return Robolectric.buildActivity(LyricsScrollingActivity.class, intent).setup().get();
    }

    private static Intent letItGo() {
        SongModel song = new SongModel();
        song.songId = 1;
        song.songName = "Let It Go";
        song.albumName = "Frozen";
        song.releaseDate = "2013-11-27";
        // The bold tag and newline let the lyrics test check that tags are stripped while line
        // breaks are kept.
        song.lyrics = "The snow <b>glows</b>\nwhite";
        song.artist = "Idina";
        return new Intent().putExtra("SongList", song);
    }

    /**
     * Null as the active network means offline; the previous value is returned so a test can
     * restore it, as noRecordAndNoInternetPanelsAndRetry does.
     */
    private NetworkInfo setOnline(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return was;
    }

    @Test
    public void albumShowsFetchedSongsAndRowOpensLyrics() throws Exception {
        try (Backend backend = new Backend().replyWrapped("songs", "[" + song(1, "Let It Go", "Idina", "m1") + ","
                + song(2, "Love Is an Open Door", "Kristen", "m1") + "]")) {
            ListView list = openAlbum();
            // One request for album 7's first page of 100 yields both songs in reply order, and
            // both are stored.
            assertEquals(List.of("Let It Go", "Love Is an Open Door"), shown(list, 2));
            assertEquals(1, backend.count("songs&Album_ID=7&limit=100&Offset=0"));
            assertEquals(2, db.getSongsByAlbumId(7).size());

            // Clicking the second row starts the lyrics screen carrying that row's song, id 2.
            click(list.getChildAt(1), R.id.ll_main_single_raw);
            Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
            assertEquals(LyricsScrollingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2, ((SongModel) next.getParcelableExtra("SongList")).getSongId());

            // Opened again with nothing stored and no reply: the panel, not the earlier list.
            db.deleteSong(1);
            db.deleteSong(2);
            backend.reply("songs", null);
            View failed = openAlbum().getRootView();
            // The panel appears only after the request has failed, so the check polls instead of
            // asserting at once.
            Backend.await(() -> failed.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void lyricsShowTheSongAndToolbarGoesBack() {
        LyricsScrollingActivity activity = openLyrics(letItGo());
        assertEquals("Let It Go", String.valueOf(((CollapsingToolbarLayout) activity.findViewById(R.id.collaps_toolbar_layout)).getTitle()));
        // Each pair is a view id and its expected text: the year is the first four characters of
        // the release date, and the lyrics lose their tag but keep the newline.
        for (Object[] shown : new Object[][] {{R.id.tv_header_movie_name, "Frozen"}, {R.id.tv_header_date, "2013-11-27"},
                {R.id.tv_header_year, "2013"}, {R.id.cust_tv_lyrics, "The snow glows\nwhite"}}) {
            assertEquals(shown[1], ((TextView) activity.findViewById((Integer) shown[0])).getText().toString());
        }
        // The shared text is the song name, a blank line, then the plain lyrics.
        click(activity.getWindow().getDecorView(), R.id.btn_floating_whatsapp);
        assertEquals("Let It Go\n\nThe snow glows\nwhite", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Collapsing the header moves the image up and shrinks it toward the toolbar.
        View avatar = activity.findViewById(R.id.iv_avatar);
        float top = avatar.getY();
        int size = avatar.getHeight();
        ((AppBarLayout) activity.findViewById(R.id.app_bar)).setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        assertTrue(avatar.getY() < top && avatar.getHeight() < size);
        ((Toolbar) activity.findViewById(R.id.toolbar_scroll_activity)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void markedFavouriteShowsInFavouritesAndUnmarkingEmptiesThem() throws Exception {
        LyricsScrollingActivity lyrics = openLyrics(letItGo());
        click(lyrics.getWindow().getDecorView(), R.id.btn_floating_favourite);
        assertEquals("Added to favourites", String.valueOf(((TextView) lyrics.findViewById(android.support.design.R.id.snackbar_text)).getText()));

        // The favourites screen lists the stored favourite, and its row yields an intent that
        // reopens the lyrics, where the same button now removes the song.
        ActivityController<FavouriteListActivity> favourites = Robolectric.buildActivity(FavouriteListActivity.class).setup();
        ListView list = favourites.get().findViewById(R.id.lv_song_activity);
        assertEquals(List.of("Let It Go"), shown(list, 1));
        click(list.getChildAt(0), R.id.ll_main_single_raw);
        LyricsScrollingActivity again = openLyrics(shadowOf(favourites.get()).getNextStartedActivity());
        click(again.getWindow().getDecorView(), R.id.btn_floating_favourite);
        assertTrue(db.getFavourites().isEmpty());

        // Pausing and resuming makes the screen reload, and the empty store then shows the no-data
        // panel and hides the list.
        favourites.pause().resume();
        assertEquals(View.VISIBLE, favourites.get().findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void cachedSongsAreShownWhenDatesMatchOrOffline() throws Exception {
        try (Backend backend = new Backend()) {
            // No reply is set, so the matching cached song is shown without a fetch.
            cache(1, "Let It Go", "m1");
            assertEquals(List.of("Let It Go"), shown(openAlbum(), 1));

            // Changing the stored date to m0 makes the cache outdated, yet offline the screen
            // still shows it and makes no songs request.
            db.updateSong(1, 7, "Let It Go", "Frozen", "Lyrics", "Elsa", "Idina", "Lopez", "Solo", "2013-11-27", "m0", "u1");
            setOnline(null);
            assertEquals(List.of("Let It Go"), shown(openAlbum(), 1));
            assertEquals(0, backend.count("songs"));
        }
    }

    @Test
    public void outdatedCacheIsReconciledWithTheFetchedSongs() throws Exception {
        // Song 1 is cached under an old name and song 2 is cached too, both outdated; the reply
        // keeps 1 under a new name, drops 2 and adds 3.
        cache(1, "Old name", "m0");
        cache(2, "Removed song", "m0");
        try (Backend backend = new Backend().replyWrapped("songs",
                "[" + song(1, "Let It Go", "Idina", "m2") + "," + song(3, "New song", "Kristen", "m2") + "]")) {
            shown(openAlbum(), 2);
            List<String> stored = new ArrayList<>();
            for (SongModel song : db.getSongsByAlbumId(7)) {
                stored.add(song.getSongId() + " " + song.getSongName() + " " + song.getModifiedDate());
            }
            // Sorting removes any dependence on row order; each row ends in m1, so the stored copy
            // takes the album's date rather than the reply's m2.
            stored.sort(null);
            assertEquals(List.of("1 Let It Go m1", "3 New song m1"), stored);
        }
    }

    @Test
    public void noRecordAndNoInternetPanelsAndRetry() throws Exception {
        // A bare No Record Found reply shows the no-record panel, hides the swipe-refresh list,
        // and its okay button finishes the screen.
        try (Backend backend = new Backend().replyWrapped("songs", "No Record Found")) {
            ListView list = openAlbum();
            View album = list.getRootView();
            Backend.await(() -> album.findViewById(R.id.ll_no_record).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, album.findViewById(R.id.swipe_refresh_song).getVisibility());
            click(album, R.id.btn_okay);
            assertTrue(((Activity) list.getContext()).isFinishing());

            NetworkInfo network = setOnline(null);
            ListView offline = openAlbum();
            // Offline, the no-internet panel is visible straight after setup; once the network is
            // restored, retry fetches the new reply into the same list.
            assertEquals(View.VISIBLE, offline.getRootView().findViewById(R.id.ll_no_internet).getVisibility());
            setOnline(network);
            backend.replyWrapped("songs", "[" + song(1, "Let It Go", "Idina", "m1") + "]");
            click(offline.getRootView(), R.id.btn_retry_internet);
            assertEquals(List.of("Let It Go"), shown(offline, 1));
        }
    }

    @Test
    public void searchFiltersByNameOrArtistFromTheWholeList() throws Exception {
        try (Backend backend = new Backend().replyWrapped("songs", "[" + song(1, "Let It Go", "Idina", "m1") + ","
                + song(2, "Love Is an Open Door", "Kristen", "m1") + "," + song(3, "Do You Want to Build a Snowman", "Kristen", "m1") + "]")) {
            ListView list = openAlbum();
            shown(list, 3);
            View root = list.getRootView();
            click(root, R.id.iv_search);
            EditText search = root.findViewById(R.id.et_search);
            // Matching ignores surrounding spaces and case and also covers the artist, so KRISTEN
            // matches songs 2 and 3.
            search.setText(" KRISTEN ");
            shown(list, 2);
            // Each query filters the whole list, not the previous result: "let" finds Let It Go,
            // which the Kristen filter had removed.
            search.setText("let");
            assertEquals(List.of("Let It Go"), shown(list, 1));
            // Nothing matches zzz, yet after a pause the list still holds one row, so a query with
            // no match leaves the previous result on screen.
            search.setText("zzz");
            Thread.sleep(300);
            shown(list, 1);
            // The first cancel clears the query and restores all three songs, and the second
            // closes the search bar.
            click(root, R.id.iv_search_canclce);
            shown(list, 3);
            click(root, R.id.iv_search_canclce);
            assertEquals(View.GONE, root.findViewById(R.id.ll_search).getVisibility());
        }
    }
}
