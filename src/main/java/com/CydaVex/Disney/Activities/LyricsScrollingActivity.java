/*
 * Shows one song's lyrics and lets the user mark it as a favourite, share it, and play an audio
 * track picked for it. Favourites and the picked track are stored by song id through
 * ServiceDbHelper. chooseTrack stores the track, whether it comes from the tab fragments through
 * onSongSelected or from the folder browser. PlayPauseMusic then builds a MediaPlayer from the
 * stored path only when one is needed. The list panel llSongList switches between the track tabs
 * and the folder browser, and each needs read-storage permission. mediaPlayer, handler and
 * progressUpdater are shared by the play, seek, completion and release code, and releasePlayer
 * sets mediaPlayer back to null so the next play starts fresh.
 */
package com.CydaVex.Disney.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.CydaVex.Disney.Adapters.FileListAdapter;
import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.CustomClass.Custom_font_textview;
import com.CydaVex.Disney.CustomClass.showcase.ShowcaseBuilder;
import com.CydaVex.Disney.Fragments.Audio.SongAlbumFragment;
import com.CydaVex.Disney.Fragments.Audio.SongAllFragment;
import com.CydaVex.Disney.Fragments.Audio.SongArtistFragment;
import com.CydaVex.Disney.Fragments.Audio.SongYearFragment;
import com.CydaVex.Disney.Listeners.SongSelectListener;
import com.CydaVex.Disney.ModelClass.MovieModel;
import com.CydaVex.Disney.ModelClass.SettingsModel;
import com.CydaVex.Disney.ModelClass.SongModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows one song's lyrics (extra "SongList"), lets the user mark it as a favourite or share it on
 * WhatsApp, and plays a device audio track the user has chosen for this song.
 */
public class LyricsScrollingActivity extends BaseActivity implements SongSelectListener {
    /**
     * Permission request code for the list button; when access is granted, the panel opens on the
     * track tabs.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Permission request code for the file-manager button; when access is granted, the panel opens
     * on the folder browser instead.
     */
    private static final int FILE_REQUEST_CODE = 102;

    /**
     * ButterKnife fills these view fields during the bind call in onCreate, so they are null until
     * then.
     */
    @BindView(R.id.cust_tv_lyrics)
    Custom_font_textview tv_lyrics;
    @BindView(R.id.tv_header_movie_name)
    TextView tv_header_movie_name;
    @BindView(R.id.collaps_toolbar_layout)
    CollapsingToolbarLayout collaps_toolbar;
    @BindView(R.id.toolbar_scroll_activity)
    Toolbar toolbar;
    @BindView(R.id.llSongList)
    LinearLayout llSongList;
    @BindView(R.id.tv_header_date)
    TextView tv_header_date;
    @BindView(R.id.tv_header_year)
    TextView tv_header_year;
    @BindView(R.id.btn_floating_favourite)
    FloatingActionButton btn_favourite;
    @BindView(R.id.btn_floating_whatsapp)
    FloatingActionButton btn_floating_whatsapp;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    @BindView(R.id.iv_play_pause)
    ImageView iv_play;
    @BindView(R.id.tv_songname)
    TextView tv_songname;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.iv_filemanager)
    ImageView iv_file_manager;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.ll_tab_view)
    LinearLayout llTabLayout;
    @BindView(R.id.lv_file_list)
    ListView file_ListView;
    @BindView(R.id.llUpLayout)
    LinearLayout llUpLayout;
    @BindView(R.id.iv_back_dir)
    ImageView iv_back_dir;
    @BindView(R.id.tv_total_duration)
    TextView tv_total_duration;
    @BindView(R.id.tv_current_duration)
    TextView tv_current_duration;

    /**
     * Read from the "SongList" extra in onCreate; showSong dereferences it at once, so the extra
     * must be present.
     */
    SongModel song;
    ServiceDbHelper dbHelper;
    AppUtils utils;
    ShowcaseBuilder tutorial;
    /**
     * Null before the first play and after releasePlayer; when it is not null, it is already
     * prepared with the stored path.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created as the activity is built on the main thread, so progressUpdater runs where it can
     * touch the views.
     */
    Handler handler = new Handler();
    /**
     * rootDir is reset each time the browser opens; currentDir keeps the last folder shown, so the
     * browser reopens where the user left it.
     */
    File rootDir, currentDir;
    /**
     * The rows now listed in the browser, in the order given to FileListAdapter, so a click
     * position indexes this list directly.
     */
    ArrayList<SettingsModel> files;
    /**
     * Cached result of the favourites lookup; SetFavourite flips it rather than querying the
     * database again.
     */
    boolean isFavourite;

    /**
     * Moves the seek bar and the elapsed time along with the player once a second while it plays.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                tv_current_duration.setText(formatTime(mediaPlayer.getCurrentPosition()));
                // Each run schedules the next. The loop ends when callbacks are removed or
                // mediaPlayer becomes null.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before the views are used, and dbHelper and utils must exist
        // before showSong and setUpPlayer run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_scrolling);
        ButterKnife.bind(this);
        dbHelper = new ServiceDbHelper(this);
        utils = new AppUtils(this);
        song = getIntent().getParcelableExtra("SongList");

        toolbar.setNavigationIcon(R.drawable.vac_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        showSong();
        setUpPlayer();

        if (!PreferenceHelper.isLyricsActivity(this)) {
            // The tutorial runs until a flag records that it has been seen, which happens when the
            // user skips or reaches its second step.
            showFavouriteTutorial();
        }
    }

    private void showSong() {
        collaps_toolbar.setTitle(song.getSongName());
        tv_header_movie_name.setText(song.getAlbumName());
        tv_header_date.setText(song.getReleaseDate());
        tv_header_year.setText(utils.getYearFromDate(song.getReleaseDate()));
        // Html.fromHtml folds plain newlines into spaces, so each newline becomes <br> to keep the
        // lyric lines apart.
        tv_lyrics.setText(Html.fromHtml(song.getLyrics().replace("\n", "<br>")));

        // The song counts as a favourite when its id is among the stored favourites.
        isFavourite = false;
        // Every stored favourite is checked without breaking early, so duplicate rows give the
        // same result.
        for (SongModel favourite : dbHelper.getFavourites()) {
            if (favourite.getSongId() == song.getSongId())
                isFavourite = true;
        }
        btn_favourite.setImageResource(isFavourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /**
     * Shows the track stored for this song, if any, and starts it when auto-play is on.
     */
    private void setUpPlayer() {
        // The panel starts hidden, and the play icon starts in its stopped state until a track is
        // played.
        llSongList.setVisibility(View.GONE);
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. Progress set by progressUpdater also fires this
                // callback, and seeking on it would jump the player back to where it already is.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    tv_current_duration.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        iv_file_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button sits outside the list panel, so it opens the panel as well.
                if (!utils.hasReadStoragePermission(LyricsScrollingActivity.this)) {
                    AppUtils.requestStoragePermission(LyricsScrollingActivity.this, FILE_REQUEST_CODE);
                } else if (llSongList.getVisibility() == View.VISIBLE && file_ListView.getVisibility() == View.VISIBLE) {
                    showAudioList();
                } else {
                    llSongList.setVisibility(View.VISIBLE);
                    showFileBrowser();
                }
            }
        });
        View.OnClickListener upListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser cannot climb above rootDir, and currentDir is null until the browser
                // has shown a folder.
                if (currentDir != null && !currentDir.equals(rootDir))
                    showFolder(currentDir.getParentFile());
            }
        };
        llUpLayout.setOnClickListener(upListener);
        iv_back_dir.setOnClickListener(upListener);
        file_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks on files that are neither folders nor mp3 files do nothing.
                SettingsModel file = files.get(i);
                if (file.isDirectory()) {
                    showFolder(new File(file.getPath()));
                } else if (AppUtils.isMp3File(file.getName())) {
                    chooseTrack(file.getName(), file.getPath());
                }
            }
        });

        // A stored name means a track was picked earlier. Auto-play then goes through
        // PlayPauseMusic, which reads the stored path.
        String name = dbHelper.getPlayerName(song.getSongId());
        if (name != null && name.length() > 0) {
            tv_songname.setText(name);
            if (PreferenceHelper.isAutoPlay(this))
                PlayPauseMusic();
        }
    }

    /**
     * Two-step showcase. Skip ends it and records it as seen, while next goes on to the WhatsApp
     * step with the same builder.
     */
    private void showFavouriteTutorial() {
        tutorial = ShowcaseBuilder.create(this);
        // The sizes are given in dp and turned into pixels by the screen density; at a density of
        // 2.0, the 4 dp padding is 8 px and the 8 dp radius is 16 px.
        tutorial.setTarget(btn_favourite).setOverlayColor(0xEE4D4D4D).setHighlightColor(0xCC8E8E8E).
                setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics())).
                setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics())).
                setDescriptionLayout(R.layout.description_favourite, Gravity.BOTTOM).setCircular(true);
        tutorial.setOnViewClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
                PreferenceHelper.setLyricsActivity(LyricsScrollingActivity.this, true);
            }
        });
        tutorial.setOnViewClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
                showWhatsappTutorial();
            }
        });
        tutorial.show();
    }

    private void showWhatsappTutorial() {
        // Saved as the second step starts, so leaving it at any point still counts as seen.
        PreferenceHelper.setLyricsActivity(this, true);
        // The same builder is pointed at the share button with a new description layout and a 24
        // dp margin.
        tutorial.setTarget(btn_floating_whatsapp).setDescriptionLayout(R.layout.description_whatsapp, Gravity.BOTTOM).
                setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, getResources().getDisplayMetrics()));
        View.OnClickListener hideListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorial.hide();
            }
        };
        // This is the last step, so both buttons now only close the overlay.
        tutorial.setOnViewClickListener(R.id.tv_skip, hideListener);
        tutorial.setOnViewClickListener(R.id.tv_next, hideListener);
        tutorial.show();
    }

    @OnClick(R.id.btn_floating_favourite)
    public void SetFavourite() {
        // Removal goes by song id only. Adding stores a full copy of the song's fields, so the
        // favourites list can show it without this screen.
        if (isFavourite) {
            dbHelper.deleteFavourite(song.getSongId());
            isFavourite = false;
            utils.showSnackbar(btn_favourite, getResources().getString(R.string.favourite_removed));
        } else {
            dbHelper.insertFavourite(song.getSongId(), song.getAlbumId(), song.getSongName(), song.getAlbumName(),
                    song.getReleaseDate(), song.getLyrics(), song.getArtist(), song.getActors());
            isFavourite = true;
            utils.showSnackbar(btn_favourite, getResources().getString(R.string.favourite_added));
        }
        // The star icon is refreshed after either branch to match the new flag.
        btn_favourite.setImageResource(isFavourite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    @OnClick(R.id.btn_floating_whatsapp)
    public void whatsappShare() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Setting the package sends the share only to WhatsApp. If WhatsApp is not installed,
        // startActivity throws ActivityNotFoundException and a toast is shown instead.
        share.setPackage("com.whatsapp");
        // The lyrics go through the same <br> conversion as on screen, and toString then drops the
        // formatting so plain text is shared.
        share.putExtra(Intent.EXTRA_TEXT, song.getSongName() + "\n\n" + Html.fromHtml(song.getLyrics().replace("\n", "<br>")).toString());
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            utils.showToast(getResources().getString(R.string.whatsapp_missing));
        }
    }

    @OnClick(R.id.ll_list)
    public void SetAudioList() {
        // When the panel is open, the button closes it whichever view it shows.
        if (llSongList.getVisibility() == View.VISIBLE) {
            llSongList.setVisibility(View.GONE);
        } else if (!utils.hasReadStoragePermission(this)) {
            // The list opens from onRequestPermissionsResult once access is granted.
            AppUtils.requestStoragePermission(this, REQUEST_CODE);
        } else {
            llSongList.setVisibility(View.VISIBLE);
            showAudioList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_CODE || requestCode == FILE_REQUEST_CODE) {
            // Anything but a single grant, including the empty result Android gives when the
            // dialog is interrupted, counts as a refusal.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                llSongList.setVisibility(View.VISIBLE);
                if (requestCode == FILE_REQUEST_CODE)
                    showFileBrowser();
                else
                    showAudioList();
            } else {
                utils.showToast(getString(R.string.storage_permission));
            }
        }
    }

    /**
     * Shows the four tabs of device tracks, or the empty view when the device has none. The pager
     * is filled once and kept.
     */
    private void showAudioList() {
        file_ListView.setVisibility(View.GONE);
        llUpLayout.setVisibility(View.GONE);
        // The device's tracks are queried each time the tabs are shown, only to check whether
        // there are any.
        if (utils.queryAudioTracks(this, "Song").size() < 1) {
            llTabLayout.setVisibility(View.GONE);
            ll_empty_view.setVisibility(View.VISIBLE);
            return;
        }
        ll_empty_view.setVisibility(View.GONE);
        llTabLayout.setVisibility(View.VISIBLE);
        // The pager keeps its adapter once set, so later calls only switch visibility and the
        // user's tab and scroll position survive.
        if (view_pager.getAdapter() == null) {
            // Each page receives this activity, which implements SongSelectListener, so a pick in
            // any tab reaches onSongSelected.
            final Fragment[] pages = {SongAllFragment.newInstance(this), SongAlbumFragment.newInstance(this),
                    SongArtistFragment.newInstance(this), SongYearFragment.newInstance(this)};
            // The titles run in the same order as pages, so both arrays share one index.
            final String[] titles = {SongAllFragment.allSongLabel, SongAlbumFragment.albumLabel,
                    SongArtistFragment.artistLabel, SongYearFragment.latestLabel};
            view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
            tab_layout.setupWithViewPager(view_pager);
        }
    }

    private void showFileBrowser() {
        llTabLayout.setVisibility(View.GONE);
        ll_empty_view.setVisibility(View.GONE);
        llUpLayout.setVisibility(View.VISIBLE);
        file_ListView.setVisibility(View.VISIBLE);
        // External storage is the top folder of the browser and the limit for the up button.
        rootDir = Environment.getExternalStorageDirectory();
        showFolder(currentDir == null ? rootDir : currentDir);
    }

    /**
     * Lists the folders and files of dir; only mp3 files can be chosen.
     */
    private void showFolder(File dir) {
        currentDir = dir;
        files = new ArrayList<>();
        // listFiles returns null when dir cannot be read or is not a folder; the list is then
        // shown empty.
        File[] list = dir.listFiles();
        if (list != null) {
            // File sorts by path name, so folders and files are mixed in one alphabetical order.
            Arrays.sort(list);
            for (File file : list) {
                SettingsModel row = new SettingsModel();
                row.setName(file.getName());
                row.setPath(file.getAbsolutePath());
                row.setDirectory(file.isDirectory());
                files.add(row);
            }
        }
        // A new adapter is built for each folder rather than updating the old one.
        file_ListView.setAdapter(new FileListAdapter(this, files));
    }

    @Override
    public void onSongSelected(MovieModel track) {
        // Called by the tab fragments when the user picks a device track.
        chooseTrack(track.getTitle(), track.getPath());
    }

    /**
     * Stores the track for this song (a second choice replaces the first) and stops whatever was
     * playing, so the next play starts the new track.
     */
    private void chooseTrack(String name, String path) {
        // When insertPlayer returns 0, the song already has a stored track row, so that row is
        // updated with the new name and path.
        if (dbHelper.insertPlayer(song.getSongId(), name, path, "") == 0) {
            dbHelper.updatePlayer(song.getSongId(), name, path, "");
        }
        tv_songname.setText(name);
        llSongList.setVisibility(View.GONE);
        // Releasing the player here makes the next tap on play build a player from the new path,
        // not resume the old track.
        releasePlayer();
    }

    @OnClick(R.id.iv_play_pause)
    public void PlayPauseMusic() {
        // Three cases: a playing track is paused; with no player, one is built from the stored
        // path and started; a paused player is resumed.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressUpdater);
            iv_play.setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        if (mediaPlayer == null) {
            // The path is read only when a player is built; a resumed player keeps the path it was
            // built with.
            String path = dbHelper.getPlayerPath(song.getSongId());
            if (path == null || path.length() < 1) {
                utils.showToast(getResources().getString(R.string.choose_track_first));
                return;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                // prepare blocks until the track is ready. A bad or unreadable path throws, the
                // half-built player is released, and the user sees an error toast.
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                releasePlayer();
                utils.showToast(getResources().getString(R.string.track_error));
                return;
            }
            // When a track ends, it is rewound but not released, so the next tap plays it again
            // from the start.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    handler.removeCallbacks(progressUpdater);
                    player.seekTo(0);
                    seekBar.setProgress(0);
                    tv_current_duration.setText(formatTime(0));
                    iv_play.setImageResource(android.R.drawable.ic_media_play);
                }
            });
            // The seek bar's range is the track length in milliseconds, the same units as
            // getCurrentPosition and seekTo.
            seekBar.setMax(mediaPlayer.getDuration());
            tv_total_duration.setText(formatTime(mediaPlayer.getDuration()));
        }
        mediaPlayer.start();
        iv_play.setImageResource(android.R.drawable.ic_media_pause);
        // The first update runs at once and then once a second.
        handler.post(progressUpdater);
    }

    private void releasePlayer() {
        // The updater is stopped before release so it cannot run against a released player.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        seekBar.setProgress(0);
        tv_current_duration.setText(formatTime(0));
    }

    /**
     * Milliseconds as m:ss, e.g. 83000 gives "1:23".
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        // Seconds are padded to two digits and minutes are not, and minutes do not wrap into
        // hours: 3723000 ms gives 3723 s, shown as "62:03".
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }

    @Override
    protected void onDestroy() {
        // Releasing here frees the audio resources and stops the updater before the views are torn
        // down.
        releasePlayer();
        super.onDestroy();
    }
}
