/*
 * Shows a fixed list of albums chosen by id; the ids come from the launching intent under
 * "ID_LIST" and the albums are read from the local database. onCreate binds the views and then
 * calls setupViews, which reads the ids and creates the database helper. Only after that can
 * showHeader load the albums and build the adapter. Back from this screen always goes to
 * NavigationDrawerActivity rather than the previous screen.
 */
package com.CydaVex.Disney.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.MovieListAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;

import java.util.ArrayList;

public class DirectAlbumListActivity extends BaseActivity {
    @BindView(R.id.lv_main)
    ListView lv_main;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancle;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;

    AppUtils helper;
    MovieListAdapter albumAdapter;
    Filter searchFilter;
    ArrayList<AlbumModel> albums;
    ServiceDbHelper database;
    ArrayList<Integer> albumIds = new ArrayList<>();

    private void setupViews() {
        // Requires the intent to carry extras; getExtras returns null otherwise, and this line
        // throws.
        albumIds = getIntent().getExtras().getIntegerArrayList("ID_LIST");
        database = new ServiceDbHelper(this);
        helper = new AppUtils(this);
        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);
        // Pull-to-refresh loads nothing: the spinner is stopped as soon as it starts.
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh_song.setRefreshing(false);
            }
        });
    }

    private void showHeader() {
        tv_header_name.setText(R.string.album_list_header);
        iv_back_home.setImageResource(R.drawable.btn_home);
        // Padding values are in pixels: 10 on the left and 7 on the other sides.
        iv_back_home.setPadding(10, 7, 7, 7);
        iv_search.setVisibility(View.GONE);
        // Needs database and albumIds from setupViews, so setupViews must run first.
        albums = database.getAlbumsByIds(albumIds);
        setupAdapter();
    }

    public void setupAdapter() {
        albumAdapter = new MovieListAdapter(albums, this);
        // The adapter's album filter is kept in searchFilter, though this screen hides its search
        // icon.
        searchFilter = albumAdapter.getAlbumFilter();
        lv_main.setAdapter(albumAdapter);
    }


    @OnClick(R.id.iv_back_home)
    public void setIv_back_home() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing NavigationDrawerActivity in the task and
        // removes the activities above it instead of stacking a new copy. finish closes this
        // screen in either case.
        Intent intent = new Intent(DirectAlbumListActivity.this, NavigationDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        ButterKnife.bind(this);
        setupViews();
        showHeader();
    }
}
