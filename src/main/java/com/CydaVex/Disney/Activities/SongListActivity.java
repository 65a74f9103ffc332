/*
 * Shows the songs of one album, passed in the starting intent, with search and pull-to-refresh.
 * loadSongs uses rows from ServiceDbHelper when the first cached row's dates match the album.
 * Otherwise it starts a PagedFetchTask whose result comes back through onSuccess or onError,
 * because this activity is the task's listener. onSuccess parses the JSON into SongModel objects
 * and writes them to the database, then reconciles the cache by deleting songs the server no
 * longer returns and rewriting or adding the others. The displayed list is the static
 * AppConstants.songList, which setupAdapter wraps and which the error paths inspect.
 */
package com.CydaVex.Disney.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.listener.OnSongResponseListener;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.network.PagedFetchTask;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class SongListActivity extends BaseActivity implements OnSongResponseListener {

    private AdView adView;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.lv_main)
    ListView lv_main;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * Current search watcher, kept so setupAdapter can remove it before adding a new one.
     */
    TextWatcher searchWatcher;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;

    JSONArray jsonArray;
    JSONObject jsonObject;
    Filter filter;
    InputMethodManager inputMethodManager;
    View focusedView;
    ProgressDialog progressDialog;
    /**
     * Album from the "AlbumList" intent extra; its id and dates drive both the cache check and the
     * fetch.
     */
    AlbumModel album;
    SongAdapter songAdapter;
    int loadState;
    /**
     * songs holds the latest fetched list. cachedSongs holds this album's database rows, read in
     * loadSongs and re-read during reconciliation, and stays null when the read in loadSongs
     * threw.
     */
    ArrayList<SongModel> songs, cachedSongs;
    ServiceDbHelper dbHelper;
    AppUtils networkHelper;
    /**
     * Album-level dates copied in loadSongs; every song row that onSuccess writes stores these,
     * not the song's own dates.
     */
    String updateDate, modifiedDate;
    int albumId;

    private void initData() {
        Intent intent = getIntent();
        loadState = 0;
        album = intent.getParcelableExtra("AlbumList");
        dbHelper = new ServiceDbHelper(this);
        networkHelper = new AppUtils(this);
        // The dialog is shown at once and stays up until setupAdapter, onError, the parse-failure
        // path or the offline path in fetchSongs closes it; the user may also cancel it.
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);
        // Pull-to-refresh goes straight to the network and skips the cache-date check in
        // loadSongs.
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSongs();
            }
        });
    }

    private void loadSongs() {
        tv_header_name.setText(album.getAlbumName() + getResources().getString(R.string.s_song_list));
        albumId = album.getAlbumId();
        modifiedDate = album.getModifiedDate();
        updateDate = album.getUpdateSongDate();
        // The panels of onError and onSuccess look at this album's list, not an earlier album's.
        AppConstants.songList = null;
        try{
            cachedSongs = dbHelper.getSongsByAlbumId(album.getAlbumId());
            // The cache is used as it is when the first cached row's modified and update dates
            // both equal the album's. When either differs, a fetch runs only if the network is
            // available; otherwise the stale rows are shown rather than nothing. An empty cache,
            // or any exception while reading or comparing, also triggers a fetch.
            if(cachedSongs.size()>0)
            {
                if (!(cachedSongs.get(0).getModifiedDate().equals(modifiedDate) && cachedSongs.get(0).getUpdateSongDate().equals(updateDate)))
                {
                    if(networkHelper.isNetworkAvailable()){
                        fetchSongs();
                        return;
                    }
                }
                AppConstants.songList = cachedSongs;
                setupAdapter();
            }
            else {
                fetchSongs();
            }
        }catch (Exception e){
            fetchSongs();
        }
    }

    private void fetchSongs(){
        // Resets the error panels so only the list container is visible before a new attempt.
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        if(networkHelper.isNetworkAvailable()){
            // The listener is assigned before execute so that the task's callback reaches
            // onSuccess or onError here.
            PagedFetchTask pagedFetchTask=new PagedFetchTask(Integer.toString(albumId), AppConstants.maxResults,"0");
            pagedFetchTask.listener = this;
            pagedFetchTask.execute();
        }else{
            // Offline: stops both progress indicators and replaces the list with the no-internet
            // panel, and no task is started.
            progressDialog.cancel();
            swipe_refresh_song.setRefreshing(false);
            ll_no_internet.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }
    }

    /**
     * Reopens the progress dialog that the failing path closed, then tries the network again.
     */
    @OnClick({R.id.tv_retry,R.id.iv_retry})
    public void SetRetry(){
        progressDialog.show();
        fetchSongs();
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        // Focus is requested first because showKeyboard acts only when a view has focus.
        et_search.requestFocus();
        showKeyboard();
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack(){
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        // Clearing the text fires the search watcher with an empty query.
        et_search.setText("");
    }

    @Override
    public void onSuccess(String result,FilterModel filterModel) {
        swipe_refresh_song.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        progressDialog.dismiss();
        songs = new ArrayList<>();
        songs.clear();
        try{
            // A body containing the no-record text shows the no-record panel and leaves the shared
            // list and the database untouched.
            if(result.contains("No Record Found")){
                ll_no_record.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
            }else{
                // Each JSON object becomes a SongModel and is inserted right away. Non-object
                // entries are skipped, and missing keys give defaults instead of errors.
                jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        SongModel songModel = new SongModel();
                        songModel.songId = jsonObject.optInt("Song_ID");
                        songModel.albumId = jsonObject.optInt("Album_ID");
                        songModel.songName = jsonObject.optString("Song_Name");
                        songModel.albumName = jsonObject.optString("Album_Name");
                        songModel.lyrics = jsonObject.optString("Lyrics");
                        // Actors and artist arrive as HTML and are reduced to plain text; the
                        // other fields are stored as received.
                        songModel.actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
                        songModel.artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
                        songModel.music = jsonObject.optString("Music");
                        songModel.songType = jsonObject.optString("Song_Type");
                        songModel.releaseDate = jsonObject.optString("Release_Date");
                        songModel.modifiedDate = jsonObject.optString("Modified_Date");
                        songModel.updateSongDate = jsonObject.optString("Update_Song_Date");
                        songs.add(songModel);
                        // The row gets the album's modifiedDate and updateDate, which is what
                        // loadSongs compares the first cached row against on the next visit.
                        dbHelper.insertSong(songModel.songId,songModel.albumId,songModel.songName,songModel.albumName,songModel.lyrics,songModel.actors,
                                songModel.artist,songModel.music,songModel.songType,songModel.releaseDate,modifiedDate,updateDate);
                    }
                }
                // The fetched list replaces the shared list before reconciliation, so the adapter
                // below shows server data even if reconciliation throws.
                AppConstants.songList = songs;
                try{
                    // Reconciliation runs only when the earlier cache read returned rows. If
                    // cachedSongs is null, the exception is caught below and only reconciliation
                    // is skipped. Cached ids missing from the response are deleted: cached 1, 2, 3
                    // against fetched 2, 3, 4 deletes song 1.
                    if(cachedSongs.size()>0){
                        for (int i=0;i<cachedSongs.size();i++){
                            boolean isContains = false;
                            for (int j = 0; j < songs.size(); j++) {
                                if (cachedSongs.get(i).getSongId() == songs.get(j).getSongId()) {
                                    isContains = true;
                                }
                            }
                            if(!isContains){
                                dbHelper.deleteSong(cachedSongs.get(i).getSongId());
                            }
                        }
                        try{
                            cachedSongs=null;
                            // Re-reads the rows after the deletions and the inserts above, then
                            // rewrites each fetched song whose modified date differs from its
                            // stored row and inserts any fetched id that is still absent.
                            cachedSongs=dbHelper.getSongsByAlbumId(album.getAlbumId());
                            if(cachedSongs.size()>0){
                                for (int i=0;i<songs.size();i++){
                                    boolean isContains = false;
                                    for (int j = 0; j < cachedSongs.size(); j++) {
                                        if (songs.get(i).getSongId() == cachedSongs.get(j).getSongId()) {
                                            isContains = true;
                                            if(!songs.get(i).getModifiedDate().equals(cachedSongs.get(j).getModifiedDate())){
                                                dbHelper.updateSong(songs.get(i).getSongId(),songs.get(i).getAlbumId(),songs.get(i).getSongName(),songs.get(i).getAlbumName(),songs.get(i).getLyrics(),
                                                        songs.get(i).getActors(),songs.get(i).getArtist(),songs.get(i).getMusic(),songs.get(i).getSongType(),songs.get(i).getReleaseDate(),modifiedDate, updateDate);
                                            }
                                        }
                                    }
                                    if(!isContains){
                                        dbHelper.insertSong(songs.get(i).getSongId(),songs.get(i).getAlbumId(),songs.get(i).getSongName(),songs.get(i).getAlbumName(),songs.get(i).getLyrics(),
                                                songs.get(i).getActors(),songs.get(i).getArtist(),songs.get(i).getMusic(),songs.get(i).getSongType(),songs.get(i).getReleaseDate(),modifiedDate, updateDate);
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached whether or not reconciliation succeeded.
                setupAdapter();
                swipe_refresh_song.setRefreshing(false);
            }
        }catch (Exception e)
        {
           // A parse or database failure closes the dialog and shows the no-data panel only when
           // no list is loaded; a non-empty earlier list stays on screen. The failure is then
           // reported with the task's filter model.
           e.printStackTrace();
            progressDialog.cancel();
            if(AppConstants.songList==null){
                ll_no_data.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
            }else if(AppConstants.songList.size()<=0){
                ll_no_data.setVisibility(View.VISIBLE);
                swipe_refresh_song.setVisibility(View.GONE);
            }
            swipe_refresh_song.setRefreshing(false);
            networkHelper.sendErrorReport(e.toString(),"OnProcessFinish",filterModel);
        }
    }

    @Override
    public void onError(String result,FilterModel filterModel) {
        progressDialog.cancel();
        swipe_refresh_song.setRefreshing(false);
        // Same rule as the parse-failure path: the no-data panel replaces the list only when
        // songList is null or empty.
        if(AppConstants.songList==null){
            ll_no_data.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }else if(AppConstants.songList.size()<=0){
            ll_no_data.setVisibility(View.VISIBLE);
            swipe_refresh_song.setVisibility(View.GONE);
        }
        networkHelper.sendErrorReport(result,"OnError",filterModel);
    }

    /**
     * Builds a fresh adapter over the shared list on each call, after a cache load or after every
     * successful fetch.
     */
    public void setupAdapter(){
        songAdapter = new SongAdapter(AppConstants.songList, this);
        filter = songAdapter.getFilter();
        lv_main.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
        progressDialog.cancel();
        //filter
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lower-cased and trimmed before filtering; the matching itself is
                // done by SongAdapter's filter.
                filter.filter(s.toString().toLowerCase().trim());
                lv_main.setFilterText(s.toString().toLowerCase().trim());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_search.addTextChangedListener(searchWatcher);
    }

    //hide key board
    public void hideKeyboard() {
        // Uses the focused view's window token; when nothing has focus, the method does nothing.
        focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
    //show key board
    public void showKeyboard() {
        focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Forces the keyboard open through a toggle, and does nothing when no view has focus.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @OnClick({R.id.iv_back_home,R.id.tv_go_home})
    public void setBackHome(){
        onBackPressed();
    }

    @OnClick(R.id.iv_cancel)
    public void setSearchCancel(){
        // matches("") is true only for empty text, so the first tap clears the query and a second
        // tap on the empty field closes search.
        if(et_search.getText().toString().matches("")){
            SetSearchBack();
        }else{
            et_search.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        // Binding comes before initData, and initData must run before loadSongs, which uses the
        // album, database helper and network helper that it sets.
        ButterKnife.bind(this);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        initData();
        loadSongs();
    }
}
