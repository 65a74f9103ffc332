/*
 * Lists albums released on a chosen day and month, starting with today. onCreate loads an ad and
 * then runs initViews. initViews must come first because it creates the network helper, the
 * calendar and the date fields. setupDatePicker then builds the date listener and does the first
 * load. With a network, loadAlbums starts AlbumFetchTask: onSuccess parses the JSON array into
 * AlbumModel objects, and onError falls back to the local database. Without a network,
 * loadAlbumsForDate queries the database directly. Results are shown through showAlbumList, or the
 * no-release panel appears when none are found.
 */
package com.CydaVex.Disney.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.MovieListAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.network.AlbumFetchTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayReleaseActivity extends BaseActivity implements AlbumFetchTask.AlbumCallback {

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;

    @BindView(R.id.ll_no_release)
    LinearLayout ll_no_release;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    private AdView adView;

    AppUtils networkHelper;

    ProgressDialog progressDialog;
    /**
     * Replaced on each load and null until the first one completes.
     */
    ArrayList<AlbumModel> albums;
    MovieListAdapter albumAdapter;

    ServiceDbHelper albumLoader;

    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Holds the date the picker opens on; it starts at the current time and is updated on each
     * pick.
     */
    Calendar calendar;

    /**
     * Day of month and 1-based month of the selected date; loaders use these, not calendar.
     */
    int dayOfMonth, month;

    /**
     * Scratch values used only while onSuccess parses a response.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;

    boolean isLoading = false;
    String logTag = "#####";


    private void setupDatePicker() {

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based, so it is stored in calendar as is and plus one in
                // month; choosing March gives monthOfYear 2 and month 3.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                TodayReleaseActivity.this.dayOfMonth = dayOfMonth;
                TodayReleaseActivity.this.month = monthOfYear + 1;
                if (networkHelper.isNetworkAvailable()) {
                    loadAlbums();
                } else {
                    loadAlbumsForDate();
                }
            }
        };
        // First load, using the current date set in initViews.
        if (networkHelper.isNetworkAvailable()) {
            loadAlbums();
        } else {
            loadAlbumsForDate();
        }
    }

    private void initViews() {
        // The swipe gesture is disabled; the layout is still shown and hidden as the list's
        // container.
        swipeRefreshLayout.setEnabled(false);
        networkHelper = new AppUtils(this);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);

        albumLoader = new ServiceDbHelper(this);

        tv_header_name.setText(getResources().getString(R.string.today_release_header));

        calendar = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH runs 0 to 11, so one is added to get 1 to 12.
        month = cal.get(Calendar.MONTH) + 1;

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        listView.setDivider(null);
        // The album-list layout's search icon is reused as the date button; tapping it opens the
        // picker through ShowDatePicker.
        iv_search.setImageResource(R.drawable.vac_moive_calender);
        iv_search_back.setImageResource(R.drawable.vac_arrow_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        ButterKnife.bind(this);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        initViews();

        setupDatePicker();

    }

    private AlbumModel parseAlbum(JSONObject object) {
        AlbumModel album = new AlbumModel();
        album.albumId=object.optInt("Album_ID");
        // Html.fromHtml decodes markup in the name, actors, artist and director, while the other
        // fields stay raw; optInt and optString give 0 or an empty string for a missing key, so a
        // partial object still yields an album.
        album.albumName=Html.fromHtml(object.optString("Album_Name")).toString();
        album.language=object.optString("Language");
        album.actors=Html.fromHtml(object.optString("Actors_Actresses")).toString();
        album.artist=Html.fromHtml(object.optString("Artist")).toString();
        album.releaseDate=object.optString("Release_Date");
        album.rated=object.optString("Rated");
        album.runtime=object.optString("Runtime");
        album.genre=object.optString("Genre");
        album.director=Html.fromHtml(object.optString("Director")).toString();
        album.writer=object.optString("Writer");
        album.plot=object.optString("Plot");
        album.country=object.optString("Country");
        album.awards=object.optString("Awards");
        album.metascore=object.optString("Metascore");
        album.modifiedDate=object.optString("Modified_Date");
       album.updateSongDate=object.optString("Update_Song_Date");
        return album;
    }

    @OnClick(R.id.iv_search)
    public void ShowDatePicker() {

        // The picker opens on the last chosen date because onDateSet writes it into calendar.
        new DatePickerDialog(this, R.style.date_picker_theme, dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void loadAlbums() {

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);


        // The dialog is shown before the task and dismissed in onSuccess or onError. Day and month
        // go out unpadded, for example "7" and "3", followed by AppConstants.maxListSize and 0.
        if (networkHelper.isNetworkAvailable()) {
            progressDialog.show();
            AlbumFetchTask loadTask = new AlbumFetchTask(Integer.toString(dayOfMonth), Integer.toString(month), Integer.toString(AppConstants.maxListSize), Integer.toString(0));
            loadTask.callback = this;
            loadTask.execute();
        } else {
            // Offline, the no-internet panel is shown instead of fetching.
            progressDialog.dismiss();
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    // Offline fallback: reads the albums whose release date ends with "MM-dd" from the local database.
    private void loadAlbumsForDate() {
        // For example, month 3 and day 7 give "03-07", and month 12 and day 25 give "12-25".
        String dates;
        if (month < 10) {
            dates = "0" + month + "-";
        } else {
            dates = month + "-";
        }
        if (dayOfMonth < 10) {
            dates = dates + "0" + dayOfMonth;
        } else {
            dates = dates + dayOfMonth;
        }
        Log.e(logTag, "Dates: " + dates);
        albums = albumLoader.getAlbumsByReleaseSuffix(dates);
        showAlbumList();
    }

    private void showAlbumList() {
        try {
            // A null list, as before any load, or an empty one shows the no-release panel;
            // otherwise a new adapter is built for each result.
            if (albums != null && albums.size() > 0) {

                ll_no_release.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                albumAdapter = new MovieListAdapter(this.albums, this);
                listView.setAdapter(albumAdapter);
            } else {
                showNoRelease();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showNoRelease(){
        ll_no_release.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String response, FilterModel filterModel) {

        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);


        // The literal text "No Record Found", quotes included, is checked before parsing because
        // it is not a JSON array.
        if(response.equals("\"No Record Found\"")){
            showNoRelease();
            return;
        }

        try {
            albums = new ArrayList<>();

            jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped.
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    AlbumModel album = parseAlbum(jsonObject);
                    albums.add(album);
                }
            }

            showAlbumList();
        } catch (Exception e) {
            // Any parse failure shows the no-release panel and reports the exception together with
            // the request's filter.
            e.printStackTrace();
            progressDialog.dismiss();
            showNoRelease();
            swipeRefreshLayout.setRefreshing(false);
            networkHelper.sendErrorReport(e.toString(),"OnResponse",filterModel);
            isLoading = false;
        }
    }

    @Override
    public void onError(String error, FilterModel filterModel) {

        progressDialog.dismiss();
        networkHelper.sendErrorReport(error,"OnErrorReceive",filterModel);
        // A failed request falls back to the local database for the same date.
        loadAlbumsForDate();
    }

    @OnClick(R.id.btn_change_date)
    public void change_date(){
        ShowDatePicker();
    }

    @OnClick(R.id.iv_back_home)
    public void setBackHome() {
        onBackPressed();
    }

}
