package com.CydaVex.Disney.UtilityClass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.CydaVex.Disney.ModelClass.FilterModel;
import com.CydaVex.Disney.ModelClass.MovieModel;
import com.CydaVex.Disney.R;
import com.CydaVex.Disney.network.BackgroundLaunchTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: network state, error reports, messages, the day window, device
 * audio tracks and the app folder on storage.
 */
public class AppUtils {
    /**
     * Held for the instance methods that don't take their own Context, such as showToast and
     * getColumnWidth.
     */
    private Context context;

    /**
     * Words dropped from search suggestions unless the user typed them.
     */
    private static List<String> stopWords = Arrays.asList("lyrics", "song", "songs", "mp3", "video", "download");

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * True only when an active network exists and is connected; getActiveNetworkInfo gives null
     * when there is none.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Sends the error with the place it happened and the request that led to it; nothing is sent
     * while offline.
     */
    public void sendErrorReport(String error, String where, FilterModel filterModel) {
        if (!isNetworkAvailable())
            return;
        StringBuilder message = new StringBuilder();
        message.append("Where: ").append(where).append("\n");
        // The request and status lines appear only when a request log is given; null is allowed.
        if (filterModel != null) {
            message.append("Request: ").append(filterModel.getUrl()).append("\n");
            message.append("Status: ").append(filterModel.getStatusCode()).append("\n");
        }
        message.append(error);
        new BackgroundLaunchTask(AppConstants.errorSubjectPrefix + 1 + " " + context.getPackageName(),
                buildErrorReport(context, message.toString()).toString()).execute();
    }

    /**
     * The device and app details followed by the error text.
     */
    public StringBuilder buildErrorReport(Context context, String error) {
        StringBuilder report = new StringBuilder();
        report.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        report.append("Android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("App: ").append(context.getPackageName());
        // A missing package only drops the version from the App line; the rest of the report is
        // still built.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            report.append(" ").append(packageInfo.versionName).append(" (").append(packageInfo.versionCode).append(")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        report.append("\n\nError:\n").append(error).append("\n");
        return report;
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the current hour lies between the hours stored as positions of the from and to
     * spinners in the settings. Each position is read back as the hour its array entry names,
     * e.g. "6 AM", "6:00 PM" or "18:00"; a window whose end is before its start runs past midnight.
     */
    public boolean isWithinConfiguredHours(Context context) {
        String[] fromTimes = context.getResources().getStringArray(R.array.from_time_value);
        String[] toTimes = context.getResources().getStringArray(R.array.to_time_value);
        // The preferences store positions into these arrays, so the arrays must keep their order;
        // a position past the end throws.
        int fromHour = toHour(fromTimes[PreferenceHelper.getFromTime(context)]);
        int toHour = toHour(toTimes[PreferenceHelper.getToTime(context)]);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The start hour is included and the end hour is not. From 22 to 6 wraps midnight, so 23
        // and 5 are inside and 6 is not; equal hours give a window that is never true.
        if (fromHour <= toHour)
            return hour >= fromHour && hour < toHour;
        return hour >= fromHour || hour < toHour;
    }

    private int toHour(String time) {
        // Takes the first run of one or two digits, so "6:00 PM" gives 6. Each entry must hold a
        // digit, or group() throws.
        Matcher matcher = Pattern.compile("\\d{1,2}").matcher(time);
        matcher.find();
        int hour = Integer.parseInt(matcher.group());
        String upper = time.toUpperCase(Locale.US);
        // "6 PM" gives 18, "12 PM" stays 12 and "12 AM" gives 0; 24-hour entries carry neither
        // mark and pass unchanged.
        if (upper.contains("PM") && hour < 12)
            hour += 12;
        else if (upper.contains("AM") && hour == 12)
            hour = 0;
        return hour;
    }

    public int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Drops the common search words (lyrics, song, mp3, ...) from a suggestion, keeping any the
     * user typed himself, e.g. "frozen songs lyrics" for typed "froz" gives "frozen".
     */
    public String stripStopWords(String suggestion, String typed) {
        // Typed words are compared in lower case, so typing "Lyrics" keeps "lyrics" in the
        // suggestion.
        List<String> typedWords = Arrays.asList(typed.toLowerCase().trim().split("\\s+"));
        StringBuilder cleaned = new StringBuilder();
        for (String word : suggestion.trim().split("\\s+")) {
            // A blank suggestion splits into one empty word, and skipping it gives "".
            if (word.length() == 0)
                continue;
            if (stopWords.contains(word.toLowerCase()) && !typedWords.contains(word.toLowerCase()))
                continue;
            // Kept words keep their case, and runs of spaces collapse to one.
            cleaned.append(word).append(" ");
        }
        return cleaned.toString().trim();
    }

    /**
     * The year of a "yyyy-MM-dd" date, e.g. "2017" for "2017-03-01", or "" when it does not parse.
     */
    public String getYearFromDate(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Only the leading date is read, so "2017-03-01T10:00" also gives "2017".
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            return String.valueOf(calendar.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Music tracks on the device, ordered by the key ("Song", "Album", "Artist" or "Year") so that
     * tracks with an equal key are next to each other.
     */
    public ArrayList<MovieModel> queryAudioTracks(Context context, String key) {
        ArrayList<MovieModel> tracks = new ArrayList<>();
        String sortOrder;
        // A null key throws here. "Song" and any unknown key fall to the title order.
        switch (key) {
            case "Album":
                sortOrder = MediaStore.Audio.Media.ALBUM + " ASC, " + MediaStore.Audio.Media.TITLE + " ASC";
                break;
            case "Artist":
                sortOrder = MediaStore.Audio.Media.ARTIST + " ASC, " + MediaStore.Audio.Media.TITLE + " ASC";
                break;
            case "Year":
                // Newest first.
                sortOrder = MediaStore.Audio.Media.YEAR + " DESC, " + MediaStore.Audio.Media.TITLE + " ASC";
                break;
            default:
                sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
                break;
        }
        // The getString indexes below follow this order, so change both together.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.YEAR};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, sortOrder);
        // The resolver gives null when the provider can't be reached, which ends in an empty list.
        if (cursor == null)
            return tracks;
        try {
            while (cursor.moveToNext()) {
                MovieModel track = new MovieModel();
                track.setTitle(emptyIfNull(cursor.getString(0)));
                track.setAlbum(emptyIfNull(cursor.getString(1)));
                track.setArtist(emptyIfNull(cursor.getString(2)));
                track.setPath(emptyIfNull(cursor.getString(3)));
                tracks.add(track);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return tracks;
    }

    // Grouping compares keys with equals, so a missing value becomes "".
    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Width in pixels of one of columns equal columns across the screen.
     */
    public int getColumnWidth(int columns) {
        // Integer division, e.g. 1080px over 3 columns gives 360. columns must be above 0.
        return context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    public boolean hasReadStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the single write permission; the answer arrives in the activity's
     * onRequestPermissionsResult with requestCode.
     */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * The folder named after the app in the app's external files directory (internal files when
     * no external storage is mounted), created when missing.
     */
    public File getAppFolder() {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable.
        if (base == null)
            base = context.getFilesDir();
        File folder = new File(base, AppConstants.appName);
        if (!folder.exists())
            folder.mkdirs();
        return folder;
    }

    /**
     * Deletes the files held in the app folder; the folder itself stays.
     */
    public void clearAppFolder() {
        // listFiles gives null when the folder is missing or can't be read.
        File[] files = getAppFolder().listFiles();
        if (files == null)
            return;
        for (File file : files) {
            // Subfolders and their contents are kept.
            if (file.isFile())
                file.delete();
        }
    }

    public static boolean isMp3File(String name) {
        // Case does not matter, so "Song.MP3" counts. Locale.US keeps the lower-casing independent
        // of the device language.
        return name.toLowerCase(Locale.US).endsWith(".mp3");
    }
}
