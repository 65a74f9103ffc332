/*
 * Collects a song name, plus an optional album and note, and sends them to the back end in a
 * BackgroundLaunchTask. A per-day counter kept in PreferenceHelper limits how many requests go
 * out. The day's date and the count are read and reset before each send.
 */
package com.CydaVex.Disney.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.CydaVex.Disney.Application.BaseActivity;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.UtilityClass.AppUtils;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.network.BackgroundLaunchTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user ask for the lyrics of a song the app lacks. Each request goes to the back end as a
 * report; at most MAX_REQUESTS_PER_DAY are sent a day.
 */
public class RequestLyricsActivity extends BaseActivity {
    /**
     * With a limit of 5, counts 0 to 4 may send; the fifth send raises the count to 5, and later
     * attempts that day are refused.
     */
    private static final int MAX_REQUESTS_PER_DAY = 5;

    EditText et_song_name, et_album_name, et_note;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics);
        utils = new AppUtils(this);

        et_song_name = findViewById(R.id.et_song_name);
        et_album_name = findViewById(R.id.et_album_name);
        et_note = findViewById(R.id.et_note);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });
    }

    private void sendRequest() {
        // Trimming means a name made only of spaces counts as empty.
        String songName = et_song_name.getText().toString().trim();
        if (songName.length() < 1) {
            utils.showToast("Please enter the song name");
            return;
        }
        // The network is checked before the daily count, so attempts while offline do not use up
        // the allowance.
        if (!utils.isNetworkAvailable()) {
            utils.showToast(getString(R.string.no_internet));
            return;
        }
        // The count starts again on a new day; the date is kept as yyyyMMdd.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        // A stored date other than today means a new day has begun, so the count starts again from
        // zero.
        if (PreferenceHelper.getReqSongDate(this) != today) {
            PreferenceHelper.setReqSongDate(this, today);
            PreferenceHelper.setReqSongCount(this, 0);
        }
        int count = PreferenceHelper.getReqSongCount(this);
        if (count >= MAX_REQUESTS_PER_DAY) {
            utils.showToast("You can send " + MAX_REQUESTS_PER_DAY + " requests a day. Please try again tomorrow");
            return;
        }

        // Blank album or note fields still appear as labelled empty lines.
        String body = "Song: " + songName
                + "\nAlbum: " + et_album_name.getText().toString().trim()
                + "\nNote: " + et_note.getText().toString().trim();
        // The subject carries the package name, and the count rises as soon as the task is
        // started, whatever its result.
        new BackgroundLaunchTask("Song Request " + getPackageName(), body).execute();
        PreferenceHelper.setReqSongCount(this, count + 1);

        utils.showToast("Your request has been sent");
        // The form is cleared so the same request is not sent again by a second tap.
        et_song_name.setText("");
        et_album_name.setText("");
        et_note.setText("");
    }
}
