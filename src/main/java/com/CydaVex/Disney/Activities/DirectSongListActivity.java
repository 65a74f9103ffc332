/*
 * Shows the songs of one album chosen by the "M_ID" intent extra, using the local database copy
 * when it is current and a paged server fetch otherwise. onCreate binds the views, then initialize
 * resolves currentIndex in the shared AppConstants.albumList and sets up the dialog and
 * pull-to-refresh, and loadSongList picks between the cache and the network. Server results come
 * back through onSuccess or onError. onSuccess stores the songs, reconciles them with cachedSongs
 * and publishes them in AppConstants.songList for showSongList. The search bar swaps ll_main for
 * ll_search and sends the typed text to the adapter's filter. Back navigation returns to
 * NavigationDrawerActivity.
 */
package com.CydaVex.Disney.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.SongAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.network.PagedFetchTask;
import com.CydaVex.Disney.listener.OnSongResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class DirectSongListActivity extends BaseActivity implements OnSongResponseListener {
    @BindView(R.id.lv_main)
    ListView lv_main;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    TextWatcher searchWatcher;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancle;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;
    /**
     * Rebuilt from the parsed response on each onSuccess.
     */
    ArrayList<SongModel> songList;
    /**
     * albumId is the id of the album at currentIndex, set in loadSongList and sent by
     * fetchSongsFromServer. requestedAlbumId is the raw extra, and is 0 when the extra is missing.
     */
    int albumId, requestedAlbumId;
    JSONObject jsonSong;
    JSONArray jsonArray;
    SongAdapter songAdapter;
    Filter songFilter;
    ProgressDialog progressDialog;
    ServiceDbHelper dbHelper;
    AppUtils networkHelper;
    /**
     * Database copy of this album's songs, loaded in loadSongList. onSuccess compares the server
     * list against it and reloads it after deleting rows.
     */
    ArrayList<SongModel> cachedSongs;
    InputMethodManager inputManager;
    View focusedView;
    /**
     * The album's two stamps. A cache hit needs both to equal the first cached song's values. Each
     * song written to the database gets these album values, not the song's own Modified_Date.
     */
    String modifiedDate, updateSongDate;
    /**
     * Position in AppConstants.albumList of the album being shown.
     */
    int currentIndex = 0;
    String logTag = ":::::::";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        // Binding must come before initialize, which uses lv_main and swipe_refresh_song.
        ButterKnife.bind(this);
        // Runs before loadSongList because it sets currentIndex, dbHelper and networkHelper, which
        // loadSongList reads.
        initialize();
        loadSongList();
    }

    private void initialize() {
        requestedAlbumId = getIntent().getIntExtra("M_ID", 0);
        // The list is empty again when the process died after the notification was posted.
        if (AppConstants.albumList.isEmpty()) {
            AppConstants.albumList = new ServiceDbHelper(this).getAlbumsById(requestedAlbumId);
        }
        // Starts from the album at currentIndex and scans AppConstants.albumList only when that
        // album's id differs from the "M_ID" extra. If no album matches, currentIndex stays 0 and
        // the first album is shown.
        if (AppConstants.albumList.get(currentIndex).getAlbumId() != requestedAlbumId) {
            for (int i = 0; i < AppConstants.albumList.size(); i++) {
                if (AppConstants.albumList.get(i).getAlbumId() == requestedAlbumId) {
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // one wins. For example, ids [3, 7, 7] with requested id 7 give currentIndex
                    // 2.
                    currentIndex = i;
                }
            }
        }
        Log.d(logTag, "Position:" + currentIndex);
        dbHelper = new ServiceDbHelper(DirectSongListActivity.this);
        networkHelper = new AppUtils(DirectSongListActivity.this);
        progressDialog = new ProgressDialog(DirectSongListActivity.this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Shown before the first load. On the cache path, showSongList cancels it; on the network
        // path, onSuccess or onError closes it.
        progressDialog.show();
        lv_main.setDivider(null);
        // The list's own type-ahead filtering stays off; et_search drives filtering through the
        // watcher in showSongList.
        lv_main.setTextFilterEnabled(false);
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always goes to the server and skips the cache freshness check in
                // loadSongList.
                fetchSongsFromServer();
            }
        });
    }

    /**
     * Reads the album at currentIndex, then picks a source. If the first cached song has the same
     * modifiedDate and updateSongDate as the album, the cache is shown. If they differ and the
     * device is offline, the stale cache is shown. If they differ while online, or the cache is
     * empty, the songs are fetched.
     */
    private void loadSongList() {
        tv_header_name.setText(AppConstants.albumList.get(currentIndex).getAlbumName());
        albumId = AppConstants.albumList.get(currentIndex).getAlbumId();
        modifiedDate = AppConstants.albumList.get(currentIndex).getModifiedDate();
        updateSongDate = AppConstants.albumList.get(currentIndex).getUpdateSongDate();
        try {
            cachedSongs = dbHelper.getSongsByAlbumId(AppConstants.albumList.get(currentIndex).getAlbumId());
            if (cachedSongs.size() > 0) {
                // Only the first cached song's stamps are compared, so the whole cached list
                // stands or falls with it.
                if (cachedSongs.get(0).getModifiedDate().equals(modifiedDate) && cachedSongs.get(0).getUpdateSongDate().equals(updateSongDate)) {
                    AppConstants.songList = cachedSongs;
                    showSongList();
                } else if (!networkHelper.isNetworkAvailable()) {
                    AppConstants.songList = cachedSongs;
                    showSongList();
                } else {
                    fetchSongsFromServer();
                }
            } else {
                fetchSongsFromServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading or comparing the cache, such as a null list or stamp, falls back
            // to the network.
            fetchSongsFromServer();
        }
    }

    private void fetchSongsFromServer() {
        // The three message panels are reset before each attempt, so a retry clears an earlier
        // error state.
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        if (networkHelper.isNetworkAvailable()) {
            progressDialog.show();
            // Requests the album by id, AppConstants.maxResults songs from offset "0". Results arrive
            // in onSuccess or onError on this activity.
            PagedFetchTask fetchTask = new PagedFetchTask(Integer.toString(albumId), AppConstants.maxResults, "0");
            fetchTask.listener = this;
            fetchTask.execute();
        } else {
            // Offline: the spinner and refresh indicator stop, and ll_no_internet replaces the
            // list.
            progressDialog.cancel();
            swipe_refresh_song.setRefreshing(false);
            ll_no_internet.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back_home, R.id.btn_okay})
    public void setBackHome() {
        // Both views leave through onBackPressed, so they return to the drawer screen.
        onBackPressed();
    }

    @OnClick({R.id.btn_retry, R.id.btn_retry_internet})
    public void setRetry() {
        // Shown before the fetch, which cancels it again when offline.
        progressDialog.show();
        fetchSongsFromServer();
    }

    @OnClick(R.id.iv_search_canclce)
    public void setSerchCancle() {
        // A first tap clears typed text; a tap on an already empty field closes the search bar.
        if (et_search.getText().toString().matches("")) {
            this.SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    @OnClick(R.id.iv_search)
    public void setSerchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        // Focus is requested first because showKeyboard acts only when a view has focus.
        et_search.requestFocus();
        showKeyboard();
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        // Clearing the text fires the TextWatcher with an empty string, which resets the filter so
        // all songs show again.
        et_search.setText("");
    }

    @Override
    public void onSuccess(String response, FilterModel filterModel) {
        SongModel song;

        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        progressDialog.dismiss();
        // Fresh list for this response; AppConstants.songList gets this object at the end of
        // parsing.
        songList = new ArrayList<>();
        songList.clear();
        try {
            // The server's plain-text marker for an empty album is checked before JSON parsing,
            // which would fail on it.
            if (response.contains("No Record Found")) {
                ll_no_record.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
            } else {
                // A response that is not a JSON array throws here and goes to the outer catch,
                // which reports the error and clears the album's cached songs.
                jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonSong = jsonArray.optJSONObject(i);
                    // Null entries from optJSONObject(i) are skipped rather than aborting the whole list.
                    if (jsonSong != null) {
                        song = new SongModel();
                        // The opt getters give 0 or "" for missing keys, so a partial record still
                        // becomes a song.
                        song.songId = jsonSong.optInt("Song_ID");
                        song.albumId = jsonSong.optInt("Album_ID");
                        song.songName = jsonSong.optString("Song_Name");
                        song.albumName = jsonSong.optString("Album_Name");
                        song.lyrics = jsonSong.optString("Lyrics");
                        song.actors = jsonSong.optString("Actors_Actresses");
                        song.artist = jsonSong.optString("Artist");
                        song.music = jsonSong.optString("Music");
                        song.songType = jsonSong.optString("Song_Type");
                        song.releaseDate = jsonSong.optString("Release_Date");
                        song.modifiedDate = jsonSong.optString("Modified_Date");
                        song.updateSongDate = jsonSong.optString("Update_Song_Date");
                        songList.add(song);
                        // Each parsed song is written as soon as it is read, with the album's
                        // stamps rather than the song's own.
                        dbHelper.insertSong(song.songId, song.albumId, song.songName, song.albumName, song.lyrics, song.actors, song.artist, song.music, song.songType, song.releaseDate, modifiedDate, updateSongDate);
                    }
                }
                // Published before reconciliation, so showSongList at the end reads the server
                // list.
                AppConstants.songList = songList;
                try {
                    // A null cachedSongs throws here; the catch at the end of this block skips
                    // reconciliation, and the list is still shown.
                    if (cachedSongs.size() > 0) {
                        boolean isExist;
                        // remove cached songs that the server no longer returns
                        for (int i = 0; i < cachedSongs.size(); i++) {
                            isExist = false;
                            for (int j = 0; j < songList.size(); j++) {
                                // Song ids are compared as ints. For example, cached {1, 2, 3}
                                // against server {2, 3, 4} deletes song 1.
                                if (cachedSongs.get(i).getSongId() == songList.get(j).getSongId()) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                dbHelper.deleteSong(cachedSongs.get(i).getSongId());
                            }
                        }
                        try {
                            cachedSongs = null;
                            // Reloaded so the second pass sees the rows left after deletions and
                            // the inserts above.
                            cachedSongs = dbHelper.getSongsByAlbumId(AppConstants.albumList.get(currentIndex).getAlbumId());
                            if (cachedSongs.size() > 0) {
                                for (int i = 0; i < songList.size(); i++) {
                                    isExist = false;
                                    for (int j = 0; j < cachedSongs.size(); j++) {
                                        if (songList.get(i).getSongId() == cachedSongs.get(j).getSongId()) {
                                            // A stored row is rewritten only when the song's
                                            // server Modified_Date differs from the stored one;
                                            // the row then takes the album stamps.
                                            if (!songList.get(i).getModifiedDate().equals(cachedSongs.get(j).getModifiedDate())) {
                                                dbHelper.updateSong(
                                                        songList.get(i).getSongId(),
                                                        songList.get(i).getAlbumId(),
                                                        songList.get(i).getSongName(),
                                                        songList.get(i).getAlbumName(),
                                                        songList.get(i).getLyrics(),
                                                        songList.get(i).getActors(),
                                                        songList.get(i).getArtist(),
                                                        songList.get(i).getMusic(),
                                                        songList.get(i).getSongType(),
                                                        songList.get(i).getReleaseDate(),
                                                        modifiedDate, updateSongDate);
                                            }
                                            isExist = true;
                                        }
                                    }
                                    if (!isExist) {
                                        // Server songs with no stored row are added.
                                        dbHelper.insertSong(songList.get(i).getSongId(),
                                                songList.get(i).getAlbumId(),
                                                songList.get(i).getSongName(),
                                                songList.get(i).getAlbumName(),
                                                songList.get(i).getLyrics(),
                                                songList.get(i).getActors(),
                                                songList.get(i).getArtist(),
                                                songList.get(i).getMusic(),
                                                songList.get(i).getSongType(),
                                                songList.get(i).getReleaseDate(), modifiedDate, updateSongDate);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSongList();
                // The refresh indicator is stopped only after the list is rebuilt.
                swipe_refresh_song.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkHelper.sendErrorReport(e.toString(), "OnProcessFinish", filterModel);
            // Any failure in parsing or storing shows ll_no_data and reports the error with the
            // request's FilterModel.
            ll_no_data.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
            try {
                // Clearing the shared list and every cached row for this album means the next
                // loadSongList finds no cache and fetches again.
                AppConstants.songList = null;
                // A null cachedSongs throws here and is caught below, so the dialog and refresh
                // indicator still stop.
                for (int i = 0; i < cachedSongs.size(); i++) {
                    dbHelper.deleteSong(cachedSongs.get(i).getSongId());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            progressDialog.cancel();
            swipe_refresh_song.setRefreshing(false);
        }
    }

    @Override
    public void onError(String e, FilterModel filterModel) {
        // Network failure stops the spinners, shows ll_no_data and reports the error; the list and
        // the database are left as they were.
        progressDialog.dismiss();
        swipe_refresh_song.setRefreshing(false);
        ll_no_data.setVisibility(View.VISIBLE);
        swipe_refresh_song.setVisibility(View.GONE);
        networkHelper.sendErrorReport(e, "OnError", filterModel);
    }

    /**
     * Rebuilds the adapter from AppConstants.songList on every call. Each call replaces the
     * TextWatcher on et_search, so repeated refreshes do not stack filters.
     */
    public void showSongList() {
        // AppConstants.songList holds the cache or the server list, depending on which path called
        // this.
        songAdapter = new SongAdapter(AppConstants.songList, DirectSongListActivity.this);
        songFilter = songAdapter.getFilter();
        lv_main.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
        // Closes the dialog on both the cache path and the network path.
        progressDialog.cancel();
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter filter gets lowercased, trimmed text, while setFilterText below gets
                // the raw text. For example, "  Let " is filtered as "let".
                songFilter.filter(s.toString().toLowerCase().trim());
                lv_main.setFilterText(s.toString());
            }
        };
        et_search.addTextChangedListener(searchWatcher);
    }

    /**
     * Uses the window token of the focused view; with nothing focused, the keyboard is left as it
     * is.
     */
    public void hideKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which SetSearchBack
            // does through hideKeyboard.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, NavigationDrawerActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing NavigationDrawerActivity in the task and
        // removes activities above it. finish then removes this screen even if none existed.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }
}
