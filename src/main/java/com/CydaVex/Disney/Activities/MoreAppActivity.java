/*
 * Shows a list of app entries (name, description, icon) fetched page by page through
 * XmlRequestTask and cached in ServiceDbHelper, and opens a link for the entry whose card is
 * tapped. On start the list comes from the cache; only when the cache is empty and a network is
 * available is a first page requested, and the reply comes back to onSuccess or onFailure with the
 * request id it was started with (1 for a first page or refresh, 2 for a further page). Five or
 * fewer apps are drawn on a fixed card layout inflated from a ViewStub; more than five go in a
 * grid whose scroll listener calls loadMoreApps. The fields apps, offset and loading carry state
 * between these paths: the list on screen, the count of items held, and a flag that blocks page
 * requests while one is pending or once an empty page has come back. The storage permission
 * decides whether cached icon files are read.
 */
package com.CydaVex.Disney.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.MoreAppRvAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.ModelClass.AppItem;
import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppConstants;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.display.ScreenMetrics;
import com.CydaVex.Disney.database.ServiceDbHelper;
import com.CydaVex.Disney.network.XmlRequestTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Sets itself as the listener on each request it starts, so every reply lands in onSuccess or
 * onFailure below.
 */
public class MoreAppActivity extends BaseActivity implements XmlRequestTask.ResponseListener {
    //region Variables
    @BindView(R.id.rv_more_app)
    RecyclerView recyclerView;
    @BindView(R.id.ll_more_app)
    LinearLayout linearLayout;
    /**
     * Shown when a first-page or refresh request fails, or when its reply can't be parsed as a
     * JSON array.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Placeholder for the card layout used with one to five apps; showAppCards picks the layout
     * and may put the stub back in place after an earlier inflation.
     */
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    /**
     * Wraps the grid. It is hidden whenever the card layout or a no-data, no-internet or no-record
     * view is shown, and made visible again at the start of each load and each successful reply.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    /**
     * Count of apps held so far, sent as the start position of the next page. Example: with 12
     * cached apps it starts at 12, and a page of 10 items received in onSuccess raises it to 22; a
     * refresh sets it back to 0 before requesting.
     */
    int offset = 0;

    // Positions in the app list shown on the fixed cards
    int firstIndex = 0;
    int secondIndex = 1;
    int thirdIndex = 2;
    int fourthIndex = 3;
    int fifthIndex = 4;

    /**
     * Shown for first loads and paging requests but not for pull-to-refresh. It is cancelable, so
     * onSuccess and onFailure check isShowing before dismissing it.
     */
    ProgressDialog progressDialog;
    AppUtils utilityHelper;
    MoreAppRvAdapter adapter;
    ServiceDbHelper appDatabase;

    /**
     * Refresh layout found inside the inflated card layout. It stays null until bindFirstCard
     * runs, which is why each use checks it first.
     */
    SwipeRefreshLayout swipeMoreApp;
    /**
     * List on screen. A successful first-page reply replaces it with a new list, paging replies
     * append to it, and the bind methods and OnCardClick read it by position.
     */
    ArrayList<AppItem> apps;

    /**
     * Scratch values for parsing in onSuccess; each is read only inside the loop that sets it.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    //endregion

    private int REQUEST_CODE = 123;
    /**
     * Whether cached icon files may be read. It is set from the check in setUpViews and raised to
     * true by either permission callback, then passed to the grid adapter and checked by each bind
     * method.
     */
    Boolean storageGranted = false;
    /**
     * Shown by loadApps when the cache is empty and no network is available; the retry controls
     * call loadApps again.
     */
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    /**
     * Shown when a first-page reply is exactly the empty-array text that onSuccess tests for.
     */
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    /**
     * Both the back icon and the layout around it leave the screen the same way as the system back
     * button.
     */
    @OnClick({R.id.iv_homeback, R.id.rl_home_back})
    public void setHomeBack() {
        this.onBackPressed();
    }

    /**
     * Retry runs loadApps from the start: the cache is read again first, and the network is tried
     * only if the cache is still empty.
     */
    @OnClick({R.id.iv_retry, R.id.retry})
    public void setRetry() {
        loadApps();
    }

    /**
     * ButterKnife must bind the views before setUpViews and loadApps, since both use the bound
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ButterKnife.bind(this);
        setUpViews();
        loadApps();
    }

    /**
     * Creates the helpers that loadApps needs, so it must run first. The permission flag is read
     * before the request is made, so a grant given in the system dialog reaches the screen only
     * through onRequestPermissionsResult.
     */
    private void setUpViews() {
        tv_header_name.setText(getResources().getString(R.string.more_app));
        iv_search.setVisibility(View.GONE);
        utilityHelper = new AppUtils(this);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        appDatabase = new ServiceDbHelper(this);
        storageGranted = utilityHelper.hasReadStoragePermission(MoreAppActivity.this);
        AppUtils.requestStoragePermission(this, REQUEST_CODE);
    }

    /**
     * Clears the error views, then takes the first source that applies: cached apps, a network
     * request, or the no-internet view.
     */
    private void loadApps() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        // With an empty cache the code falls through to the network check, and offset is left as
        // it was.
        apps = appDatabase.getMoreApps();
        if (apps.size() > 0) {
            offset = apps.size();
            showAppCards();
        }

        else if (utilityHelper.isNetworkAvailable()) {
            progressDialog.show();
            // Request id 1 marks a first-page load. onSuccess and onFailure switch on this value.
            XmlRequestTask appRequest = new XmlRequestTask(getPackageName(),AppConstants.pageSize, String.valueOf(offset), 1);
            // Because the id is 1, onSuccess will clear the cached list and the icon folder before
            // storing this reply.
            appRequest.listener = this;
            appRequest.execute();
        }

        else {
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }


        // Set on every call, so a retry replaces the listener with an identical one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is started, so the spinner is stopped here, as no
                // reply will come to stop it.
                if (utilityHelper.isNetworkAvailable()) {
                    // A refresh restarts paging from zero. Request id 1 makes onSuccess replace the
                    // cache and the list instead of appending to them.
                    offset = 0;
                    XmlRequestTask appRequest = new XmlRequestTask(MoreAppActivity.this.getPackageName(), AppConstants.pageSize, String.valueOf(offset), 1);
                    appRequest.listener = MoreAppActivity.this;
                    appRequest.execute();
                } else swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * True while a paging request is pending, and left true after an empty page so the scroll
     * listener stops asking. onSuccess clears it before handling any reply, and an empty reply
     * sets it again.
     */
    boolean loading = false;

    /**
     * Without a network nothing happens and loading stays false, so the next scroll event tries
     * again.
     */
    private void loadMoreApps() {
        if (utilityHelper.isNetworkAvailable()) {
            progressDialog.show();
            // This is reset to false in onSuccess and onFailure.
            loading = true;
            // Request id 2 marks a paging request, so the results are appended to the current list.
            XmlRequestTask appRequest = new XmlRequestTask(this.getPackageName(), AppConstants.pageSize, String.valueOf(offset), 2);
            appRequest.listener = MoreAppActivity.this;
            appRequest.execute();
        }
    }

    /**
     * Picks the view by list size: more than five apps go to the grid, one to five to the matching
     * card layout. With zero apps the grid is hidden, no case matches, and nothing is inflated.
     */
    private void showAppCards() {
        if (apps.size() > 5) { // Show Recycler View
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Cards inflated by an earlier load sit above the grid.
            if (swipeMoreApp != null) swipeMoreApp.setVisibility(View.GONE);
            // The column count comes from the screen's display metrics through ScreenMetrics.
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            ScreenMetrics screenMetrics = new ScreenMetrics();
            screenMetrics.setMetrics(displayMetrics);
            int spanCount = screenMetrics.getGridColumns(this);
            final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
            recyclerView.setLayoutManager(layoutManager);
            // A new adapter is made on each call, so the grid shows the current apps list and
            // storageGranted value.
            adapter = new MoreAppRvAdapter(this, apps, storageGranted);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // The end of the list is in view when the first visible position plus the
                    // visible count reaches the total; for example 20 items, first visible 14 and
                    // 6 on screen give 20 >= 20. A first position of -1 means no item is laid out,
                    // and loading blocks a second request while one is pending.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && !loading) {
                        loadMoreApps();
                    }
                }
            });
        } else { // Show List of Cards
            // Hide Recycler View
            swipeRefreshLayout.setVisibility(View.GONE);
            // A card layout inflated by an earlier load is put back behind the stub, so the
            // layout for this count is inflated in its place.
            if (swipeMoreApp != null && viewStub.getParent() == null) {
                // The stub goes back at the same child index, so the new cards take the old ones'
                // place in the layout.
                ViewGroup cardParent = (ViewGroup) swipeMoreApp.getParent();
                int index = cardParent.indexOfChild(swipeMoreApp);
                cardParent.removeView(swipeMoreApp);
                cardParent.addView(viewStub, index);
            }
            // Any exception while inflating or binding is caught here, so a layout that lacks an
            // expected view keeps the cards bound so far instead of ending the activity with an
            // error.
            try {
                // Each case binds through the chain of bind methods, so case 3 fills cards 1, 2
                // and 3; the chosen layout must hold the views for all of them.
                switch (apps.size()) {
                    case 1:
                        viewStub.setLayoutResource(R.layout.more_app_one);
                        // A ViewStub can be inflated only once, and inflating removes it from its
                        // parent; the stub is back in its parent here, so this layout replaces it.
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindFirstCard();
                        break;
                    case 2:
                        viewStub.setLayoutResource(R.layout.more_app_two);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindSecondCard();
                        break;
                    case 3:
                        viewStub.setLayoutResource(R.layout.more_app_three);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindThirdCard();
                        break;
                    case 4:
                        viewStub.setLayoutResource(R.layout.more_app_four);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindFourthCard();
                        break;
                    case 5:
                        viewStub.setLayoutResource(R.layout.more_app_five);
                        if (viewStub.getParent() != null) {
                            viewStub.inflate();
                        }
                        bindFifthCard();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds card 1 and wires the card layout's own pull-to-refresh, which does what the grid's
     * refresh does: offset back to 0 and a request with id 1. Every other bind method starts by
     * calling this one, so swipeMoreApp is set for each card layout.
     */
    private void bindFirstCard() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_app_image_1);
        TextView appName = (TextView) findViewById(R.id.tv_app_name_1);
        TextView appDescription = (TextView) findViewById(R.id.tv_app_description_1);
        swipeMoreApp = (SwipeRefreshLayout) findViewById(R.id.swipe_more_app);

        swipeMoreApp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (utilityHelper.isNetworkAvailable()) {
                    offset = 0;
                    XmlRequestTask appRequest = new XmlRequestTask(MoreAppActivity.this.getPackageName(), AppConstants.pageSize, String.valueOf(offset), 1);
                    appRequest.listener = MoreAppActivity.this;
                    appRequest.execute();
                } else {
                    swipeMoreApp.setRefreshing(false);
                }
            }
        });


        appName.setText(apps.get(firstIndex).getAppName());
        appDescription.setText(apps.get(firstIndex).getDescription());


        // The cache file is named by the app's icon value inside the app folder, the same file the
        // download below writes.
        File storageLocation = new File(utilityHelper.getAppFolder(), apps.get(firstIndex).getAppIcon());
        // A cached file is used only when storage access is held; otherwise the icon is fetched
        // from appIconBaseUrl plus the icon name, as when no file exists. Both paths scale to 200
        // by 200 and crop to fill.
        if (storageLocation.exists()) {
            (storageGranted ? Picasso.with(this).load(storageLocation) : Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(firstIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher)).resize(200, 200).centerCrop().into(imageView);
        }
        else {
            // With no cached file, one request fills the view and a second fetches the same image
            // into a Target that writes it to the cache file, so a later bind can read it from
            // disk.
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(firstIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher).resize(200, 200).centerCrop().into(imageView);
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(firstIndex).getAppIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The file is the one named when the request was made, so a list replaced
                    // meanwhile does not give the bitmap another app's icon name.
                    File file = storageLocation;
                    try {
                        if (file.exists()) {
                            // An old copy is deleted and an empty file created, so the write below
                            // replaces the file rather than adding to it.
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        // The quality argument is ignored for PNG, so the file holds the full
                        // bitmap.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        // A failed write only prints the trace; the view's icon comes from the
                        // other request and is not affected.
                        e.printStackTrace();
                    }
                }

                // Nothing is saved on failure, so the next bind starts the download again.
                @Override
                public void onBitmapFailed(Drawable drawable) {
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    /**
     * Binds card 1 first, then card 2 from list position 1, with the same icon rules as
     * bindFirstCard.
     */
    private void bindSecondCard() {
        bindFirstCard();
        ImageView imageView = (ImageView) findViewById(R.id.iv_app_image_2);
        TextView appName = (TextView) findViewById(R.id.tv_app_name_2);
        TextView appDescription = (TextView) findViewById(R.id.tv_app_description_2);

        appName.setText(apps.get(secondIndex).getAppName());
        appDescription.setText(apps.get(secondIndex).getDescription());

        File storageLocation = new File(utilityHelper.getAppFolder(), apps.get(secondIndex).getAppIcon());
        if (storageLocation.exists()) {
            (storageGranted ? Picasso.with(this).load(storageLocation) : Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(secondIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher)).resize(200, 200).centerCrop().into(imageView);
        } else {
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(secondIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher).resize(200, 200).centerCrop().into(imageView);
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(secondIndex).getAppIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    File file = storageLocation;
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    /**
     * Adds card 3 after cards 1 and 2, so it reads positions 0 to 2 and needs at least three apps
     * in the list.
     */
    private void bindThirdCard() {
        bindSecondCard();
        ImageView imageView = (ImageView) findViewById(R.id.iv_app_image_3);
        TextView appName = (TextView) findViewById(R.id.tv_app_name_3);
        TextView appDescription = (TextView) findViewById(R.id.tv_app_description_3);
        appName.setText(apps.get(thirdIndex).getAppName());
        appDescription.setText(apps.get(thirdIndex).getDescription());

        File storageLocation = new File(utilityHelper.getAppFolder(), apps.get(thirdIndex).getAppIcon());
        if (storageLocation.exists()) {
            (storageGranted ? Picasso.with(this).load(storageLocation) : Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(thirdIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher)).resize(200, 200).centerCrop().into(imageView);
        } else {
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(thirdIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher).resize(200, 200).centerCrop().into(imageView);
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(thirdIndex).getAppIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    File file = storageLocation;
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    /**
     * Adds card 4 after the first three cards, reading list position 3.
     */
    private void bindFourthCard() {
        bindThirdCard();
        ImageView imageView = (ImageView) findViewById(R.id.iv_app_image_4);
        TextView appName = (TextView) findViewById(R.id.tv_app_name_4);
        TextView appDescription = (TextView) findViewById(R.id.tv_app_description_4);

        appName.setText(apps.get(fourthIndex).getAppName());
        appDescription.setText(apps.get(fourthIndex).getDescription());

        File storageLocation = new File(utilityHelper.getAppFolder(), apps.get(fourthIndex).getAppIcon());
        if (storageLocation.exists()) {
            (storageGranted ? Picasso.with(this).load(storageLocation) : Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(fourthIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher)).resize(200, 200).centerCrop().into(imageView);
        } else {
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(fourthIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher).resize(200, 200).centerCrop().into(imageView);
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(fourthIndex).getAppIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    File file = storageLocation;
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    /**
     * Binds all five cards. Only case 5 of showAppCards calls it, so the list holds exactly five
     * apps here.
     */
    private void bindFifthCard() {
        bindFourthCard();
        ImageView imageView = (ImageView) findViewById(R.id.iv_app_image_5);
        TextView appName = (TextView) findViewById(R.id.tv_app_name_5);
        TextView appDescription = (TextView) findViewById(R.id.tv_app_description_5);
        appName.setText(apps.get(fifthIndex).getAppName());
        appDescription.setText(apps.get(fifthIndex).getDescription());

        File storageLocation = new File(utilityHelper.getAppFolder(), apps.get(fifthIndex).getAppIcon());
        if (storageLocation.exists()) {
            (storageGranted ? Picasso.with(this).load(storageLocation) : Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(fifthIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher)).resize(200, 200).centerCrop().into(imageView);
        } else {
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(fifthIndex).getAppIcon()).noFade().placeholder(R.mipmap.ic_launcher).resize(200, 200).centerCrop().into(imageView);
            Picasso.with(this).load(AppConstants.appIconBaseUrl + apps.get(fifthIndex).getAppIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    File file = storageLocation;
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream ostream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
                        ostream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            });
        }
    }

    /**
     * Opens the link made of the rate_us_link string followed by the tapped card's app package. A
     * view whose id is not one of the five cards returns without starting anything.
     */
    public void OnCardClick(View view) {
        try {
            Intent rateUsIntent;
            switch (view.getId()) {
                case R.id.card_1:
                    // Card ids map to the same list positions the bind methods use for cards 1
                    // to 5.
                    String appLink1 = getString(R.string.rate_us_link) + apps.get(firstIndex).getAppPackage();
                    rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink1));
                    break;
                case R.id.card_2:
                    String appLink2 = getString(R.string.rate_us_link) + apps.get(secondIndex).getAppPackage();
                    rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink2));
                    break;
                case R.id.card_3:
                    String appLink3 = getString(R.string.rate_us_link) + apps.get(thirdIndex).getAppPackage();
                    rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink3));
                    break;
                case R.id.card_4:
                    String appLink4 = getString(R.string.rate_us_link) + apps.get(fourthIndex).getAppPackage();
                    rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink4));
                    break;
                case R.id.card_5:
                    String appLink5 = getString(R.string.rate_us_link) + apps.get(fifthIndex).getAppPackage();
                    rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink5));
                    break;
                default:
                    return;
            }
            // Failures here or in the list lookups above, such as no activity able to open the
            // link, are caught below and only printed.
            startActivity(rateUsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each reply with the id its request was started with. The reset at the top closes
     * the progress dialog, stops both refresh spinners and clears loading, so each branch below
     * starts from the same state.
     */
    @Override
    public void onSuccess(String result, int requestId, FilterModel filterModel) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        if (swipeMoreApp != null) swipeMoreApp.setRefreshing(false);
        switch (requestId) {
            case 1:
                try {
                    // Only this exact text counts as an empty first page: the no-record view is
                    // shown, loading is set so the grid asks for no more, and the cache is left
                    // untouched.
                    if (result.equals("[]\n")) {
                        loading = true;
                        ll_no_record.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        break;
                    } else {
                        // Parsing comes before any clearing, so a reply that is not a JSON array
                        // goes to the catch below with the old cache still in place.
                        jsonArray = new JSONArray(result);
                        apps = new ArrayList<>();
                        apps.clear();
                        // The stored list and the icon folder are cleared together, so no icon
                        // file is left from apps that are no longer cached.
                        appDatabase.clearMoreApps();
                        utilityHelper.clearAppFolder();
                        // Entries that are not JSON objects are skipped and not counted. Missing
                        // keys become 0 or the empty string through optInt and optString, and each
                        // kept entry goes into both the database and the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                AppItem appItem = new AppItem();
                                appItem.assignAppId = jsonObject.optInt("Assignapp_ID");
                                appItem.assignAppPackage = jsonObject.optString("Assignapp_Package");
                                appItem.appName = jsonObject.optString("App_Name");
                                appItem.appPackage = jsonObject.optString("App_Package");
                                appItem.appLink = jsonObject.optString("App_Link");
                                appItem.appIcon = jsonObject.optString("App_Icon");
                                appItem.priorityId = jsonObject.optString("PriorityID");
                                appItem.description = jsonObject.optString("Description");
                                appItem.entryDate = jsonObject.optString("EntryDate");
                                appDatabase.insertMoreApp(appItem.assignAppId, appItem.assignAppPackage, appItem.appName, appItem.appPackage, appItem.appLink, appItem.appIcon, appItem.priorityId, appItem.description, appItem.entryDate);
                                apps.add(appItem);
                                // After a refresh offset starts at 0, so it ends equal to the
                                // number of entries kept; 10 kept entries give 10.
                                offset += 1;
                            }
                        }
                        if (apps != null) {
                            showAppCards();
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The error is reported under the OnResultOut tag, and the no-data view
                    // replaces the grid.
                    utilityHelper.sendErrorReport(e.toString(), "OnResultOut", filterModel);
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                try {
                    // An empty page marks the end of the list. loading stays true so the scroll
                    // listener requests nothing more, until a successful refresh clears it.
                    if (result.equals("[]\n")) {
                        loading = true;
                        break;
                    } else {
                        // Paging entries are added to the cache without clearing it, so the cache
                        // grows with each page and a later start from cache shows all of them.
                        jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null) {
                                AppItem appItem = new AppItem();
                                appItem.assignAppId = jsonObject.optInt("Assignapp_ID");
                                appItem.assignAppPackage = jsonObject.optString("Assignapp_Package");
                                appItem.appName = jsonObject.optString("App_Name");
                                appItem.appPackage = jsonObject.optString("App_Package");
                                appItem.appLink = jsonObject.optString("App_Link");
                                appItem.appIcon = jsonObject.optString("App_Icon");
                                appItem.priorityId = jsonObject.optString("PriorityID");
                                appItem.description = jsonObject.optString("Description");
                                appItem.entryDate = jsonObject.optString("EntryDate");
                                appDatabase.insertMoreApp(appItem.assignAppId, appItem.assignAppPackage, appItem.appName, appItem.appPackage, appItem.appLink, appItem.appIcon, appItem.priorityId, appItem.description, appItem.entryDate);
                                apps.add(appItem);
                                offset += 1;
                            }
                        }
                        // The new items were appended to the list the grid's adapter holds, so the
                        // adapter is told and the grid keeps its scroll position.
                        adapter.notifyDataSetChanged();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A paging reply that can't be parsed is reported under the same tag. The list
                    // keeps what it had, and loading is already false, so the next scroll tries
                    // again.
                    utilityHelper.sendErrorReport(e.toString(), "OnResultOut", filterModel);
                }
                break;
        }
    }

    /**
     * The progress dialog is closed and the failure text reported under the OnErrorFind tag for
     * either request id.
     */
    @Override
    public void onFailure(String result, int requestId, FilterModel filterModel) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        utilityHelper.sendErrorReport(result, "OnErrorFind", filterModel);
        // Only a failed first load or refresh switches to the no-data view. A failed paging
        // request leaves the list on screen, and the next scroll asks for that page again.
        switch (requestId) {
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
            case 2:
                loading = false;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The app settings screen returns no result, so the cards are refreshed for this request
        // code once read access is held.
        if (requestCode == REQUEST_CODE && utilityHelper.hasReadStoragePermission(this)) {
            // showAppCards rebuilds the current view so icons can now come from the cached files.
            storageGranted = true;
            showAppCards();
        }
    }

    /**
     * Handles the reply to the permission request made in setUpViews.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // A grant counts only when exactly one result came back and that result is granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Cards are rebuilt only when there are apps to show. With an empty list, the flag
                // is kept for the apps a later load shows.
                storageGranted = true;
                if (apps.size() > 0) {
                    showAppCards();
                }
            } else {
                // The settings dialog is offered only when the system no longer shows a rationale
                // for write access, as after the user chose not to be asked again; a plain denial
                // leaves the screen as it is.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MoreAppActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog dialog;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MoreAppActivity.this);
                    builder.setTitle(getString(R.string.permission));
                    builder.setMessage(getString(R.string.storage_permission));
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Opens this app's page in system settings. Starting it for a
                                    // result with REQUEST_CODE makes onActivityResult check the
                                    // permission again on return.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MoreAppActivity.this.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_CODE);
                                    Toast.makeText(MoreAppActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                                }
                            });
                    // Cancel only closes the dialog; storageGranted stays false, so icons keep
                    // coming from the network.
                    builder.setNegativeButton(
                            "cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                    dialog = builder.create();
                    dialog.show();
                }
            }
        }
    }
}
