/*
 * Drives the main album list screen. On creation it builds the views and reads a stored timestamp
 * to choose between a full server load, the local database, or fetching only albums added since
 * the last refresh. It also wires the navigation drawer, search box, tutorials and dialogs. Album
 * requests go out through SearchWithProgressTask with request ids 1 to 4 and come back to onResult
 * or onError, which write rows through ServiceDbHelper and usually rebuild the list from the
 * database with setArrayToAdapter. The fields offset and isLoading are shared across the load
 * paths: offset is the paging position sent to the server, and isLoading stops the scroll listener
 * from starting another page request. Version lookups and the app list fetch report back
 * separately, to the two onSuccess methods.
 */
package com.CydaVex.Disney.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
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
import com.CydaVex.Disney.CustomClass.ActivityTracker;
import com.CydaVex.Disney.CustomClass.showcase.ShowcaseBuilder;
import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.AppItem;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.ModelClass.ListItemModel;
import com.CydaVex.Disney.ModelClass.TextModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.UtilityClass.RefreshFlag;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.callback.ResultCallback;
import com.CydaVex.Disney.network.PackageLookupTask;
import com.CydaVex.Disney.network.SearchWithProgressTask;
import com.CydaVex.Disney.network.XmlRequestTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the listener or callback of every network task it starts, so all the result
 * methods below run on this instance and change its fields directly.
 */
public class NavigationDrawerActivity extends BaseActivity implements XmlRequestTask.ResponseListener,
        PackageLookupTask.ResultCallback, ResultCallback {

    private AdView adView;
    MovieListAdapter adapter;
    AppUtils utils;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.dummy_swipe_view)
    View dummy_swipe_view;
    ActivityTracker lifecycleTracker;
    @BindView(R.id.et_search)
    EditText et_search;
    TextWatcher searchWatcher;
    ServiceDbHelper database;
    ProgressDialog progressDialog;
    /**
     * Rows read back from settings id 1. Only the first entry's time is used, as the timestamp of
     * the last refresh.
     */
    ArrayList<ListItemModel> dataRecords;
    /**
     * Backing list handed to MovieListAdapter. setArrayToAdapter replaces it with a fresh database
     * read and builds a new adapter around it, while the next-page path appends to the same
     * instance in place.
     */
    ArrayList<AlbumModel> albumList;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    public ShowcaseBuilder tutorial;
    ImageView facebookIcon, dayNightIcon;
    InputMethodManager inputManager;
    View focusedView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    JSONArray jsonArray;
    JSONObject jsonObject;

    @BindView(R.id.nav_view)
    NavigationView navigationView;
    Filter albumFilter;

    Date currentDate, savedDate;
    DateFormat dateFormat;
    Calendar calendar;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Timestamp of this launch, formatted with dateFormat. It is written into settings row 1 and
     * preferences as the last refresh or check date, and reparsed to compute day differences.
     */
    String currentDateText;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    /**
     * Time stored in settings row 1 by the last full or incremental refresh. setupNavigation
     * compares it with currentDateText.
     */
    String savedDateText;
    LayoutInflater inflater;
    View footerView;
    /**
     * True for 2000 ms after the first back press. A second press inside that window leaves the
     * activity.
     */
    boolean backPressedOnce = false;
    /**
     * Count of albums already held, sent as the paging position. It is reset to 0 before a full
     * reload, set to the stored row count by loadFromDatabase and loadMoreData, and incremented
     * once per inserted row in onResult.
     */
    int offset = 0;
    /**
     * Guards paging: while true, the scroll listener does not call loadMoreData. It stays true
     * after a "No Record Found" page so the end of the list stops further requests. It is also set
     * while the search layout is open.
     */
    boolean isLoading = false;
    /**
     * Album id that sat at position 30 of the stored list before an incremental refresh. 0 means
     * there was no such row to look for.
     */
    int lastMatchId = 0;
    String logTag = "_Navigation_Activity_";

    /**
     * Maps one server JSON object to an AlbumModel. Text fields that may carry HTML markup or
     * entities pass through Html.fromHtml and back to plain strings; the rest are stored as sent.
     * A missing key becomes 0 for the id and an empty string elsewhere, because optInt and
     * optString return those defaults.
     */
    private AlbumModel parseAlbum(JSONObject jsonObject) {
        AlbumModel dataRecord = new AlbumModel();
        dataRecord.albumId = jsonObject.optInt("Album_ID");
        dataRecord.albumName = Html.fromHtml(jsonObject.optString("Album_Name")).toString();
        dataRecord.language = Html.fromHtml(jsonObject.optString("Language")).toString();
        dataRecord.actors = Html.fromHtml(jsonObject.optString("Actors_Actresses")).toString();
        dataRecord.artist = Html.fromHtml(jsonObject.optString("Artist")).toString();
        dataRecord.releaseDate = jsonObject.optString("Release_Date");
        dataRecord.rated = jsonObject.optString("Rated");
        dataRecord.runtime = jsonObject.optString("Runtime");
        dataRecord.genre = jsonObject.optString("Genre");
        dataRecord.director = Html.fromHtml(jsonObject.optString("Director")).toString();
        dataRecord.writer = Html.fromHtml(jsonObject.optString("Writer")).toString();
        dataRecord.plot = Html.fromHtml(jsonObject.optString("Plot")).toString();
        dataRecord.country = jsonObject.optString("Country");
        dataRecord.awards = jsonObject.optString("Awards");
        dataRecord.metascore = jsonObject.optString("Metascore");
        dataRecord.modifiedDate = jsonObject.optString("Modified_Date");
        dataRecord.updateSongDate = jsonObject.optString("Update_Song_Date");
        return dataRecord;
    }

    /**
     * Must run after ButterKnife.bind, since it touches bound views, and before setupNavigation,
     * which needs utils, database, dateFormat, currentDateText and savedDateText set here. It also
     * shows the progress dialog, which the load paths dismiss later.
     */
    private void initViews() {
        tv_header_name.setText(getResources().getString(R.string.album_list_header));
        iv_back_home.setImageResource(R.drawable.vac_menu);
        lifecycleTracker = new ActivityTracker(this);
        utils = new AppUtils(this);
        database = new ServiceDbHelper(this);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.footer_listview, null);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        listView.setDivider(null);
        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        currentDateText = dateFormat.format(currentDate);
        // On the very first launch settings row 1 does not exist yet, so it is seeded with the
        // current time. That ensures getSettings(1) below has a row to read.
        if (PreferenceHelper.isFirst(getApplicationContext())) {
            database.insertSetting(1, currentDateText);
            PreferenceHelper.setIsFirst(getApplicationContext(), false);
        }
        dataRecords = database.getSettings(1);
        savedDateText = dataRecords.get(0).getTime();
    }

    /**
     * Besides the drawer header and menu, this method picks the initial data source, so it depends
     * on everything initViews prepared.
     */
    private void setupNavigation() {
        View navigationLayout = navigationView.getHeaderView(0);
        dayNightIcon = navigationLayout.findViewById(R.id.iv_nav_header_day_night_mode);
        facebookIcon = navigationLayout.findViewById(R.id.iv_nav_header_facebook);
        dayNightIcon.invalidate();
        // The header icon follows the stored mode: 1 shows the day icon, and any other value shows
        // the night icon and stores 0. For example, a stored 2 ends up as 0.
        if (PreferenceHelper.getCurrentMode(this) == 1) {
            dayNightIcon.setImageResource(R.drawable.vac_day);

            if (PreferenceHelper.getCurrentMode(this) != 1) {
                PreferenceHelper.setCurrentMode(this, 1);
            }
        } else {
            dayNightIcon.setImageResource(R.drawable.vac_night);
            if (PreferenceHelper.getCurrentMode(this) != 0) {
                PreferenceHelper.setCurrentMode(this, 0);
            }
        }
        // Tapping the icon flips the stored mode between 1 and 0, swaps the icon to match, then
        // applies the new mode.
        dayNightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayNightIcon.invalidate();
                if (PreferenceHelper.getCurrentMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PreferenceHelper.setCurrentMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PreferenceHelper.setCurrentMode(NavigationDrawerActivity.this, 1);
                }
                applyDayNightMode();
            }
        });
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.facebook_link);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        // handle drawer menu clicks
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each menu id is checked with its own if, so exactly one launch happens for a
                // given item. The drawer then closes whichever item was chosen, and the event is
                // always reported as handled.
                int id = menuItem.getItemId();
                if (id == R.id.nav_about_us) {
                    Intent newIntent = new Intent(getApplicationContext(), AboutUsActivity.class);
                    startActivity(newIntent);
                }
                if (id == R.id.nav_share_app) {
                    // The share text and the rate link both append this app's package name to a
                    // string resource.
                    String shareBody = getResources().getString(R.string.share_link) + getPackageName();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                }
                if (id == R.id.nav_album_by_singer) {
                    Intent intent = new Intent(NavigationDrawerActivity.this, AlbumBySingerActivity.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_rate_us) {
                    String url = getString(R.string.rate_us_link) + getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                if (id == R.id.nav_more_app) {
                    Intent newIntent = new Intent(getApplicationContext(), MoreAppActivity.class);
                    startActivity(newIntent);
                }

                if (id == R.id.nav_setting) {
                    Intent newIntent = new Intent(getApplicationContext(), SettingActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                }
                if (id == R.id.nav_fav) {
                    Intent newIntent = new Intent(getApplicationContext(), FavouriteListActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                }
                if (id == R.id.nav_request_song) {
                    Intent newIntent = new Intent(getApplicationContext(), RequestLyricsActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                }
                if (id == R.id.nav_today_release) {
                    Intent newIntent = new Intent(getApplicationContext(), TodayReleaseActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                }
                if (id == R.id.nav_how_to_use) {
                    Intent newIntent = new Intent(getApplicationContext(), HelpActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });
        // Each optional menu entry, and the Facebook icon, is hidden when its boolean resource is
        // false.
        if (!getResources().getBoolean(R.bool.is_moreApp_active))
            navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
        if (!getResources().getBoolean(R.bool.is_shareapp_active))
            navigationView.getMenu().findItem(R.id.nav_share_app).setVisible(false);
        if (!getResources().getBoolean(R.bool.is_rateus_active))
            navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
        if (!getResources().getBoolean(R.bool.is_howtouse_active))
            navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
        if (!getResources().getBoolean(R.bool.is_aboutus_active))
            navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }

        // Pull to refresh always restarts from the first page by zeroing offset before the full
        // load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                offset = 0;
                loadFromServer();
            }
        });
        // Chooses the data source from the age of the last refresh. Example: saved 3 days ago with
        // an update key of 2 gives days = 3, and 3 >= 2, so when online only new albums are
        // fetched via loadMatchData. With an update key of 5, stored albums are reused if any
        // exist. Any parse or database failure falls back to a full server load.
        try {
            currentDate = dateFormat.parse(currentDateText);
            savedDate = dateFormat.parse(savedDateText);
            long diff = currentDate.getTime() - savedDate.getTime();
            // toDays truncates, so a difference of 47 hours counts as 1 day.
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            if (days >= PreferenceHelper.getUpdateKey(getApplicationContext())) {
                try {
                    if (utils.isNetworkAvailable())
                        loadMatchData();
                    else
                        loadFromDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromServer();
                }
            } else {
                try {
                    if (database.getAlbums().size() > 0) {
                        loadFromDatabase();
                    } else {
                        loadFromServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromServer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFromServer();
        }
    }

    /**
     * Suggests switching mode at most once per day-of-month value in each branch. Inside the
     * configured hours it prompts only when the stored mode is not 0; outside them, only when it
     * is not 1. Each branch records today's day of month in its own preference, so the same branch
     * stays silent for the rest of that day.
     */
    private void showModeDialog() {
        String message;
        if (utils.isWithinConfiguredHours(this))
            message = getResources().getString(R.string.day_mode_message);
        else
            message = getResources().getString(R.string.night_mode_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
// Add the buttons
        builder.setTitle("Change mode");
        builder.setMessage(message);
        // Accepting toggles the mode exactly as tapping the header icon does.
        builder.setPositiveButton("try it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dayNightIcon.invalidate();
                if (PreferenceHelper.getCurrentMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PreferenceHelper.setCurrentMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PreferenceHelper.setCurrentMode(NavigationDrawerActivity.this, 1);
                }
                applyDayNightMode();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
// Create the AlertDialog
        if (utils.isWithinConfiguredHours(this)) {
            if (PreferenceHelper.getCurrentMode(this) != 0 &&
                    PreferenceHelper.getNightMode(NavigationDrawerActivity.this) != utils.getDayOfMonth()) {
                AlertDialog dialog = builder.create();
                dialog.show();
                try {
                    // The background is applied to the created dialog after show(). Any failure is
                    // logged, and the dialog stays as shown.
                    dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreferenceHelper.setNightMode(NavigationDrawerActivity.this, utils.getDayOfMonth());
            }
        } else {
            if (PreferenceHelper.getCurrentMode(this) != 1 &&
                    PreferenceHelper.getDayMode(NavigationDrawerActivity.this) != utils.getDayOfMonth()) {
                // This branch shows the builder directly, so its dialog keeps the default
                // background.
                builder.show();
                PreferenceHelper.setDayMode(NavigationDrawerActivity.this, utils.getDayOfMonth());
            }
        }
    }

    /**
     * Runs two independent steps: an optional network lookup of the server version, then a check
     * of the version already stored in preferences by onSuccess.
     */
    private void checkVersion() {
        try {
            Date dateToday = dateFormat.parse(currentDateText);
            Date dateSaved = dateFormat.parse(PreferenceHelper.getServerVersionCheckDate(this));
            // Day difference between now and the date of the last successful lookup. A stored date
            // that fails to parse skips the lookup, but the version check below still runs.
            long diff = dateToday.getTime() - dateSaved.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            // The server version is looked up only after more than
            // AppConstants.versionCheckIntervalDays days since the last recorded check, and only
            // when online.
            if (days > AppConstants.versionCheckIntervalDays) {
                if (utils.isNetworkAvailable()) {
                    PackageLookupTask packageLookupTask = new PackageLookupTask(
                            getPackageName());
                    packageLookupTask.callback = this;
                    packageLookupTask.execute();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // A stored version that does not parse as a number is logged and no dialog appears. A
            // value above 3.0, such as "3.1", opens the dialog.
            if (3.0 < Double.parseDouble(PreferenceHelper.getServerVersion(this))) {
                showUpdateDialog();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only while the show-again preference is true. Cancelling with the box ticked turns
     * that preference off until the next successful version lookup sets it back to true in
     * onSuccess. The update button opens rate_us_link followed by the stored app link.
     */
    private void showUpdateDialog() {
        if (PreferenceHelper.isShowAgain(this)) {
            View dialogView = View.inflate(this, R.layout.dialogu_update_version, null);
            final CheckBox checkBox = dialogView.findViewById(R.id.checkbox);
            TextView tv_dialogue_header = dialogView.findViewById(R.id.tv_dialogue_header);
            TextView tv_description = dialogView.findViewById(R.id.tv_description);
            TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
            TextView tv_update = dialogView.findViewById(R.id.tv_update);
            tv_dialogue_header.setText(getResources().getString(R.string.new_update, getResources().getString(R.string.app_name)));
            tv_description.setText(PreferenceHelper.getNewFunctionality(this));
            final Dialog dialog = new Dialog(this, R.style.my_AlertDialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.show();
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        PreferenceHelper.setShowAgain(NavigationDrawerActivity.this, false);
                    }
                    dialog.cancel();
                }
            });
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) +
                            PreferenceHelper.getServerAppLink(NavigationDrawerActivity.this))));
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Requests the list of other apps only when none are stored and the device is online. The rows
     * are written by onSuccess with a request id, so later launches skip the request while any
     * rows remain.
     */
    private void fetchAssignApps() {
        if (database.getMoreApps().size() < 1 && utils.isNetworkAvailable()) {
            XmlRequestTask xmlRequestTask = new XmlRequestTask(getPackageName(), AppConstants.pageSize,
                    "0", 1);
            xmlRequestTask.listener = this;
            xmlRequestTask.execute();
        }
    }

    /**
     * First of three chained tutorial steps that reuse one ShowcaseBuilder: the menu button, then
     * search, then swipe. Touching outside or pressing Next moves on. Skip ends the chain and
     * marks the tutorial as seen, so onCreate does not start it again.
     */
    private void showIntroTutorial() {
        tutorial = ShowcaseBuilder.create(this);
        tutorial.setTarget(iv_back_home).setOverlayColor(0xEE4D4D4D).setHighlightColor(0xCC8E8E8E).
                setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics())).
                setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics())).
                setDescriptionLayout(R.layout.description_menu, Gravity.BOTTOM).setCircular(false).
                setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        tutorial.hide();
                        showSearchTutorial();
                        return false;
                    }
                });
        tutorial.setOnViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
                PreferenceHelper.setNavigationActivity(NavigationDrawerActivity.this, true);
            }
        });
        tutorial.setOnViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
                showSearchTutorial();
            }
        });
        tutorial.show();
    }

    /**
     * Marks the tutorial as seen as soon as this step appears, so leaving at any later point still
     * keeps it from showing on the next launch. Next turns the refresh spinner on as a cue for the
     * swipe step, which turns it off again.
     */
    private void showSearchTutorial() {
        PreferenceHelper.setNavigationActivity(this, true);
        tutorial.setTarget(iv_search).setDescriptionLayout(R.layout.description_search, Gravity.BOTTOM).
                setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics()))
                .setOutSideTouchHideListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        tutorial.hide();
                        showSwipeTutorial();
                        return false;
                    }
                });
        tutorial.setOnViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
            }
        });
        tutorial.setOnViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
                swipeRefreshLayout.setRefreshing(true);
                showSwipeTutorial();
            }
        });
        tutorial.show();
    }

    /**
     * Final step. Both of its exits stop the spinner that the search step started, and an outside
     * touch also redraws the list if an adapter exists.
     */
    private void showSwipeTutorial() {
        tutorial.setTarget(dummy_swipe_view).setDescriptionLayout(R.layout.description_swip_down, Gravity.CENTER).setCircular(true).setOutSideTouchHideListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                return false;
            }
        });
        tutorial.setOnViewClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRefreshLayout.setRefreshing(false);
                tutorial.hide();
            }
        });
        tutorial.show();
    }

    /**
     * Both retry buttons restart a full load from the first page. The progress dialog shows until
     * a result or error path dismisses it.
     */
    @OnClick({R.id.tv_try_again, R.id.btn_try_again})
    public void SetRetry() {
        progressDialog.show();
        offset = 0;
        loadFromServer();
    }

    /**
     * Leaves search mode. Clearing the query also resets the adapter filter, since the text
     * watcher receives the empty text. Clearing isLoading lets scrolling request pages again.
     */
    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        isLoading = false;
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles album responses by the request id the load methods passed: 1 is a full reload, 2 the
     * next page, 3 new albums since the last refresh, and 4 a further batch when 3 did not reach a
     * known album. Each call first makes the list visible and hides the three empty-state layouts.
     */
    @Override
    public void onResult(String result, int requestId, FilterModel filterModel) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        switch (requestId) {
            case 1:
                try {
                    // albumList is still null if no load has filled it yet; the catch then starts
                    // from an empty list.
                    albumList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    albumList = new ArrayList<>();
                }
                // The server signals an empty result with this quoted string instead of a JSON
                // array. Paging then stops, because isLoading is left true and the footer is
                // removed.
                if (result.equals("\"No Record Found\"")) {
                    listView.removeFooterView(footerView);
                    footerView.setVisibility(View.GONE);
                    isLoading = true;
                    progressDialog.dismiss();
                    ll_no_record.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    return;
                }
                try {
                    jsonArray = new JSONArray(result);

                    // A full reload replaces the whole album table and stamps settings row 1 with
                    // the current time, which restarts the staleness count checked at the next
                    // launch.
                    database.updateSetting(1, currentDateText);
                    database.clearAlbums();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AlbumModel dataRecord = parseAlbum(jsonObject);
                            // Only rows for which insertAlbum returns 1 are added and counted into
                            // offset. Example: offset 0 and 20 rows inserted leaves offset at 20.
                            if (database.insertAlbum(dataRecord.albumId,
                                    dataRecord.albumName,
                                    dataRecord.language,
                                    dataRecord.actors,
                                    dataRecord.artist,
                                    dataRecord.releaseDate,
                                    dataRecord.rated,
                                    dataRecord.runtime,
                                    dataRecord.genre,
                                    dataRecord.director,
                                    dataRecord.writer,
                                    dataRecord.plot,
                                    dataRecord.country,
                                    dataRecord.awards,
                                    dataRecord.metascore,
                                    dataRecord.modifiedDate,
                                    dataRecord.updateSongDate) == 1) {
                                albumList.add(dataRecord);
                                ++offset;
                            }
                        }
                    }
                    // Rebuilds the adapter from the database, so the list shows exactly what was
                    // stored.
                    setArrayToAdapter();
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the stored albums are reloaded, but the steps after that
                    // still hide the list and show the no-data layout.
                    loadFromDatabase();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    utils.sendErrorReport(e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", filterModel);
                }
                break;

            // Appends the next page to the existing albumList and table instead of rebuilding from
            // the database. A "No Record Found" answer here keeps the list visible and only ends
            // paging.
            case 2:
                try {
                    if (result.equals("\"No Record Found\"")) {
                        listView.removeFooterView(footerView);

                        footerView.setVisibility(View.GONE);
                        isLoading = true;
                        progressDialog.dismiss();
                        return;
                    }
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AlbumModel dataRecord = parseAlbum(jsonObject);
                            if (database.insertAlbum(dataRecord.albumId,
                                    dataRecord.albumName,
                                    dataRecord.language,
                                    dataRecord.actors,
                                    dataRecord.artist,
                                    dataRecord.releaseDate,
                                    dataRecord.rated,
                                    dataRecord.runtime,
                                    dataRecord.genre,
                                    dataRecord.director,
                                    dataRecord.writer,
                                    dataRecord.plot,
                                    dataRecord.country,
                                    dataRecord.awards,
                                    dataRecord.metascore,
                                    dataRecord.modifiedDate,
                                    dataRecord.updateSongDate) == 1) {
                                albumList.add(dataRecord);
                                ++offset;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Log.d(logTag, "getFirstVisiblePosition():" + listView.getFirstVisiblePosition());

                    // Save current Scroll position
                    int position = listView.getFirstVisiblePosition();

                    // get List top offset:
                    View topView = listView.getChildAt(0);
                    int top = (topView == null) ? 0 : topView.getTop();

                    // Restore Scroll position
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listView.setSelectionFromTop(position, top);
                    isLoading = false;
                    try {
                        // Clearing the search text resets any active filter, so the appended rows
                        // become visible.
                        et_search.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                    utils.sendErrorReport(e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", filterModel);
                    // On failure isLoading stays true, so scrolling no longer triggers page
                    // requests.
                    isLoading = true;
                }
                break;

            // Incremental refresh: removes 30 stored rows through deleteNewestAlbums(30), then
            // inserts server entries in order until it meets the album remembered at position 30.
            // Only the head of the list is replaced.
            case 3:
                try {
                    boolean isIdMatched = false;
                    jsonArray = new JSONArray(result);
                    try {
                        albumList.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                        albumList = new ArrayList<>();
                    }
                    lastMatchId = 0;
                    // lastMatchId is taken from position 30 of the stored list before
                    // deleteNewestAlbums(30) runs, so it must be read first. With 30 or fewer
                    // stored albums it stays 0, and the fallback request below is skipped.
                    if (database.getAlbums().size() > 30) {
                        try {
                            lastMatchId = database.getAlbums().get(30).getAlbumId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    database.deleteNewestAlbums(30);
                    Log.d(logTag, "DeleteFirstNRecord");
                    database.updateSetting(1, currentDateText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AlbumModel dataRecord = parseAlbum(jsonObject);
                            // Reaching the remembered id means everything from there on is already
                            // stored, so the loop stops without inserting that entry.
                            if (dataRecord.albumId == lastMatchId) {
                                isIdMatched = true;
                                break;
                            } else {
                                albumList.add(dataRecord);
                                database.insertAlbum(dataRecord.albumId,
                                        dataRecord.albumName,
                                        dataRecord.language,
                                        dataRecord.actors,
                                        dataRecord.artist,
                                        dataRecord.releaseDate,
                                        dataRecord.rated,
                                        dataRecord.runtime,
                                        dataRecord.genre,
                                        dataRecord.director,
                                        dataRecord.writer,
                                        dataRecord.plot,
                                        dataRecord.country,
                                        dataRecord.awards,
                                        dataRecord.metascore,
                                        dataRecord.modifiedDate,
                                        dataRecord.updateSongDate);
                            }
                        }
                    }
                    // If no entry matched, the new albums run past this batch. When there was an
                    // id to look for and the device is online, a request with id 4 continues the
                    // search, and the list is rebuilt only when that request answers.
                    if (!isIdMatched) {
                        Log.d(logTag, "!isIdMatched");
                        if (lastMatchId != 0) {
                            if (utils.isNetworkAvailable()) {
                                // "10" and "40" sit in the positions where loadFromServer passes
                                // the page size and the offset.
                                SearchWithProgressTask task = new SearchWithProgressTask("10", "40", 4);
                                task.listener = this;
                                task.execute();
                                return;
                            }
                        }
                    } else {
                        Log.d(logTag, "data matched");
                    }
                    setArrayToAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    setArrayToAdapter();
                    Log.d(logTag, "error: 641" + e.toString());
                    utils.sendErrorReport(e.toString(), "OnResult -> case Constant.LOAD_MATCH_DATA_METHOD:", filterModel);
                }
                break;
            // Continuation of case 3. It inserts entries until the remembered id appears, then
            // rebuilds the list whether or not the id was found.
            case 4:
                try {

                    jsonArray = new JSONArray(result);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            AlbumModel dataRecord = parseAlbum(jsonObject);
                            if (dataRecord.albumId == lastMatchId) {
                                break;
                            } else {
                                albumList.add(dataRecord);
                                database.insertAlbum(dataRecord.albumId,
                                        dataRecord.albumName,
                                        dataRecord.language,
                                        dataRecord.actors,
                                        dataRecord.artist,
                                        dataRecord.releaseDate,
                                        dataRecord.rated,
                                        dataRecord.runtime,
                                        dataRecord.genre,
                                        dataRecord.director,
                                        dataRecord.writer,
                                        dataRecord.plot,
                                        dataRecord.country,
                                        dataRecord.awards,
                                        dataRecord.metascore,
                                        dataRecord.modifiedDate,
                                        dataRecord.updateSongDate);
                            }
                        }
                    }

                    setArrayToAdapter();
                } catch (Exception e) {
                    // Even on a bad response the list is rebuilt from whatever case 3 already
                    // stored.
                    setArrayToAdapter();
                    utils.sendErrorReport(e.toString(), "OnResult -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", filterModel);
                }
                break;
        }
    }

    /**
     * Stores the server version from each array entry; an empty array leaves preferences
     * untouched. Release notes and the store link are overwritten only when non-blank. Each stored
     * entry also re-arms the update dialog and resets the check date, which restarts the interval
     * checked by checkVersion.
     */
    @Override
    public void onSuccess(String result, FilterModel filterModel) {
        try {
            if (result.equals("[]")) {
                return;
            }
            jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.optJSONObject(i);
                TextModel dataRecord = new TextModel();
                dataRecord.title = jsonObject.optString("VersionCode");
                dataRecord.subtitle = jsonObject.optString("VersionDetails");
                dataRecord.body = jsonObject.optString("App_Link");
                PreferenceHelper.setServerVersion(this, dataRecord.title);
                if (dataRecord.subtitle != null && dataRecord.subtitle.trim().length() > 0)
                    PreferenceHelper.setNewFunctionality(this, dataRecord.subtitle);
                if (dataRecord.body != null && dataRecord.body.trim().length() > 0)
                    PreferenceHelper.setServerAppLink(this, dataRecord.body);

                PreferenceHelper.setServerVersionCheckDate(this, currentDateText);
                PreferenceHelper.setShowAgain(this, true);
            }
        } catch (Exception e) {
            utils.sendErrorReport(e.toString(), "OnTaskComplete -> Version Code check service", filterModel);
            e.printStackTrace();
        }
    }

    /**
     * Writes every JSON object in the app list response into the more-apps table. Non-object
     * entries are skipped, and a null output does nothing.
     */
    @Override
    public void onSuccess(String output, int requestId, FilterModel filterModel) {
        if (output != null) {
            try {
                jsonArray = new JSONArray(output);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        AppItem dataRecord = new AppItem();
                        dataRecord.assignAppId = jsonObject.optInt("Assignapp_ID");
                        dataRecord.assignAppPackage = jsonObject.optString("Assignapp_Package");
                        dataRecord.appName = jsonObject.optString("App_Name");
                        dataRecord.appPackage = jsonObject.optString("App_Package");
                        dataRecord.appLink = jsonObject.optString("App_Link");
                        dataRecord.appIcon = jsonObject.optString("App_Icon");
                        dataRecord.priorityId = jsonObject.optString("PriorityID");
                        dataRecord.description = jsonObject.optString("Description");
                        dataRecord.entryDate = jsonObject.optString("EntryDate");
                        database.insertMoreApp(dataRecord.assignAppId, dataRecord.assignAppPackage,
                                dataRecord.appName, dataRecord.appPackage, dataRecord.appLink,
                                dataRecord.appIcon, dataRecord.priorityId, dataRecord.description,
                                dataRecord.entryDate);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                utils.sendErrorReport(e.toString(), "OnResultOut", filterModel);
            }
        }
    }

    /**
     * Common cleanup runs first, then the handling depends on the request id. Ids 1 and 3 fall
     * back to stored albums, and 1 then hides the list behind the no-data layout. Id 2 only hides
     * the footer, leaving isLoading true, so paging stays blocked. Id 4 rebuilds the list from
     * what case 3 already stored.
     */
    @Override
    public void onError(String error, int requestId, FilterModel filterModel) {
        progressDialog.dismiss();
        utils.sendErrorReport(error, "OnError", filterModel);
        swipeRefreshLayout.setRefreshing(false);
        switch (requestId) {
            case 1:
                Log.d(logTag, "error case Constant.LOAD_FROM_SERVER_METHOD:" + error);
                loadFromDatabase();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
                break;
            case 2:
                Log.d(logTag, "error case Constant.LOAD_MORE_DATA_METHOD:" + error);
                footerView.setVisibility(View.GONE);
                break;
            case 3:
                Log.d(logTag, "error case Constant.LOAD_MATCH_DATA_METHOD:" + error);
                loadFromDatabase();
                break;
            case 4:
                Log.d(logTag, "error case Constant.LOAD_UN_MATCH_DATA_METHOD:" + error);
                setArrayToAdapter();
                break;
        }
    }

    /**
     * Only reports the error; the screen state is left as it is.
     */
    @Override
    public void onFailure(String error, int requestId, FilterModel filterModel) {
        utils.sendErrorReport(error, "OnErrorFind", filterModel);
    }

    /**
     * Full load with request id 1 when online; offline it goes straight to stored data. The
     * empty-state layouts are hidden first, so a retry starts from the list view.
     */
    public void loadFromServer() {

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        if (utils.isNetworkAvailable()) {
            // A full load always starts from the current offset. Callers that want the newest page
            // reset offset to 0 first, as the swipe listener, onResume and the retry buttons do.
            SearchWithProgressTask task = new SearchWithProgressTask(Integer.toString(AppConstants.maxListSize),
                    Integer.toString(offset), 1);
            task.listener = this;
            task.execute();
        } else {
            progressDialog.dismiss();
            loadFromDatabase();
        }
    }

    /**
     * Called by the scroll listener at the bottom of the list. The offset comes from the stored
     * row count, so 40 stored albums request the page starting at 40. Offline it still sets
     * isLoading, so the snackbar does not repeat on every scroll event.
     */
    public void loadMoreData() {
        try {
            offset = database.getAlbums().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(logTag, "LoadMoreData Offset: " + offset);
        if (utils.isNetworkAvailable()) {
            isLoading = true;
            footerView.setVisibility(View.VISIBLE);
            Log.d(logTag, "footer visible");
            SearchWithProgressTask task = new SearchWithProgressTask(Integer.toString(AppConstants.maxListSize),
                    Integer.toString(offset), 2);
            task.listener = this;
            task.execute();
        } else {
            isLoading = true;
            utils.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
            footerView.setVisibility(View.GONE);
            Log.d(logTag, "footer gone");
        }
    }

    /**
     * Sends "40" where loadFromServer sends the page size, with request id 3. Its call from
     * setupNavigation happens before anything changes offset, so the offset sent there is 0.
     */
    public void loadMatchData() {
        Log.d(logTag, "LoadMatchData");
        if (utils.isNetworkAvailable()) {
            SearchWithProgressTask task = new SearchWithProgressTask("40", Integer.toString(offset),
                    3);
            task.listener = this;
            task.execute();
        } else {
            loadFromDatabase();
        }
    }

    /**
     * Shows stored albums and sets offset to their count; for example, 60 rows give offset 60 for
     * the next page. With nothing stored it stops the progress indicators, and only when offline
     * does it swap the list for the no-internet layout.
     */
    public void loadFromDatabase() {
        Log.d(logTag, "LoadFromDataBase");
        ArrayList<AlbumModel> storedAlbums = database.getAlbums();
        try {
            if (storedAlbums.size() > 0) {
                albumList = storedAlbums;
                setArrayToAdapter();
                offset = storedAlbums.size();
                Log.d(logTag, "storedAlbums.size: " + storedAlbums.size());
            } else {
                Log.d(logTag, "else ");
                progressDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
                if (!utils.isNetworkAvailable()) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Central list rebuild used by the load paths. The database is read fresh, a new adapter and
     * filter wrap that read, the footer is attached once, and the search watcher and scroll
     * listener are registered again. An empty table returns early and leaves the current list,
     * dialog and spinner as they were.
     */
    public void setArrayToAdapter() {
        Log.d(logTag, "setArrayToAdapter");
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        try {
            albumList.clear();
            albumList = database.getAlbums();

        } catch (Exception e) {
            e.printStackTrace();
            albumList = new ArrayList<>();
            albumList= database.getAlbums();
        }
        try {
            if (albumList.size() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        adapter = new MovieListAdapter(albumList, NavigationDrawerActivity.this);
        albumFilter = adapter.getAlbumFilter();
        // set Footer loading
        if (listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView, null, false);
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        // Removing the previous watcher first keeps a single watcher on the search box, even
        // though this method runs after every load. Otherwise each older filter would keep
        // receiving the typed text.
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries are lowercased and trimmed, so "  Abc " and "abc" filter the same way.
                albumFilter.filter(s.toString().toLowerCase().trim());
                listView.setFilterText(s.toString().toLowerCase().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_search.addTextChangedListener(searchWatcher);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is on screen. Example: first visible 15 plus 6 visible
                // equals a total of 21, so the bottom is reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Needs a focused view for its window token; with nothing focused it does nothing.
     */
    public void hideKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Toggles the soft input with SHOW_FORCED rather than showing it outright. It is called right
     * after the search box requests focus.
     */
    public void showKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Back is consumed in stages. A non-empty query is cleared and nothing else happens. An open
     * but empty search layout is closed, and the same press then arms the exit. Otherwise the
     * first press closes the drawer and shows a toast, and only a second press within 2000 ms
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (et_search.getText().length() > 0) {
            et_search.setText("");
            return;
        } else if (ll_search.getVisibility() == View.VISIBLE) {
            SetSearchBack();
        }
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        drawerLayout.closeDrawers();
        this.backPressedOnce = true;
        utils.showToast(getResources().getString(R.string.backpress));
        // Disarms the exit window 2000 ms after the first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);

    }


    /**
     * The order of calls matters. ButterKnife must bind before initViews uses the views, and
     * initViews must set up utils, database and the dates before setupNavigation, showModeDialog
     * and checkVersion read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);
        adView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        initViews();
        setupNavigation();
        showModeDialog();
        checkVersion();
        fetchAssignApps();


        // The tutorial keeps appearing until its flag is stored, which happens on Skip in the
        // first step or on reaching the second step.
        if (!PreferenceHelper.isNavigationActivity(this)) {
            showIntroTutorial();
        }
    }
    /**
     * Another screen can ask for a reload through the RefreshFlag singleton. The flag is cleared
     * before loading, so one request causes one full reload from the first page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleTracker.trackResume();
        if (RefreshFlag.getInstance().isRefreshRequired()) {
            RefreshFlag.getInstance().setRefreshRequired(false);
            offset = 0;
            progressDialog.show();
            loadFromServer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleTracker.trackStart();
    }

    @OnClick(R.id.iv_nav_header_menu)
    public void setMenuOpen() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * The clear button first empties a non-empty query; pressed on an empty query, it leaves
     * search mode.
     */
    @OnClick(R.id.iv_result_clear)
    public void setSearchCancel() {
        if (et_search.getText().toString().matches(""))
            SetSearchBack();
        else
            et_search.setText("");

    }

    /**
     * Entering search blocks paging by setting isLoading and hiding the footer, so filtering the
     * loaded albums does not fire page requests. SetSearchBack undoes both.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();

        isLoading = true;
        footerView.setVisibility(View.GONE);
    }
}
