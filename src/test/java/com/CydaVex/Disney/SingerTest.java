/*
 * Robolectric tests of AlbumBySingerActivity, which searches albums by singer. Typing asks the
 * local Backend for suggestions as XML, and the screen lowercases and filters these into the
 * autocomplete drop-down. A search then fetches albums in pages of 20 by offset, lists them, and
 * stores them so that getAlbumsByArtist finds them later, also offline. The helpers build
 * suggestion XML and album JSON pages, trigger searches through the keyboard's search action, and
 * read the snackbar text. The tests cover paging to the end, replies that arrive after a newer
 * search, offline search, and the clear and back icons.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.AlbumBySingerActivity;
import com.CydaVex.Disney.Activities.SongListActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.database.ServiceDbHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SingerTest {

    /** A page of n albums by artist, ids from firstId, as the back end lists them. */
    private static String albums(int firstId, int n, String artist) throws Exception {
        JSONArray page = new JSONArray();
        // Ids run from firstId to firstId + n - 1, so albums(21, 1, ...) gives one album with id
        // 21, named "Album 21".
        for (int id = firstId; id < firstId + n; id++) {
            page.put(new org.json.JSONObject().put("Album_ID", id).put("Album_Name", "Album " + id)
                    .put("Artist", artist).put("Release_Date", "2013-11-27"));
        }
        return page.toString();
    }

    private static String suggestions(String... data) {
        StringBuilder xml = new StringBuilder("<toplevel>");
        for (String d : data) {
            // Each value is placed inside an attribute without escaping, so callers pass only text
            // without quotes or angle brackets.
            xml.append("<CompleteSuggestion><suggestion data=\"").append(d).append("\"/></CompleteSuggestion>");
        }
        return xml.append("</toplevel>").toString();
    }

    private static AlbumBySingerActivity open() {
        return Robolectric.buildActivity(AlbumBySingerActivity.class).setup().get();
    }

    private static void search(Activity activity, String typed) {
        AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
        box.setText(typed);
        // Calling onEditorAction with the search action does what the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private static String dropDown(AutoCompleteTextView box) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            // Each adapter item is turned into text and followed by ";", so two items read "a;b;".
            items.append(box.getAdapter().getItem(i)).append(";");
        }
        return items.toString();
    }

    private static void scrollToEnd(ListView list) {
        // Ten scrolls of a full list height reach the bottom of any list these tests build; idling
        // then runs the scroll callbacks that load more.
        for (int i = 0; i < 10; i++) list.scrollListBy(list.getHeight());
        ShadowLooper.idleMainLooper();
    }

    /** The text of the snackbar on screen, or null. */
    private static String snackbar(Activity activity) {
        ShadowLooper.idleMainLooper();
        // The id comes from the design support library and is found only while a snackbar is
        // showing.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void typedTextSuggestsAndTheChosenSingerShowsAlbums() throws Exception {
        try (Backend backend = new Backend()) {
            backend.reply("suggest", suggestions("Idina Menzel songs", "Idina Menzel Frozen"));
            backend.replyWrapped("albums", albums(1, 20, "Idina Menzel"));
            AlbumBySingerActivity activity = open();
            AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
            box.setText("idi");
            Backend.await(() -> box.getAdapter() != null);
            // Suggestions come back lowercased, with the untyped "songs" removed, so "Idina Menzel
            // songs" becomes "idina menzel".
            assertEquals("idina menzel;idina menzel frozen;", dropDown(box));
            assertTrue(box.isPopupShowing());

            box.setListSelection(0);
            // Completing with the first item runs a search for that suggestion.
            box.performCompletion();
            ListView list = activity.findViewById(R.id.lv_album_list);
            Backend.await(() -> list.getAdapter() != null);
            // The search term is form-encoded, so the space becomes "+". Album type, language,
            // page size 20 and offset 0 are fixed in the query.
            assertEquals(1, backend.count("albums&searchTerm=idina+menzel&AlbumType=Hollywood&Language=English&limit=20&Offset=0"));
            // The list shows one row more than the 20 albums received.
            assertEquals(21, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, list.getVisibility());
            // The stored albums are found by the lowercase search term.
            assertEquals(20, new ServiceDbHelper(activity).getAlbumsByArtist("idina menzel").size());

            // Row 1 holds the second album, so the extra row is not at the top.
            list.getAdapter().getView(1, null, list).findViewById(R.id.ll_main_single_raw).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SongListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Album 2", ((AlbumModel) next.getParcelableExtra("AlbumList")).getAlbumName());
        }
    }

    @Test
    public void suggestionsLoseStopWordsNotTypedAndDuplicates() throws Exception {
        try (Backend backend = new Backend()) {
            backend.reply("suggest", suggestions("Frozen Song Lyrics", "frozen song lyrics", "frozen songs mp3", "lyrics"));
            AlbumBySingerActivity activity = open();
            AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
            box.setText("frozen song");
            Backend.await(() -> box.getAdapter() != null);
            // After lowercasing, the two "frozen song lyrics" entries collapse into one and drop
            // the untyped "lyrics". "frozen songs mp3" keeps only "frozen", and "lyrics" alone
            // leaves nothing and is dropped.
            assertEquals("frozen song;frozen;", dropDown(box));

            backend.reply("suggest", suggestions("Frozen Fever songs"));
            box.setText("frozen f");
            // The drop-down is replaced by the suggestions for the new text, so the test waits for
            // the new list.
            Backend.await(() -> dropDown(box).equals("frozen fever;"));
        }
    }

    @Test
    public void searchNeedsTwoCharactersAndFilteredCharactersAddNone() throws Exception {
        try (Backend backend = new Backend()) {
            backend.replyWrapped("albums", albums(1, 20, "Abba"));
            AlbumBySingerActivity activity = open();
            AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
            box.setText(" a ");
            box.append("#");
            box.append("9");
            // The "#" and "9" are rejected as they are added, so the box keeps " a ".
            assertEquals(" a ", box.getText().toString());
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // " a " holds a single letter, so it is refused with a snackbar and no request is
            // sent.
            assertEquals("Please type at least two letters", snackbar(activity));
            assertEquals(0, backend.count("albums"));

            search(activity, "ab");
            Backend.await(() -> backend.count("albums") == 1);
        }
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilNoRecordFound() throws Exception {
        try (Backend backend = new Backend()) {
            backend.replyWrapped("albums", albums(1, 20, "Idina Menzel"));
            AlbumBySingerActivity activity = open();
            ListView list = activity.findViewById(R.id.lv_album_list);
            search(activity, "idina");
            Backend.await(() -> list.getAdapter() != null);
            // Only the offset changes from page to page.
            String page = "albums&searchTerm=idina&AlbumType=Hollywood&Language=English&limit=20&Offset=";

            backend.replyWrapped("albums", albums(21, 1, "Idina Menzel"));
            scrollToEnd(list);
            // The second page adds its one album, giving 21 albums plus the extra row.
            Backend.await(() -> list.getAdapter().getCount() == 22);
            // The next offset equals the number of albums already received: 20 after the first
            // page.
            assertEquals(1, backend.count(page + "20"));

            // This reply is a JSON string instead of an array, which the screen reports as the end
            // of the results.
            backend.replyWrapped("albums", "\"No Record Found\"");
            scrollToEnd(list);
            Backend.await(() -> "No matching records found".equals(snackbar(activity)));
            assertEquals(1, backend.count(page + "21"));
            // After the end is reported, a further scroll to the end sends no request, so three
            // album requests in all is final.
            scrollToEnd(list);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(3, backend.count("albums"));
            // All 21 albums from the two pages are stored, while the end reply adds none.
            assertEquals(21, new ServiceDbHelper(activity).getAlbumsByArtist("idina").size());
        }
    }

    @Test
    public void aSearchKeepsItsOwnReplyWhenTheNextIsReadFirst() throws Exception {
        String first = "albums&searchTerm=idina&AlbumType=Hollywood&Language=English&limit=20&Offset=0";
        // Only the first "idina" page has a reply set up, so the test shows which search each
        // reply is filed under.
        try (Backend backend = new Backend().replyWrapped(first, albums(1, 2, "Idina Menzel"))) {
            AlbumBySingerActivity activity = open();
            AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
            for (String typed : new String[] {"idina", "mandy"}) {
                box.setText(typed);
                box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            // Both replies are read before the first is delivered, as when the main thread is busy.
            while (backend.count("albums") < 2) Thread.sleep(20);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // The "idina" reply is stored under its own search, even though "mandy" was typed
            // afterwards.
            assertEquals(2, new ServiceDbHelper(activity).getAlbumsByArtist("idina").size());
        }
    }

    @Test
    public void offlineSearchShowsThatSingersStoredAlbums() {
        ServiceDbHelper db = new ServiceDbHelper(RuntimeEnvironment.getApplication());
        int id = 0;
        for (String artist : new String[] {"Idina Menzel", "Mandy Moore", "Mandy Moore"}) {
            AlbumModel album = new AlbumModel();
            album.albumId = ++id;
            album.albumName = "By " + artist;
            album.artist = artist;
            album.releaseDate = "2010-11-24";
            // The albums go straight into the database, two of them by the same singer, to be
            // found without a network.
            db.insertAlbumBySinger(album);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AlbumBySingerActivity activity = open();
        search(activity, "mandy");
        ListView list = activity.findViewById(R.id.lv_album_list);
        ListAdapter rows = list.getAdapter();
        // The two stored albums by the singer give three rows, again one more than the albums.
        assertEquals(3, rows.getCount());
        TextView name = rows.getView(0, null, list).findViewById(R.id.tv_single_raw);
        // Each row shows the album name followed by the year part of its release date in
        // parentheses.
        assertEquals("By Mandy Moore (2010)", name.getText().toString());
        assertEquals("No internet connection", snackbar(activity));
    }

    @Test
    public void clearAndBackEmptyTheBoxBeforeBackLeaves() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AlbumBySingerActivity activity = open();
        AutoCompleteTextView box = activity.findViewById(R.id.ac_textview);
        box.setText("ab");
        // The clear icon empties the box.
        activity.findViewById(R.id.iv_search_canclce).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", box.getText().toString());
        box.setText("ab");
        activity.findViewById(R.id.iv_search_back).performClick();
        ShadowLooper.idleMainLooper();
        // The back icon also empties the box and leaves the screen open; only a real back press
        // finishes it.
        assertEquals("", box.getText().toString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
