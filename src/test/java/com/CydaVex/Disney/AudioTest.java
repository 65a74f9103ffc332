/*
 * Drives the lyrics screen's audio picker and player under Robolectric, with AudioStore as the
 * device's audio store and ShadowMediaPlayer as the player. Each test adds rows with track(),
 * opens LyricsScrollingActivity through lyrics(), then selects tabs and taps rows through helpers
 * that idle the main looper, so posted work is done before each assertion. The chosen track is
 * read back from ServiceDbHelper under song id 1, and playback from the shadows gathered in
 * players. setUp clears the rows and registers the provider again before every test.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.LyricsScrollingActivity;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Robolectric builds AudioStore from its class, so the provider reads the rows through this
     * shared static list.
     */
    static final List<Object[]> tracks = new ArrayList<>();

    /** The device's audio store: the tracks (in the columns asked), sorted by the sort order's first key. */
    public static class AudioStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection and its arguments are ignored. Splitting "album ASC, title ASC" at spaces
            // and commas gives album, ASC, "", title, ASC, so order[0] is the first column and
            // order[1] its direction.
            String[] order = sortOrder.split("[ ,]");
            // Each row holds its values in the projection's order, as track() stores them, so this
            // index finds the key's value in every row.
            int key = Arrays.asList(projection).indexOf(order[0]);
            Comparator<Object[]> byKey = Comparator.comparing(row -> (String) row[key]);
            List<Object[]> rows = new ArrayList<>(tracks);
            // List.sort is stable, so rows with equal keys keep the order track() added them, even
            // when reversed for DESC.
            rows.sort(order[1].equals("DESC") ? byKey.reversed() : byKey);
            MatrixCursor cursor = new MatrixCursor(projection);
            rows.forEach(cursor::addRow);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final ServiceDbHelper db = new ServiceDbHelper(RuntimeEnvironment.getApplication());
    /**
     * Every MediaPlayer created during a test is added in creation order, so players.get(0) is the
     * first one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A playable track, in queryAudioTracks' columns: title, album, artist, file, year. */
    private static void track(String title, String album, String artist, String year) {
        String path = "/sdcard/Music/" + title + ".mp3";
        tracks.add(new Object[] {title, album, artist, path, year});
        // A registered path can be loaded by the player: 205000 ms is the track's length, 3
        // minutes 25 seconds, and 0 means preparing takes no time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(205000, 0));
    }

    @Before
    public void setUp() {
        // tracks is static and outlives each test, so it is emptied first.
        tracks.clear();
        // MediaStore's audio URI uses the "media" authority, so queryAudioTracks reaches
        // AudioStore.
        Robolectric.setupContentProvider(AudioStore.class, "media");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceHelper.setLyricsActivity(RuntimeEnvironment.getApplication(), true);
    }

    private static ActivityController<LyricsScrollingActivity> lyrics() {
        SongModel song = new SongModel();
        song.songId = 1;
        song.songName = "Let It Go";
        song.releaseDate = "2013-11-27";
        song.lyrics = "The snow glows";
        // songId 1 is the key that getPlayerPath(1) and getPlayerName(1) read back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LyricsScrollingActivity.class).putExtra("SongList", song);
        return Robolectric.buildActivity(LyricsScrollingActivity.class, intent).setup();
    }

    private static void click(LyricsScrollingActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View page, int id, int position) {
        AdapterView<?> list = page.findViewById(id);
        // getChildAt counts views on screen, which matches the adapter position only while the
        // list is unscrolled, as it is for these short lists.
        list.performItemClick(list.getChildAt(position), position, 0);
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the audio list's tab, once selected. */
    private static View tab(LyricsScrollingActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page for the tab index.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    private static List<String> labels(View page, int listId, int labelId) {
        AdapterView<?> list = page.findViewById(listId);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) labels.add(text(list.getChildAt(i), labelId));
        return labels;
    }

    @Test
    public void trackChosenInATabIsStoredAndPlayed() {
        track("Let It Go", "Frozen", "Idina", "2013");
        track("Into the Unknown", "Frozen II", "Idina", "2019");
        ActivityController<LyricsScrollingActivity> controller = lyrics();
        LyricsScrollingActivity activity = controller.get();
        click(activity, R.id.ll_list);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Latest", tabs.getTabAt(3).getText());

        View albums = tab(activity, 1);
        // Albums are ordered by name, Frozen then Frozen II, so position 1 opens Frozen II.
        tap(albums, R.id.gv_song_artist, 1);
        assertEquals("Frozen II", text(albums, R.id.tv_song_header));
        tap(albums, R.id.lv_song_list, 0);
        assertEquals("Into the Unknown", text(activity.getWindow().getDecorView(), R.id.tv_songname));
        // The choice is stored for song id 1 at once, before anything plays.
        assertEquals("/sdcard/Music/Into the Unknown.mp3", db.getPlayerPath(1));

        click(activity, R.id.iv_play_pause);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("3:25", text(activity.getWindow().getDecorView(), R.id.tv_total_duration));
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 61000, true);
        // The seek lands at 61000 ms and the player runs on through the two idled seconds, so
        // progress is 63000 and the label 1:03.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(63000, seekBar.getProgress());
        assertEquals("1:03", text(activity.getWindow().getDecorView(), R.id.tv_current_duration));
        click(activity, R.id.iv_play_pause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer enters once released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void tabsGroupByAlbumAndArtistAndSortByTitleAndYear() {
        track("B", "Moana", "Auli'i", "2016");
        track("A", "Frozen", "Idina", "2013");
        track("C", "Frozen II", "Idina", "2019");
        track("D", "Frozen", "Kristen", "2014");
        LyricsScrollingActivity activity = lyrics().get();
        click(activity, R.id.ll_list);

        assertEquals(List.of("A", "B", "C", "D"), labels(tab(activity, 0), R.id.lv_song_list, R.id.tv_single_raw));
        // Frozen appears once although two tracks, A and D, belong to it.
        assertEquals(List.of("Frozen", "Frozen II", "Moana"), labels(tab(activity, 1), R.id.gv_song_artist, R.id.tv_name));
        View artists = tab(activity, 2);
        assertEquals(List.of("Auli'i", "Idina", "Kristen"), labels(artists, R.id.gv_song_artist, R.id.tv_name));
        tap(artists, R.id.gv_song_artist, 1);
        // Position 1 is Idina, whose tracks are A and C.
        assertEquals(List.of("A", "C"), labels(artists, R.id.lv_song_list, R.id.tv_single_raw));
        // Newest first by year: 2019 C, 2016 B, 2014 D, 2013 A.
        assertEquals(List.of("C", "B", "D", "A"), labels(tab(activity, 3), R.id.lv_song_list, R.id.tv_single_raw));
    }

    @Test
    public void fileBrowserEntersFoldersGoesUpAndTakesOnlyMp3() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        new File(music, "notes.txt").createNewFile();
        new File(music, "Song.MP3").createNewFile();
        // Asked for from the folder button, storage granted opens the file browser.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LyricsScrollingActivity activity = lyrics().get();
        click(activity, R.id.iv_filemanager);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The listing starts at the external storage root, where Music is the only entry.
        assertEquals(List.of("Music"), labels(root, R.id.lv_file_list, R.id.fname));

        tap(root, R.id.lv_file_list, 0);
        assertEquals(List.of("Song.MP3", "notes.txt"), labels(root, R.id.lv_file_list, R.id.fname));
        tap(root, R.id.lv_file_list, 1);
        // Tapping notes.txt stores nothing, so the path for song 1 is still "".
        assertEquals("", db.getPlayerPath(1));
        click(activity, R.id.iv_back_dir);
        click(activity, R.id.iv_back_dir);
        assertEquals(List.of("Music"), labels(root, R.id.lv_file_list, R.id.fname));

        tap(root, R.id.lv_file_list, 0);
        // The first tap enters Music, the second takes Song.MP3; its upper-case extension is still
        // accepted.
        tap(root, R.id.lv_file_list, 0);
        assertEquals(new File(music, "Song.MP3").getAbsolutePath(), db.getPlayerPath(1));
    }

    @Test
    public void secondChoiceUpdatesTheRowAndReopeningShowsAndAutoPlaysIt() {
        track("A", "Frozen", "Idina", "2013");
        track("B", "Moana", "Auli'i", "2016");
        LyricsScrollingActivity activity = lyrics().get();
        click(activity, R.id.ll_list);
        tap(tab(activity, 0), R.id.lv_song_list, 0);
        click(activity, R.id.ll_list);
        tap(tab(activity, 0), R.id.lv_song_list, 1);
        // The second pick replaces the stored name and path for song 1.
        assertEquals("B /sdcard/Music/B.mp3", db.getPlayerName(1) + " " + db.getPlayerPath(1));

        assertEquals("B", text(lyrics().get().getWindow().getDecorView(), R.id.tv_songname));
        // A fresh screen shows the stored track but creates no player while auto play is off.
        assertEquals(0, players.size());
        PreferenceHelper.setAutoPlay(activity, true);
        lyrics();
        // With auto play on, opening the screen again starts the stored track at once.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
