/*
 * Reads and writes app settings in SharedPreferences. Each setting has its own static key constant
 * and a setter/getter pair that opens the same prefs file by name. Getters supply a fixed default
 * when the key was never written or has been cleared, so that default is the state before any
 * write. The groups cover update and version values, notification and playback flags, song-request
 * counters and dates, day/night mode and timing, a user-detail flag, and per-screen help flags.
 */
package com.CydaVex.Disney.UtilityClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.CydaVex.Disney.R;

/**
 * Static accessors over five prefs files: the default prefs, "AppVersionCode",
 * "DayNightModeSharedPref", "UserDetailPref" and "ShowHelpSharedPref". A key read from a file
 * other than the one it was written to returns the getter's default.
 */
public class PreferenceHelper {
    /**
     * The version setters and getters all open the prefs file by this name, so changing it makes
     * all of them start again from their defaults.
     */
    private static String versionPrefsName = "AppVersionCode";
    /**
     * These strings are the names under which values are stored on the device. Changing one leaves
     * the old value unreachable, and the matching getter then returns its default.
     */
    private static String appVersionKey = "app_version_key";
    private static String serverVersionKey = "app_server_version_key";
    private static String newFunctionalityKey = "key_new_app_functionality";
    private static String serverAppLinkKey = "key_server_app_link";
    private static String serverVersionCheckDateKey = "app_server_version_check_date_key";
    private static String showAgainKey = "show_again_key";
    private static String isFirstKey = "keyIsFirst";
    private static String checkDbKey ="check_db";
    private static String notificationKey = "notification_key";
    private static String albumReleaseNotificationKey = "album_release_notification_key";
    private static String updateKey = "update_key";
    private static String reqSongDateKey = "key_req_song_date";
    private static String reqSongCountKey = "key_req_song_count";
    private static String displayDateKey = "key_display_date";
    private static String autoPlayKey = "auto_play_key";
    private static String checkDateKey = "key_check_date";

    /**
     * The default prefs file is the one PreferenceManager gives the whole app, so anything that
     * reads or writes it there sees these keys as well.
     */
    private static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Removes every key in the default prefs file, not only the ones named here. Afterwards
     * isFirst reads true, getUpdateKey reads 7, and the other default-file getters return their
     * defaults. The version, day/night, user-detail and help files are left as they are. commit
     * writes the change before it returns.
     */
    public static void clearDefaultPrefs(Context context) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.clear();
        editor.commit();
    }
    //======================Update Key===============================
    public static void setUpdateKey(Context context,int value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putInt(updateKey, value);
        editor.apply();
        editor.commit();
    }
    public static int getUpdateKey(Context context) {
        // Returns 7 until setUpdateKey has stored a value or after clearDefaultPrefs.
        return getDefaultPrefs(context).getInt(updateKey, 7);
    }
    //======================AppVersion Stuff===============================
    private static String dialoguesAdapterKey = "dialogues_adapter";
    private static String movieAdapterKey="movie_adapter";
    /**
     * The framework returns the same SharedPreferences instance for a given name within a process,
     * so opening the file again on each call reads what earlier setters wrote.
     */
    public static void setAppVersionCode(Context context,int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(appVersionKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setServerVersion(Context context,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(serverVersionKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setNewFunctionality(Context context,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(newFunctionalityKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setServerAppLink(Context context,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(serverAppLinkKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setServerVersionCheckDate(Context context,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(serverVersionCheckDateKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setShowAgain(Context context,boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(showAgainKey, value);
        editor.apply();
        editor.commit();
    }
    /**
     * isFirst and checkDb sit in the default prefs file, as do their getters, so clearDefaultPrefs
     * resets them even though they appear among the version settings.
     */
    public static void setIsFirst(Context context,boolean value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putBoolean(isFirstKey, value);
        editor.commit();
    }
    public static void setCheckDb(Context context,boolean value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putBoolean(checkDbKey, value);
        editor.commit();
    }
    public static int getAppVersionCode(Context context) {
        // Returns 0 until setAppVersionCode has stored a code.
        return context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).getInt(appVersionKey, 0);
    }
    public static String getServerVersion(Context context) {
        return context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).getString(serverVersionKey, "1.0");
    }
    public static String getNewFunctionality(Context context) {
        // When nothing is stored, this returns the update_message string resource, looked up
        // through the given Context on each call.
        return context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).getString(newFunctionalityKey, context.getString(R.string.update_message));
    }
    public static String getServerAppLink(Context context) {
        return context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).getString(serverAppLinkKey, "");
    }
    public static String getServerVersionCheckDate(Context context) {
        return context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).getString(serverVersionCheckDateKey, "03-01-2017 16:31:25");
    }
    public static boolean isShowAgain(Context context){
        // Reads true until setShowAgain(false) is stored; clearDefaultPrefs does not touch this
        // value.
        return context.getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).getBoolean(showAgainKey, true);
    }
    public static boolean isFirst(Context context) {
        // Reads true until setIsFirst(false) is stored, and reads true again after
        // clearDefaultPrefs.
        return getDefaultPrefs(context).getBoolean(isFirstKey, true);
    }
    public static boolean isCheckDb(Context context) {
        // Reads false until setCheckDb(true) is stored.
        return getDefaultPrefs(context).getBoolean(checkDbKey, false);
    }
    public static void setNotificationEnabled(Context context, boolean value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putBoolean(notificationKey, value);
        editor.apply();
        editor.commit();
    }
    public static boolean isNotificationEnabled(Context context) {
        // Both notification flags read true until they are explicitly set to false.
        return getDefaultPrefs(context).getBoolean(notificationKey, true);
    }
    public static void setAlbumReleaseNotification(Context context, boolean value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putBoolean(albumReleaseNotificationKey, value);
        editor.apply();
        editor.commit();
    }
    public static boolean isAlbumReleaseNotification(Context context) {
        return getDefaultPrefs(context).getBoolean(albumReleaseNotificationKey, true);
    }
    /**
     * The request date and the request count are separate keys that both read 0 until set. Nothing
     * here resets the count when the date changes, so the two stay in step only if callers write
     * both.
     */
    public static void setReqSongDate(Context context, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putInt(reqSongDateKey, value);
        editor.apply();
        editor.commit();
    }
    public static int getReqSongDate(Context context) {
        return getDefaultPrefs(context).getInt(reqSongDateKey, 0);
    }
    public static void setReqSongCount(Context context, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putInt(reqSongCountKey, value);
        editor.apply();
        editor.commit();
    }
    public static int getReqSongCount(Context context) {
        return getDefaultPrefs(context).getInt(reqSongCountKey, 0);
    }
    /**
     * The display date and check date are plain ints in the default file that read 0 until set.
     * Any meaning they carry comes from the code that writes them.
     */
    public static void setDisplayDate(Context context, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putInt(displayDateKey, value);
        editor.commit();
    }
    public static int getDisplayDate(Context context) {
        return getDefaultPrefs(context).getInt(displayDateKey, 0);
    }

    public static void setAutoPlay(Context context, boolean value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putBoolean(autoPlayKey, value);
        editor.apply();
        editor.commit();
    }
    public static boolean isAutoPlay(Context context) {
        // Auto-play reads false until it is set.
        return getDefaultPrefs(context).getBoolean(autoPlayKey, false);
    }
    public static void setCheckDate(Context context, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putInt(checkDateKey, value);
        editor.apply();
        editor.commit();
    }
    public static int getCheckDate(Context context) {
        return getDefaultPrefs(context).getInt(checkDateKey, 0);
    }

    //=====================DayNightPreferences======================================
    private static String dayNightPrefsName = "DayNightModeSharedPref";
    private static String currentModeKey = "key_current_mode";
    private static String nightModeKey = "key_night_mode";
    private static String dayModeKey = "key_day_mode";
    private static String fromTimeKey = "key_from_time";
    private static String toTimeKey = "key_to_time";
    private static String brightnessKey = "key_brightness";
    /**
     * The day/night values are ints kept in their own file. getCurrentMode, getNightMode and
     * getDayMode each return 0 until set, and clearDefaultPrefs does not reset them.
     */
    public static void setCurrentMode(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(currentModeKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setNightMode(Context context,int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(nightModeKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setDayMode(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(dayModeKey, value);
        editor.apply();
        editor.commit();
    }
    /**
     * The from and to times are stored independently, and nothing here checks how the two values
     * relate.
     */
    public static void setFromTime(Context context,int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(fromTimeKey, value);
        editor.apply();
        editor.commit();
    }
    public static void setToTime(Context context,int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(toTimeKey, value);
        editor.apply();
        editor.commit();
    }
    public static int getCurrentMode(Context context) {
        return context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).getInt(currentModeKey, 0);
    }
    public static int getNightMode(Context context) {
        return context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).getInt(nightModeKey, 0);
    }
    public static int getDayMode(Context context) {
        return context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).getInt(dayModeKey, 0);
    }
    public static int getFromTime(Context context) {
        // From and to time both default to position 2 of their arrays, a day from 7 AM to 7 PM.
        return context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).getInt(fromTimeKey, 2);
    }
    public static int getToTime(Context context) {
        return context.getSharedPreferences(dayNightPrefsName, Context.MODE_PRIVATE).getInt(toTimeKey, 2);
    }
    //=================User Detail========================
    private static String userDetailPrefsName = "UserDetailPref";
    private static String userDetailKey = "key_user_detail";
    /**
     * The user-detail flag has a file of its own and reads false until set, so clearing the
     * default prefs leaves it in place.
     */
    public static void setUserDetail(Context context, boolean value){
        SharedPreferences.Editor editor = context.getSharedPreferences(userDetailPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(userDetailKey, value);
        editor.apply();
        editor.commit();
    }
    public static boolean isUserDetail(Context context) {
        return context.getSharedPreferences(userDetailPrefsName, Context.MODE_PRIVATE).getBoolean(userDetailKey, false);
    }
    //===================ShowHelp=====================
    private static String showHelpPrefsName="ShowHelpSharedPref";
    private static String navigationActivityKey="navigation_activity";
    private static String infoActivityKey="info_activity";
    private static String songListActivityKey="song_list_activity";
    private static String lyricsActivityKey="lyrics_activity";
    private static String shuffleSongActivityKey="shuffle_song_activity";
    /**
     * A mode of 0 is the same as Context.MODE_PRIVATE. Clearing this file removes every help flag,
     * so each help getter reads false again.
     */
    public static void clearShowHelp(Context context){
        SharedPreferences.Editor editor= context.getSharedPreferences(showHelpPrefsName,0).edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    /**
     * Each help flag is a boolean keyed per screen. A screen whose flag was never stored reads
     * false.
     */
    public static void setNavigationActivity(Context context, boolean value){
        SharedPreferences.Editor editor=context.getSharedPreferences(showHelpPrefsName,0).edit();
        editor.putBoolean(navigationActivityKey,value);
        editor.apply();
        editor.commit();
    }

    public static boolean isNavigationActivity(Context context){
        return context.getSharedPreferences(showHelpPrefsName,0).getBoolean(navigationActivityKey,false);
    }
    public static void setLyricsActivity(Context context, boolean value){
        SharedPreferences.Editor editor=context.getSharedPreferences(showHelpPrefsName,0).edit();
        editor.putBoolean(lyricsActivityKey,value);
        editor.apply();
        editor.commit();
    }

    /**
     * Reads false until setLyricsActivity(true) is stored, and reads false again after
     * clearShowHelp.
     */
    public static boolean isLyricsActivity(Context context){
        return context.getSharedPreferences(showHelpPrefsName,0).getBoolean(lyricsActivityKey,false);
    }


}
