package com.CydaVex.Disney.UtilityClass;

import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.SongModel;

import java.util.ArrayList;

/**
 * App wide settings and the shared album and song lists. Every server address is built from
 * baseUrl by useBackend, and each one already ends in "?" because the tasks append "&" and their
 * parameters.
 */
public class AppConstants {
    public static String appName = "Disney";
    public static String defaultIndustry = "Hollywood";
    public static String defaultLanguage = "English";

    // Albums asked for per page.
    public static int maxListSize = 20;
    // Days between two server version checks.
    public static int versionCheckIntervalDays = 7;
    // Apps asked for per page of the more apps list.
    public static String pageSize = "10";
    // Songs asked for per album fetch.
    public static String maxResults = "100";

    // The GET branch of the tasks is the one that sets timeouts and logs the request.
    public static String httpMethod = "GET";
    public static String errorSubjectPrefix = "Error Report ";
    public static boolean debugEnabled = false;

    /**
     * Replaced by assignment elsewhere, so a reference kept to the old list does not see the new
     * contents.
     */
    public static ArrayList<AlbumModel> albumList = new ArrayList<>();
    public static ArrayList<SongModel> songList = new ArrayList<>();

    /**
     * The one back end setting. It can be changed with -Dbackend.url=... or by calling useBackend.
     */
    public static String baseUrl = System.getProperty("backend.url", "http://127.0.0.1:8765/");

    /**
     * Set only by useBackend, which the static block runs when the class loads.
     */
    public static String albumBySingerUrl;
    public static String songsByAlbumUrl;
    public static String albumsByDateUrl;
    public static String suggestionUrl;
    public static String assignAppUrl;
    public static String versionUrl;
    public static String registerUrl;
    public static String reportUrl;
    public static String appIconBaseUrl;

    static {
        // Static initialisers run in text order, so baseUrl is set by now; placed above baseUrl,
        // this would pass null.
        useBackend(baseUrl);
    }

    /**
     * Points every server address at base, e.g. "http://127.0.0.1:8765/".
     */
    public static void useBackend(String base) {
        // Adds a missing trailing slash: base "x" becomes "x/", so suggestionUrl is "x/suggest?".
        baseUrl = base.endsWith("/") ? base : base + "/";
        albumBySingerUrl = baseUrl + "albums?";
        songsByAlbumUrl = baseUrl + "songs?";
        albumsByDateUrl = baseUrl + "releases?";
        suggestionUrl = baseUrl + "suggest?";
        assignAppUrl = baseUrl + "apps?";
        versionUrl = baseUrl + "version?";
        registerUrl = baseUrl + "register?";
        reportUrl = baseUrl + "report?";
        // The only address that ends in "/" rather than "?".
        appIconBaseUrl = baseUrl + "icons/";
    }
}
