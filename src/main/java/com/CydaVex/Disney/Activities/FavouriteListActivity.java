/*
 * Lists the songs the database returns as favourites, with a banner ad, an empty-state panel and a
 * search bar that filters the list. onCreate binds views, loads the ad and reads the favourites.
 * onResume reads them again each time the screen returns to the foreground. loadFavouriteSongs
 * either builds the adapter through showFavouriteList or clears it, and the ListView then shows
 * ll_nodata as its empty view. Typed search text is lowercased, trimmed and sent to the adapter's
 * filter.
 */
package com.CydaVex.Disney.Activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.SongAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class FavouriteListActivity extends BaseActivity {
    @BindView(R.id.lv_song_activity)
    ListView listView;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    TextWatcher searchWatcher;
    SongAdapter songAdapter;
    Filter songFilter;
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife.
     */
    private AdView adView;
    InputMethodManager inputManager;
    View focusedView;
    ServiceDbHelper dbHelper;
    /**
     * Replaced by the database result on every load.
     */
    ArrayList<SongModel> favouriteSongs = new ArrayList<SongModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
        ButterKnife.bind(this);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadFavouriteSongs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFavouriteSongs();
        try {
            // With no favourites songAdapter is null, and the exception is swallowed. Setting the
            // field to null does not detach the adapter the ListView already holds.
            songAdapter.notifyDataSetChanged();
            songAdapter = null;
        } catch (Exception e) {
        }
    }

    private void loadFavouriteSongs() {
        dbHelper = new ServiceDbHelper(FavouriteListActivity.this);
        tv_header_name.setText(R.string.favourite_song_header);
        // The empty view appears whenever the list has no adapter or the adapter is empty.
        listView.setEmptyView(ll_nodata);
        listView.setDivider(null);
        favouriteSongs = dbHelper.getFavourites();
        try {
            // With zero favourites the adapter is dropped, so the empty view replaces a list shown
            // before.
            if (favouriteSongs.size() > 0) {
                showFavouriteList();
            } else {
                listView.setAdapter(null);
            }
        } catch (Exception e) {
            listView.setAdapter(null);
            listView.setEmptyView(ll_nodata);
        }
    }

    @OnClick(R.id.iv_back_home)
    public void setIvBack() {
        // Both back controls use the inherited onBackPressed.
        onBackPressed();
    }

    @OnClick(R.id.btn_back)
    public void setBackButton() {
        onBackPressed();
    }

    @OnClick(R.id.iv_search_canclce)
    public void setSearchCancel() {
        // A first tap clears the text; a tap on an empty field closes the search bar.
        if (et_search.getText().toString().matches("")) {
            this.SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        // Focus comes first because showKeyboard does nothing without a focused view.
        et_search.requestFocus();
        showKeyboard();
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        // Clearing the text fires the watcher with "", so the filter shows every favourite again.
        et_search.setText("");
    }

    /**
     * Each call replaces the TextWatcher on et_search, so the calls from onResume do not stack
     * watchers.
     */
    public void showFavouriteList() {
        songAdapter = new SongAdapter(favouriteSongs, FavouriteListActivity.this);
        songFilter = songAdapter.getFilter();
        listView.setAdapter(songAdapter);
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                songFilter.filter(s.toString().toLowerCase().trim());
                // Unlike the album screen, setFilterText receives the same normalized text as the
                // adapter filter.
                listView.setFilterText(s.toString().toLowerCase().trim());
            }
        };
        et_search.addTextChangedListener(searchWatcher);
    }

    /**
     * Hides the keyboard from the focused view's window; with no focus, it does nothing.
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
            // SHOW_FORCED keeps the keyboard up until SetSearchBack hides it.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
