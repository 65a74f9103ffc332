/*
 * Lets the user type a singer's name, offers autocomplete suggestions while they type, and shows
 * that singer's albums in a list that loads more pages as it scrolls. A search starts from the
 * keyboard's search action or from picking a suggestion, and goes through performSearch. Online,
 * performSearch starts a SearchTask for the first page; offline, it reads albums cached in
 * ServiceDbHelper. Results come back in onResult with request id 1, which replaces the list and
 * the cache for that artist, or id 2, which appends the next page; each parsed album is also
 * written to the database. The offset, loading and albums fields are shared by the scroll
 * listener, the request starters and the callbacks, and they decide when another page is fetched.
 */
package com.CydaVex.Disney.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.MovieListAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.callback.ResultCallback;
import com.CydaVex.Disney.Interfaces.SuggestionListener;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.network.SearchTask;
import com.CydaVex.Disney.network.SuggestionTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class AlbumBySingerActivity extends BaseActivity implements
        ResultCallback, SuggestionListener {
    @BindView(R.id.ll_empty_display)
    LinearLayout ll_empty_display;
    @BindView(R.id.lv_album_list)
    ListView listView;
    MovieListAdapter albumAdapter;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    LayoutInflater layoutInflater;
    @BindView(R.id.ac_textview)
    AutoCompleteTextView ac_textview;
    /**
     * Trimmed text of the last accepted search; it is also the artist key passed to the database
     * when cached albums are deleted or loaded.
     */
    String searchQuery = "";
    List<String> suggestions;
    ArrayAdapter<String> suggestionAdapter;
    InputMethodManager inputMethodManager;
    /**
     * Number of albums parsed since the current search began, sent to SearchTask as the paging
     * position. performSearch resets it to 0, so after a first page of 10 albums the next request
     * asks from "10".
     */
    int offset = 0;
    /**
     * While true, the scroll listener starts no new page. It is set before each request and
     * cleared in onResult and onError. It is left true after an empty next page or a cached
     * offline list, so paging stops there.
     */
    boolean loading = false;
    View footerView;
    ProgressDialog progressDialog;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    AppUtils helper;
    ArrayList<AlbumModel> albums;
    ServiceDbHelper database;
    StringBuilder textBuffer;
    SuggestionTask suggestionTask;
    JSONObject jsonObject;
    JSONArray jsonArray;
    View currentFocus;
    private AdView adView;
    /**
     * Characters the input filter rejects when they are typed one at a time.
     */
    private String disallowedChars = "~#^|$%&*!-+/*90_={}()@`";

    /**
     * Maps one server record to an AlbumModel. Missing keys give 0 or an empty string through
     * optInt and optString. The free-text fields go through Html.fromHtml to turn entities and
     * tags into plain text, while dates, rating, genre and similar fields are kept as sent.
     */
    private AlbumModel parseAlbum(JSONObject jsonObject) {
        AlbumModel album = new AlbumModel();
        album.albumId = jsonObject.optInt("Album_ID");
        album.albumName = Html.fromHtml(jsonObject.optString("Album_Name")).toString();
        album.language = Html.fromHtml(jsonObject.optString("Language")).toString();
        album.actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
        album.artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
        album.releaseDate = jsonObject.optString("Release_Date");
        album.rated = jsonObject.optString("Rated");
        album.runtime = jsonObject.optString("Runtime");
        album.genre = jsonObject.optString("Genre");
        album.director = Html.fromHtml(jsonObject.optString("Director")).toString();
        album.writer = Html.fromHtml(jsonObject.optString("Writer")).toString();
        album.plot = Html.fromHtml(jsonObject.optString("Plot")).toString();
        album.country = jsonObject.optString("Country");
        album.awards = jsonObject.optString("Awards");
        album.metascore = jsonObject.optString("Metascore");
        album.modifiedDate = jsonObject.optString("Modified_Date");
        album.updateSongDate = jsonObject.optString("Update_Song_Date");
        return album;
    }

    /**
     * Starts one SuggestionTask per text change while the network is up; the reply arrives in
     * onSuggestionResult because this activity is the task's listener. Offline, no request is made
     * and the dropdown keeps its previous adapter.
     */
    private void loadSuggestions(String strLastType) {
        if (helper.isNetworkAvailable()) {
            // Init suggestion
            suggestionTask = new SuggestionTask(strLastType);
            suggestionTask.listener = this;
            suggestionTask.execute();
        }
    }

    /**
     * Must run after ButterKnife.bind because it touches bound views. It creates the helpers and
     * the spinner dialog used by searches, and keeps the footer hidden until a next page is
     * loading.
     */
    private void initViews() {
        helper = new AppUtils(this);
        database = new ServiceDbHelper(this);
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        layoutInflater = getLayoutInflater();
        suggestions = new ArrayList<>();
        // Inflated without a parent so showAlbumList can add it later as the list footer.
        footerView = layoutInflater.inflate(R.layout.footer_listview, null);
        footerView.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(AlbumBySingerActivity.this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(false);
        textBuffer = new StringBuilder();
    }

    private void setupSearchBox() {
        albums = new ArrayList<>();
        // Android calls the filter with each chunk being inserted; returning "" drops the chunk
        // and null keeps it. A single typed "#" is a substring of disallowedChars and is dropped,
        // while a pasted "ab#" is not a substring and goes in whole.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null && disallowedChars.contains(("" + source))) {
                    return "";
                }
                return null;
            }
        };
        ac_textview.setHint(getResources().getString(R.string.singer_hint));
        ac_textview.setSingleLine(true);
        ac_textview.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ac_textview.setFilters(new InputFilter[]{filter});
        ac_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                }
                // Returning false lets the view's default handling of the action run as well.
                return false;
            }
        });
        ac_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text sets the flag and starts no suggestion request.
                if (s.toString().trim().length() > 0) {
                    AppConstants.debugEnabled = false;
                    loadSuggestions(s.toString().trim());
                } else {
                    AppConstants.debugEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Builds a new adapter on every reply so the dropdown shows the current list. Picking an item
     * runs performSearch, and by then the text view has already put the chosen suggestion into the
     * field.
     */
    private void showSuggestions() {
        suggestionAdapter = new ArrayAdapter<>(this, R.layout.single_raw_suggestion, suggestions);
        ac_textview.setAdapter(suggestionAdapter);
        ac_textview.showDropDown();
        ac_textview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    /**
     * A search needs at least two non-blank characters; a shorter query only shows an error
     * snackbar. Online, paging restarts from offset 0, and loading is set so scrolling cannot
     * request a second page before the first arrives.
     */
    private void performSearch() {
        if (ac_textview.getText().toString().trim().length() >= 2) {
            hideKeyboard();
            searchQuery = ac_textview.getText().toString().trim();
            if (helper.isNetworkAvailable()) {
                offset = 0;
                loading = true;
                loadFirstPage();
                progressDialog.show();
            } else {
                progressDialog.dismiss();
                // Offline, the albums cached for this artist are shown instead, if there are any.
                loadCachedAlbums();
                helper.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
            }
        } else {
            helper.showSnackbar(linearLayout, getResources().getString(R.string.singer_name_error));
        }
    }

    private void loadFirstPage() {
        // The last argument is the request id returned to onResult: 1 replaces the list, 2
        // appends to it.
        SearchTask searchTask = new SearchTask(searchQuery, Integer.toString(offset), 1);
        searchTask.listener = this;
        searchTask.execute();


    }

    /**
     * Called from the scroll listener. It shows the footer as a loading row and requests the page
     * after offset with request id 2. Offline it only hides the footer, and loading stays false,
     * so the next scroll tries again.
     */
    private void loadNextPage() {
        if (helper.isNetworkAvailable()) {
            footerView.setVisibility(View.VISIBLE);
            loading = true;
            SearchTask searchTask = new SearchTask(searchQuery, Integer.toString(offset), 2);
            searchTask.listener = this;
            searchTask.execute();

        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Setting loading stops the scroll listener from asking the server for more pages of a list
     * read from the cache. With no cached rows, the screen is left as it was.
     */
    private void loadCachedAlbums() {
        albums = database.getAlbumsByArtist(searchQuery);
        if (albums.size() > 0) {
            loading = true;
            showAlbumList();
        }
    }

    /**
     * Replaces the adapter with one over the current albums list. Each search calls this again, so
     * the footer is added only if the list has none yet, and it is marked not selectable.
     */
    private void showAlbumList() {
        ac_textview.dismissDropDown();
        listView.setVisibility(View.VISIBLE);
        ll_empty_display.setVisibility(View.GONE);
        albumAdapter = new MovieListAdapter(albums, this);
        listView.setAdapter(albumAdapter);
        if (listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView, null, false);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the bottom row, footer included, is on screen. For example, first row
                // 0 plus 8 visible rows equals a total of 8, so the next page is requested unless
                // one is already loading.
                if (((firstVisibleItem + visibleItemCount) == totalItemCount) && !loading) {
                    loadNextPage();
                }
            }
        });
    }

    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token; with no focused view,
        // nothing happens.
        currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onResult(String result, int requestId, FilterModel filterModel) {
        progressDialog.dismiss();
        loading = false;
        switch (requestId) {
            case 1:
                // The server's empty reply is the JSON string "no record found", quotes included,
                // matched ignoring case. For a first page, the current list is left unchanged.
                if (result.toLowerCase().equals("\"no record found\"")) {
                    helper.showSnackbar(linearLayout, getResources().getString(R.string.no_match_record_found));
                    return;
                }
                try {
                    // The list and this artist's cached rows are cleared before the new first page
                    // is stored, so the cache holds only the latest results.
                    albums.clear();
                    database.deleteAlbumsByArtist(searchQuery);
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AlbumModel album = parseAlbum(jsonObject);
                            albums.add(album);
                            database.insertAlbumBySinger(album);
                            // Counts only objects actually parsed, so a null entry in the array
                            // does not move the paging position.
                            offset++;
                        }
                    }
                    showAlbumList();
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.sendErrorReport(e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", filterModel);
                }
                break;
            case 2:
                if (result.toLowerCase().equals("\"no record found\"")) {
                    helper.showSnackbar(linearLayout, getResources().getString(R.string.no_match_record_found));
                    // Keeping loading true after an empty next page stops further page requests
                    // until a new search resets it.
                    loading = true;
                    footerView.setVisibility(View.GONE);
                    return;
                }
                try {
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AlbumModel album = parseAlbum(jsonObject);
                            albums.add(album);
                            database.insertAlbumBySinger(album);
                            offset++;
                        }
                    }
                    // setAdapter returns the list to the top. The first visible row and its pixel
                    // offset are saved here and restored afterwards so the user keeps their place.
                    int i = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();
                    listView.setAdapter(albumAdapter);
                    albumAdapter.notifyDataSetChanged();
                    listView.setSelectionFromTop(i, top);
                } catch (Exception e) {
                    e.printStackTrace();
                    helper.sendErrorReport(e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", filterModel);
                }
                break;
        }
    }

    @OnClick(R.id.iv_search_back)
    public void setBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_search_canclce)
    public void setClearText() {
        ac_textview.setText("");
    }

    @Override
    public void onSuggestionResult(String result, String strLastType) {
        Log.d("mSuggestion_task", "response: " + strLastType);
        try {
            // The suggestion reply is XML converted to JSON. Each CompleteSuggestion element holds
            // a suggestion element whose data attribute is the text.
            jsonObject = XML.toJSONObject(result).optJSONObject("toplevel");
            // Cleared before parsing, so a reply without a toplevel element leaves an empty list
            // while the current adapter stays in place.
            suggestions.clear();
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("CompleteSuggestion");
                // A lone suggestion comes out of the XML as an object, not an array.
                if (jsonArray == null) jsonArray = new JSONArray().put(jsonObject.optJSONObject("CompleteSuggestion"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Here i am finding suggestion object
                    JSONObject suggestionObject = jsonArray.optJSONObject(i).optJSONObject(
                            "suggestion");
                    // suggestion model data parsing
                    String strSuggestion = suggestionObject.optString("data");
                    // Each suggestion is lower-cased and passed, with the typed text, to
                    // stripStopWords. Blank results are dropped and the rest are HTML-decoded.
                    strSuggestion = helper.stripStopWords(strSuggestion.toLowerCase(), strLastType).trim();
                    if (strSuggestion.length() > 0)
                        suggestions.add(Html.fromHtml(strSuggestion).toString());
                }
                if (suggestions.size() > 0) {
                    // Remove duplicates
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(suggestions);
                    suggestions.clear();
                    suggestions.addAll(hs);
                }
                if (suggestions.size() > 0) {
                    showSuggestions();
                } else {
                    // With no suggestions left, the adapter is removed so no dropdown appears.
                    ac_textview.setAdapter(null);
                }
            }

        } catch (Exception e) {
            // Parse failures are only printed, and that reply is otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String result, int requestId, FilterModel filterModel) {
        // The error is reported, then the footer and spinner are cleared and loading is reset so a
        // later scroll or search can try again.
        helper.sendErrorReport(result, "OnError", filterModel);
        footerView.setVisibility(View.GONE);
        progressDialog.dismiss();
        loading = false;
    }

    @Override
    public void onBackPressed() {
        // The first back press with text in the box only clears it. A press on an empty box leaves
        // the screen and sets AppConstants.debugEnabled back to true.
        if (ac_textview.getText().toString().length() > 0) {
            Log.d("mSuggestion_task", "Last type: " + ac_textview.getText().toString());
            ac_textview.setText("");
        } else {
            super.onBackPressed();
            AppConstants.debugEnabled = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_by_singer);
        ButterKnife.bind(this);

        // The ad view is looked up directly because it is not one of the ButterKnife-bound fields.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        initViews();
        setupSearchBox();
        // Cleared on entry; after that, the text watcher sets it true while the box is blank and
        // false while it holds text.
        AppConstants.debugEnabled = false;
    }
}
