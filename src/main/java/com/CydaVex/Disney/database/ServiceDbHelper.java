/*
 * Stores albums, songs, favourites, settings, player entries and app entries in a local SQLite
 * database named SERVICE_DB, with SQLiteOpenHelper creating the seven tables on first open and
 * rebuilding them when the version rises. Apart from the lifecycle callbacks and getAlbumsByIds,
 * each method opens the database with getWritableDatabase, keeps the handle in the shared db
 * field, runs one insert, update, delete or query, and closes the handle in finally. Inserts catch
 * every error and report 1 or 0, and a duplicate key makes them report 0, so an existing row is
 * changed only through the matching update method. List readers copy each row into a model object
 * and return an empty list when nothing matched. tableExists and columnExists read the SQLite
 * catalog, while addColumn and executeSql run schema or raw statements on the same handle.
 */
package com.CydaVex.Disney.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.CydaVex.Disney.ModelClass.AlbumModel;
import com.CydaVex.Disney.ModelClass.AppItem;
import com.CydaVex.Disney.ModelClass.ListItemModel;
import com.CydaVex.Disney.ModelClass.SongModel;

import java.util.ArrayList;

/**
 * One instance serves every table, and its methods do not depend on each other, except that
 * getAlbumsByIds calls getAlbumsById once per requested id.
 */
public class ServiceDbHelper extends SQLiteOpenHelper {

    /**
     * Shared by all methods: each call reassigns it from getWritableDatabase and closes it in
     * finally, so between calls it holds the last, closed handle, or null before any call.
     */
    SQLiteDatabase db;

    public ServiceDbHelper(Context context) {

        // Opens the file SERVICE_DB at schema version 1 with the default cursor factory; passing a
        // higher version makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "SERVICE_DB", null, 1);

    }

    @Override

    public void onCreate(SQLiteDatabase db) {

        // Runs once, when the database file is first created. TBL_ALBUM keys rows by its own rowid
        // in id and makes album_id unique, so inserting the same album_id a second time fails and
        // insertAlbum reports 0.
        db.execSQL(
                "create table TBL_ALBUM( id integer primary key, album_id integer unique , album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );");

        // Same columns as TBL_ALBUM but a separate table: insertAlbumBySinger fills it,
        // getAlbumsByArtist and deleteAlbumsByArtist read and remove by artist, and clearAlbums
        // and deleteNewestAlbums leave it untouched.
        db.execSQL(
                "create table TBL_ALBUM_BY_SINGER( id integer primary key, album_id integer unique , album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );");

        // song_id is the primary key and thus the SQLite rowid, so inserting an id already present
        // fails and changes go through updateSong. song_album_id refers to an album_id, but no
        // foreign-key constraint enforces it.
        db.execSQL(
                "create table TBL_SONG( song_id integer primary key, song_album_id integer, song_name varchar, song_album_name varchar, song_lyrics varchar, song_actor varchar, song_artist varchar, song_music varchar, song_type varchar, song_release_date varchar, song_modified_date varchar, song_update_date varchar );");
        // ST_ID is the key and ST_TIME the only value; getSettings reads them by position 0 and 1,
        // so this column order must stay as it is.
        db.execSQL("create table TBL_SETTING( ST_ID integer primary key, ST_TIME varchar  );");

        // f_id is the rowid, while f_s_id is unique and is what deleteFavourite matches, so each
        // song can be stored as a favourite only once.
        db.execSQL(
                "create table TBL_FAVOURITE( f_id integer primary key, f_s_id integer unique , " +
                        "f_s_mid integer, fsname varchar, f_s_album_name varchar, f_s_release_date varchar," +
                        " f_s_lyrics varchar, f_s_artist varchar, " +
                        "f_s_actors varchar );");

        // PSID is unique, which is why getPlayerPath and getPlayerName can read at most one row
        // per id.
        db.execSQL(
                "create table TBL_PLAYER(PID integer primary key, PSID integer unique, PSNAME varchar,  PSPATH varchar,  PSURL varchar );"
        );

        // MA_ID is the primary key and the only integer column; getMoreApps turns any null text
        // column into an empty string on read.
        db.execSQL("create table TBL_MORE_APP ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );");


    }

    @Override

    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

        // Called only when the stored version is below the one given to the constructor. Each
        // table is dropped with all its rows and then rebuilt by onCreate, so an upgrade loses
        // every album, song, favourite, setting, player and app entry. IF EXISTS keeps a drop from
        // failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS TBL_ALBUM");

        db.execSQL("DROP TABLE IF EXISTS TBL_SONG");
        db.execSQL("DROP TABLE IF EXISTS TBL_FAVOURITE");
        db.execSQL("DROP TABLE IF EXISTS TBL_SETTING");
        db.execSQL("DROP TABLE IF EXISTS TBL_PLAYER");
        db.execSQL("DROP TABLE IF EXISTS TBL_ALBUM_BY_SINGER");
        db.execSQL("DROP TABLE IF EXISTS TBL_MORE_APP");
        // Recreates the seven tables from the schema in onCreate; columns added at runtime through
        // addColumn are not in it.
        onCreate(db);

    }

    /**
     * Returns 1 when the row is stored and 0 otherwise. SQLiteDatabase.insert returns -1 on a
     * constraint failure instead of throwing, so a second call with the same f_s_id yields -1 and
     * thus 0; any thrown error is printed and also yields 0.
     */
    public int insertFavourite(int f_s_id, int f_s_mid, String fsname, String f_s_album_name, String f_s_release_date, String f_s_lyrics, String f_s_artist, String f_s_actors) {
        try {
            // Whichever method opens the database first may trigger onCreate or onUpgrade inside
            // this call, before the insert runs.
            db = this.getWritableDatabase();

            ContentValues value = new ContentValues();

            value.put("f_s_id", f_s_id);
            value.put("f_s_mid", f_s_mid);
            value.put("fsname", fsname);
            value.put("f_s_album_name", f_s_album_name);
            value.put("f_s_release_date", f_s_release_date);
            value.put("f_s_lyrics", f_s_lyrics);
            value.put("f_s_artist", f_s_artist);
            value.put("f_s_actors", f_s_actors);


            long rowId = db.insert("TBL_FAVOURITE", null, value);
            if (rowId <= 0) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.close();
        }

    }

    /**
     * Writes one TBL_SONG row with song_id as the explicit key. An id already present makes insert
     * return -1, so the method returns 0 and the stored row stays as it was. Example: inserting
     * song 42 twice returns 1, then 0.
     */
    public int insertSong(int song_id, int song_album_id, String song_name, String song_album_name, String song_lyrics, String song_actor, String song_artist, String song_music, String song_type, String song_release_date, String song_modified_date, String song_update_date) {
        try {
            db = this.getWritableDatabase();

            ContentValues value = new ContentValues();

            value.put("song_id", song_id);
            value.put("song_album_id", song_album_id);
            value.put("song_name", song_name);
            value.put("song_album_name", song_album_name);
            value.put("song_lyrics", song_lyrics);
            value.put("song_actor", song_actor);
            value.put("song_artist", song_artist);
            value.put("song_music", song_music);
            value.put("song_type", song_type);
            value.put("song_release_date", song_release_date);
            value.put("song_modified_date", song_modified_date);
            value.put("song_update_date", song_update_date);


            long rowId = db.insert("TBL_SONG", null, value);
            if (rowId <= 0) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.close();
        }

    }

    /**
     * Stores one setting under st_id and returns 1, or 0 when the id already exists or an error
     * occurs; updateSetting is the way to change the time of an existing id.
     */
    public int insertSetting(int st_id, String st_time) {
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("ST_ID", st_id);
            values.put("ST_TIME", st_time);

            long rowId = db.insert("TBL_SETTING", null, values);
            if (rowId <= 0) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.close();
        }

    }

    /**
     * Adds a player row; an existing psid violates the unique constraint, so the method returns 0
     * and the stored name, path and url are not replaced.
     */
    public int insertPlayer(int psid, String psname, String pspath, String psurl) {
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("PSID", psid);
            values.put("PSNAME", psname);
            values.put("PSPATH", pspath);
            values.put("PSURL", psurl);

            long rowId = db.insert("TBL_PLAYER", null, values);
            if (rowId <= 0) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.close();
        }

    }


    /**
     * Adds one app entry under ma_id, the primary key; the same id twice returns 0 the second
     * time. clearMoreApps empties the table, which lets a full reload clear first and then insert
     * each entry.
     */
    public int insertMoreApp(int ma_id, String ma_assign_package, String ma_app_name, String ma_app_package, String ma_app_link, String ma_app_icon, String ma_priority_id, String ma_description, String ma_entry_date) {
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("MA_ID", ma_id);
            values.put("MA_ASSIGN_PACKAGE", ma_assign_package);
            values.put("MA_APP_NAME", ma_app_name);
            values.put("MA_APP_PACKAGE", ma_app_package);
            values.put("MA_APP_LINK", ma_app_link);
            values.put("MA_APP_ICON", ma_app_icon);
            values.put("MA_PRIORITY_ID", ma_priority_id);
            values.put("MA_DESCRIPTION", ma_description);
            values.put("MA_ENTRY_DATE", ma_entry_date);

            long rowId = db.insert("TBL_MORE_APP", null, values);
            if (rowId <= 0) {
                return 0;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.close();
        }

    }


    /**
     * Stores an album in TBL_ALBUM with one parameter per column. The id column is left out, so
     * SQLite assigns the rowid itself; album_id is unique, so repeating it returns 0.
     */
    public int insertAlbum(int album_id,
                           String album_name, String album_language, String album_actor,
                           String album_artist, String album_release_date, String album_rated,
                           String album_runtime, String album_genre, String album_director,
                           String album_writer, String album_plot, String album_country,
                           String album_awards, String album_metascore, String album_modified_date, String album_update_song_date
    ) {


        try {

            int result = 0;

            db = this.getWritableDatabase();

            ContentValues value = new ContentValues();

            value.put("album_id", album_id);
            value.put("album_name", album_name);
            value.put("album_language", album_language);
            value.put("album_actor", album_actor);
            value.put("album_artist", album_artist);
            value.put("album_release_date", album_release_date);
            value.put("album_rated", album_rated);
            value.put("album_runtime", album_runtime);
            value.put("album_genre", album_genre);
            value.put("album_director", album_director);
            value.put("album_writer", album_writer);
            value.put("album_plot", album_plot);
            value.put("album_country", album_country);
            value.put("album_awards", album_awards);
            value.put("album_metascore", album_metascore);
            value.put("album_modified_date", album_modified_date);
            value.put("album_update_song_date", album_update_song_date);


            long rowId = db.insert("TBL_ALBUM", null, value);

            if (rowId <= 0) {

                result = 0;

            } else {

                result = 1;

            }
            // Returning inside try still runs finally, so the handle is closed before the caller
            // receives the result.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        // Reached only when an exception was caught above.
        return 0;
    }

    /**
     * Same column mapping as insertAlbum, but the values come from the AlbumModel getters and the
     * row goes to TBL_ALBUM_BY_SINGER. A null albumModel throws inside try, so the method returns
     * 0.
     */
    public int insertAlbumBySinger(AlbumModel albumModel) {


        try {

            int result = 0;

            db = this.getWritableDatabase();

            ContentValues value = new ContentValues();

            value.put("album_id", albumModel.getAlbumId());
            value.put("album_name", albumModel.getAlbumName());
            value.put("album_language", albumModel.getLanguage());
            value.put("album_actor", albumModel.getActors());
            value.put("album_artist", albumModel.getArtist());
            value.put("album_release_date", albumModel.getReleaseDate());
            value.put("album_rated", albumModel.getRated());
            value.put("album_runtime", albumModel.getRuntime());
            value.put("album_genre", albumModel.getGenre());
            value.put("album_director", albumModel.getDirector());
            value.put("album_writer", albumModel.getWriter());
            value.put("album_plot", albumModel.getPlot());
            value.put("album_country", albumModel.getCountry());
            value.put("album_awards", albumModel.getAwards());
            value.put("album_metascore", albumModel.getMetascore());
            value.put("album_modified_date", albumModel.getModifiedDate());
            value.put("album_update_song_date", albumModel.getUpdateSongDate());


            long rowId = db.insert("TBL_ALBUM_BY_SINGER", null, value);

            if (rowId <= 0) {

                result = 0;

            } else {

                result = 1;

            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return 0;
    }

    /**
     * Returns every TBL_ALBUM row, newest first by album_release_date. That column is varchar, so
     * the sort compares strings character by character, not as dates.
     */
    public ArrayList<AlbumModel> getAlbums() {

        ArrayList<AlbumModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select *  from TBL_ALBUM order by album_release_date desc  ", null);

            // The result of moveToFirst is not checked: with no rows the first getInt throws, the
            // catch returns the still-empty list, and finally closes the database.
            cursor.moveToFirst();

            do {
                AlbumModel album = new AlbumModel();
                // Columns are looked up by name, so this mapping is unaffected by column order or
                // by columns appended later through addColumn.
                album.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                album.albumName = cursor.getString(cursor.getColumnIndex("album_name"));
                album.language = cursor.getString(cursor.getColumnIndex("album_language"));
                album.actors = cursor.getString(cursor.getColumnIndex("album_actor"));
                album.artist = cursor.getString(cursor.getColumnIndex("album_artist"));
                album.releaseDate = cursor.getString(cursor.getColumnIndex("album_release_date"));
                album.rated = cursor.getString(cursor.getColumnIndex("album_rated"));
                album.runtime = cursor.getString(cursor.getColumnIndex("album_runtime"));
                album.genre = cursor.getString(cursor.getColumnIndex("album_genre"));
                album.director = cursor.getString(cursor.getColumnIndex("album_director"));
                album.writer = cursor.getString(cursor.getColumnIndex("album_writer"));
                album.plot = cursor.getString(cursor.getColumnIndex("album_plot"));
                album.country = cursor.getString(cursor.getColumnIndex("album_country"));
                album.awards = cursor.getString(cursor.getColumnIndex("album_awards"));
                album.metascore = cursor.getString(cursor.getColumnIndex("album_metascore"));
                album.modifiedDate = cursor.getString(cursor.getColumnIndex("album_modified_date"));
                album.updateSongDate = cursor.getString(cursor.getColumnIndex("album_update_song_date"));
                arrayList.add(album);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Looks up TBL_ALBUM by album_id. Since album_id is unique the list holds zero or one album;
     * no match leaves it empty through the same throw-and-catch path as getAlbums.
     */
    public ArrayList<AlbumModel> getAlbumsById(int album_id) {

        ArrayList<AlbumModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select * from TBL_ALBUM where album_id = " + album_id, null);

            cursor.moveToFirst();

            do {
                AlbumModel album = new AlbumModel();
                album.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                album.albumName = cursor.getString(cursor.getColumnIndex("album_name"));
                album.language = cursor.getString(cursor.getColumnIndex("album_language"));
                album.actors = cursor.getString(cursor.getColumnIndex("album_actor"));
                album.artist = cursor.getString(cursor.getColumnIndex("album_artist"));
                album.releaseDate = cursor.getString(cursor.getColumnIndex("album_release_date"));
                album.rated = cursor.getString(cursor.getColumnIndex("album_rated"));
                album.runtime = cursor.getString(cursor.getColumnIndex("album_runtime"));
                album.genre = cursor.getString(cursor.getColumnIndex("album_genre"));
                album.director = cursor.getString(cursor.getColumnIndex("album_director"));
                album.writer = cursor.getString(cursor.getColumnIndex("album_writer"));
                album.plot = cursor.getString(cursor.getColumnIndex("album_plot"));
                album.country = cursor.getString(cursor.getColumnIndex("album_country"));
                album.awards = cursor.getString(cursor.getColumnIndex("album_awards"));
                album.metascore = cursor.getString(cursor.getColumnIndex("album_metascore"));
                album.modifiedDate = cursor.getString(cursor.getColumnIndex("album_modified_date"));
                album.updateSongDate = cursor.getString(cursor.getColumnIndex("album_update_song_date"));
                arrayList.add(album);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Matches rows whose album_release_date ends with suffix, through the pattern % followed by
     * suffix. Example: suffix "05" gives "%05", which matches any stored date ending in 05. SQLite
     * LIKE ignores ASCII case, and a % or _ inside suffix acts as a wildcard. No order is applied.
     */
    public ArrayList<AlbumModel> getAlbumsByReleaseSuffix(String suffix) {

        ArrayList<AlbumModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select * from TBL_ALBUM where album_release_date like ? ", new String[]{"%" + suffix});

            cursor.moveToFirst();

            do {
                AlbumModel album = new AlbumModel();
                album.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                album.albumName = cursor.getString(cursor.getColumnIndex("album_name"));
                album.language = cursor.getString(cursor.getColumnIndex("album_language"));
                album.actors = cursor.getString(cursor.getColumnIndex("album_actor"));
                album.artist = cursor.getString(cursor.getColumnIndex("album_artist"));
                album.releaseDate = cursor.getString(cursor.getColumnIndex("album_release_date"));
                album.rated = cursor.getString(cursor.getColumnIndex("album_rated"));
                album.runtime = cursor.getString(cursor.getColumnIndex("album_runtime"));
                album.genre = cursor.getString(cursor.getColumnIndex("album_genre"));
                album.director = cursor.getString(cursor.getColumnIndex("album_director"));
                album.writer = cursor.getString(cursor.getColumnIndex("album_writer"));
                album.plot = cursor.getString(cursor.getColumnIndex("album_plot"));
                album.country = cursor.getString(cursor.getColumnIndex("album_country"));
                album.awards = cursor.getString(cursor.getColumnIndex("album_awards"));
                album.metascore = cursor.getString(cursor.getColumnIndex("album_metascore"));
                album.modifiedDate = cursor.getString(cursor.getColumnIndex("album_modified_date"));
                album.updateSongDate = cursor.getString(cursor.getColumnIndex("album_update_song_date"));
                arrayList.add(album);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            // Unlike the other readers, the error is not printed; the list is returned as filled
            // so far, which is empty when no row matched.
            return arrayList;
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Builds the pattern % + year + "-" + month, so year "2020" and month "05" select dates ending
     * in "2020-05". The month must be written as it is stored: "5" gives "%2020-5" and would not
     * match a value ending in "2020-05".
     */
    public ArrayList<AlbumModel> getAlbumsByReleaseYearMonth(String year, String month) {

        ArrayList<AlbumModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select * from TBL_ALBUM where album_release_date like ?", new String[]{"%" + year + "-" + month});

            cursor.moveToFirst();

            do {
                AlbumModel album = new AlbumModel();
                album.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                album.albumName = cursor.getString(cursor.getColumnIndex("album_name"));
                album.language = cursor.getString(cursor.getColumnIndex("album_language"));
                album.actors = cursor.getString(cursor.getColumnIndex("album_actor"));
                album.artist = cursor.getString(cursor.getColumnIndex("album_artist"));
                album.releaseDate = cursor.getString(cursor.getColumnIndex("album_release_date"));
                album.rated = cursor.getString(cursor.getColumnIndex("album_rated"));
                album.runtime = cursor.getString(cursor.getColumnIndex("album_runtime"));
                album.genre = cursor.getString(cursor.getColumnIndex("album_genre"));
                album.director = cursor.getString(cursor.getColumnIndex("album_director"));
                album.writer = cursor.getString(cursor.getColumnIndex("album_writer"));
                album.plot = cursor.getString(cursor.getColumnIndex("album_plot"));
                album.country = cursor.getString(cursor.getColumnIndex("album_country"));
                album.awards = cursor.getString(cursor.getColumnIndex("album_awards"));
                album.metascore = cursor.getString(cursor.getColumnIndex("album_metascore"));
                album.modifiedDate = cursor.getString(cursor.getColumnIndex("album_modified_date"));
                album.updateSongDate = cursor.getString(cursor.getColumnIndex("album_update_song_date"));
                arrayList.add(album);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Returns the found albums in the order of album_ids. Each id runs a separate getAlbumsById,
     * which opens and closes the database itself, so n ids mean n opens. A null list throws at
     * size() and the empty list is returned.
     */
    public ArrayList<AlbumModel> getAlbumsByIds(ArrayList<Integer> album_ids) {

        ArrayList<AlbumModel> arrayList = new ArrayList<>();
        try {
            for (int i = 0; i < album_ids.size(); i++) {
                // getAlbumsById returns an empty list for an unknown id, which is skipped.
                ArrayList<AlbumModel> matches = getAlbumsById(album_ids.get(i));
                if (matches.size() > 0) {
                    arrayList.add(matches.get(0));
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Appends a column by joining the three strings into one statement, e.g. ("TBL_SONG", "x",
     * "varchar") gives "alter table TBL_SONG add column x varchar". If the column already exists
     * SQLite rejects the statement, the error is printed and nothing changes, so columnExists can
     * be checked first.
     */
    public void addColumn(String tableName, String columnName, String type) {
        try {

            db = this.getWritableDatabase();


            db.execSQL("alter table " + tableName + " add column " + columnName + " " + type);
            // Logged at error level under the tag shown, and only after the statement ran without
            // error.
            Log.e("______", "alter table " + tableName + " add column " + columnName + " " + type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Reads TBL_ALBUM_BY_SINGER, not TBL_ALBUM, and matches artist anywhere in album_artist: "an"
     * becomes "%an%". Results come newest first by the string order of album_release_date. An
     * empty artist gives "%%", which matches every non-null artist.
     */
    public ArrayList<AlbumModel> getAlbumsByArtist(String artist) {

        ArrayList<AlbumModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select * from TBL_ALBUM_BY_SINGER where album_artist like ? order by album_release_date desc ", new String[]{"%" + artist + "%"});

            cursor.moveToFirst();

            do {
                AlbumModel album = new AlbumModel();
                album.albumId = cursor.getInt(cursor.getColumnIndex("album_id"));
                album.albumName = cursor.getString(cursor.getColumnIndex("album_name"));
                album.language = cursor.getString(cursor.getColumnIndex("album_language"));
                album.actors = cursor.getString(cursor.getColumnIndex("album_actor"));
                album.artist = cursor.getString(cursor.getColumnIndex("album_artist"));
                album.releaseDate = cursor.getString(cursor.getColumnIndex("album_release_date"));
                album.rated = cursor.getString(cursor.getColumnIndex("album_rated"));
                album.runtime = cursor.getString(cursor.getColumnIndex("album_runtime"));
                album.genre = cursor.getString(cursor.getColumnIndex("album_genre"));
                album.director = cursor.getString(cursor.getColumnIndex("album_director"));
                album.writer = cursor.getString(cursor.getColumnIndex("album_writer"));
                album.plot = cursor.getString(cursor.getColumnIndex("album_plot"));
                album.country = cursor.getString(cursor.getColumnIndex("album_country"));
                album.awards = cursor.getString(cursor.getColumnIndex("album_awards"));
                album.metascore = cursor.getString(cursor.getColumnIndex("album_metascore"));
                album.modifiedDate = cursor.getString(cursor.getColumnIndex("album_modified_date"));
                album.updateSongDate = cursor.getString(cursor.getColumnIndex("album_update_song_date"));
                arrayList.add(album);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Deletes every row of TBL_ALBUM through a null where clause; the table itself and
     * TBL_ALBUM_BY_SINGER remain.
     */
    public void clearAlbums() {

        try {
            db = this.getWritableDatabase();


            db.delete("TBL_ALBUM",
                    null,
                    null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Deletes the count albums that sort first by album_release_date descending, chosen through
     * their id. Example: count 3 removes the three rows with the greatest date strings. count 0
     * removes none, and a negative count means no limit to SQLite, so every row is removed. Rows
     * tied at the cut fall on either side in whatever order SQLite returns them.
     */
    public void deleteNewestAlbums(int count) {

        try {
            db = this.getWritableDatabase();


            // The subquery selects the ids by date order and limit, and the outer delete removes
            // those ids; the delete itself carries no order or limit.
            Cursor cursor = db.rawQuery("delete from TBL_ALBUM where id in( select id from TBL_ALBUM order by album_release_date desc limit " + count + " )", null);


            // reading the cursor makes the delete statement run
            cursor.getCount();
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Overwrites every column of the TBL_SONG row whose song_id matches, song_id included with the
     * same value. If no row has that id, zero rows change and nothing is inserted; the count that
     * update returns is dropped, so the caller cannot tell.
     */
    public void updateSong(int song_id, int song_album_id, String song_name, String song_album_name, String song_lyrics, String song_actor, String song_artist, String song_music, String song_type, String song_release_date, String song_modified_date, String song_update_date) {

        try {
            db = this.getWritableDatabase();

            ContentValues value = new ContentValues();

            value.put("song_id", song_id);
            value.put("song_album_id", song_album_id);
            value.put("song_name", song_name);
            value.put("song_album_name", song_album_name);
            value.put("song_lyrics", song_lyrics);
            value.put("song_actor", song_actor);
            value.put("song_artist", song_artist);
            value.put("song_music", song_music);
            value.put("song_type", song_type);
            value.put("song_release_date", song_release_date);
            value.put("song_modified_date", song_modified_date);
            value.put("song_update_date", song_update_date);

            db.update("TBL_SONG", value, "song_id = " + song_id, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * Rewrites ST_TIME for the setting with the given id; a missing id changes nothing and is not
     * reported.
     */
    public void updateSetting(int st_id, String st_time) {

        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("ST_ID", st_id);
            values.put("ST_TIME", st_time);

            db.update("TBL_SETTING", values, "ST_ID =" + st_id, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }


    /**
     * Replaces name, path and url of the row whose PSID is psid; with no such row nothing is
     * written and nothing is reported.
     */
    public void updatePlayer(int psid, String psname, String pspath, String psurl) {
        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("PSID", psid);
            values.put("PSNAME", psname);
            values.put("PSPATH", pspath);
            values.put("PSURL", psurl);

            db.update("TBL_PLAYER", values, "PSID = " + psid, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }


    }

    public boolean columnExists(String tableName, String column) {
        boolean isExists = false;
        try {

            db = this.getWritableDatabase();
            Cursor columns = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (columns.moveToFirst()) {
                do {
                    int columnNameIndex = columns.getColumnIndex("name");
                    // The -1 check covers a cursor without a name field, where getString would
                    // otherwise throw.
                    if (columnNameIndex != -1 && columns.getString(columnNameIndex).equals(column)) {
                        isExists = true;
                    }
                } while (columns.moveToNext());
            }
            columns.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return isExists;
    }


    /**
     * Returns every TBL_SONG row in storage order, since no ORDER BY is given; an empty table ends
     * in the caught read error and an empty list.
     */
    public ArrayList<SongModel> getSongs() {

        ArrayList<SongModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select * from TBL_SONG", null);

            cursor.moveToFirst();
            do {
                SongModel song = new SongModel();
                song.songId = cursor.getInt(cursor.getColumnIndex("song_id"));
                song.albumId = cursor.getInt(cursor.getColumnIndex("song_album_id"));
                song.songName = cursor.getString(cursor.getColumnIndex("song_name"));
                song.albumName = cursor.getString(cursor.getColumnIndex("song_album_name"));
                song.lyrics = cursor.getString(cursor.getColumnIndex("song_lyrics"));
                song.actors = cursor.getString(cursor.getColumnIndex("song_actor"));
                song.artist = cursor.getString(cursor.getColumnIndex("song_artist"));
                song.music = cursor.getString(cursor.getColumnIndex("song_music"));
                song.songType = cursor.getString(cursor.getColumnIndex("song_type"));
                song.releaseDate = cursor.getString(cursor.getColumnIndex("song_release_date"));
                song.modifiedDate = cursor.getString(cursor.getColumnIndex("song_modified_date"));
                song.updateSongDate = cursor.getString(cursor.getColumnIndex("song_update_date"));
                arrayList.add(song);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * album_id is quoted as text, but SQLite applies the column's integer affinity when comparing,
     * so '12' still matches 12. Songs come newest first by the string order of song_release_date.
     */
    public ArrayList<SongModel> getSongsByAlbumId(int album_id) {

        ArrayList<SongModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery("select * from TBL_SONG where song_album_id = '" + album_id + "' ORDER BY song_release_date DESC ", null);

            cursor.moveToFirst();
            do {
                SongModel song = new SongModel();
                song.songId = cursor.getInt(cursor.getColumnIndex("song_id"));
                song.albumId = cursor.getInt(cursor.getColumnIndex("song_album_id"));
                song.songName = cursor.getString(cursor.getColumnIndex("song_name"));
                song.albumName = cursor.getString(cursor.getColumnIndex("song_album_name"));
                song.lyrics = cursor.getString(cursor.getColumnIndex("song_lyrics"));
                song.actors = cursor.getString(cursor.getColumnIndex("song_actor"));
                song.artist = cursor.getString(cursor.getColumnIndex("song_artist"));
                song.music = cursor.getString(cursor.getColumnIndex("song_music"));
                song.songType = cursor.getString(cursor.getColumnIndex("song_type"));
                song.releaseDate = cursor.getString(cursor.getColumnIndex("song_release_date"));
                song.modifiedDate = cursor.getString(cursor.getColumnIndex("song_modified_date"));
                song.updateSongDate = cursor.getString(cursor.getColumnIndex("song_update_date"));
                arrayList.add(song);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return arrayList;
    }

    /**
     * Uses the same contains pattern as getAlbumsByArtist, so it removes the rows that method
     * would return for the same artist.
     */
    public void deleteAlbumsByArtist(String artist) {

        try {
            db = this.getWritableDatabase();


            db.delete("TBL_ALBUM_BY_SINGER",
                    "album_artist like ?",
                    new String[]{"%" + artist + "%"});


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Maps favourite columns onto SongModel. f_s_mid goes into albumId. Music, type and the
     * update dates stay unset, because the table has no such columns.
     */
    public ArrayList<SongModel> getFavourites() {
        // An empty favourites table ends in the caught read error, so the list comes back empty.
        ArrayList<SongModel> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();


            cursor = db.rawQuery("select * from TBL_FAVOURITE", null);

            cursor.moveToFirst();
            do {
                SongModel song = new SongModel();
                song.songId = cursor.getInt(cursor.getColumnIndex("f_s_id"));
                song.albumId = cursor.getInt(cursor.getColumnIndex("f_s_mid"));
                song.songName = cursor.getString(cursor.getColumnIndex("fsname"));
                song.albumName = cursor.getString(cursor.getColumnIndex("f_s_album_name"));
                song.releaseDate = cursor.getString(cursor.getColumnIndex("f_s_release_date"));
                song.lyrics = cursor.getString(cursor.getColumnIndex("f_s_lyrics"));
                song.artist = cursor.getString(cursor.getColumnIndex("f_s_artist"));
                song.actors = cursor.getString(cursor.getColumnIndex("f_s_actors"));

                arrayList.add(song);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }
        return arrayList;
    }

    /**
     * Removes the TBL_SONG row with that song_id; a favourite stored under the same id in
     * TBL_FAVOURITE stays in place.
     */
    public void deleteSong(int id) {
        try {
            db = this.getWritableDatabase();


            db.delete("TBL_SONG",
                    "song_id=" + id, null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }


    }

    /**
     * Looks the name up in sqlite_master among entries of type table, so an index or view with
     * that name does not count. The name is bound as an argument and compared exactly. Returns
     * true only when a row came back; an error returns false.
     */
    public boolean tableExists(String table) {
        try {
            db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery("select name from sqlite_master  where type = 'table' and name = ?", new String[]{table});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
            } else {
                cursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();

        }
        // Reached only after the row check passed; finally has already closed the database.
        return true;

    }

    /**
     * Returns all TBL_MORE_APP rows in storage order. Each text column is read twice, once to test
     * for null and once to use, and a null becomes an empty string, so the returned items carry no
     * null text. MA_ID is read as an int.
     */
    public ArrayList<AppItem> getMoreApps() {
        ArrayList<AppItem> arrayList = new ArrayList<>();
        Cursor cursor;
        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            cursor = db.rawQuery(" select * from TBL_MORE_APP", null);

            cursor.moveToFirst();

            do {
                AppItem app = new AppItem();
                app.assignAppId = cursor.getInt(cursor.getColumnIndex("MA_ID"));
                app.assignAppPackage = (cursor.getString(cursor.getColumnIndex("MA_ASSIGN_PACKAGE")) != null) ? cursor.getString(cursor.getColumnIndex("MA_ASSIGN_PACKAGE")) : "";
                app.appName = (cursor.getString(cursor.getColumnIndex("MA_APP_NAME")) != null) ? cursor.getString(cursor.getColumnIndex("MA_APP_NAME")) : "";
                app.appPackage = (cursor.getString(cursor.getColumnIndex("MA_APP_PACKAGE")) != null) ? cursor.getString(cursor.getColumnIndex("MA_APP_PACKAGE")) : "";
                app.appLink = (cursor.getString(cursor.getColumnIndex("MA_APP_LINK")) != null) ? cursor.getString(cursor.getColumnIndex("MA_APP_LINK")) : "";
                app.appIcon = (cursor.getString(cursor.getColumnIndex("MA_APP_ICON")) != null) ? cursor.getString(cursor.getColumnIndex("MA_APP_ICON")) : "";
                app.priorityId = (cursor.getString(cursor.getColumnIndex("MA_PRIORITY_ID")) != null) ? cursor.getString(cursor.getColumnIndex("MA_PRIORITY_ID")) : "";
                app.description = (cursor.getString(cursor.getColumnIndex("MA_DESCRIPTION")) != null) ? cursor.getString(cursor.getColumnIndex("MA_DESCRIPTION")) : "";
                app.entryDate = (cursor.getString(cursor.getColumnIndex("MA_ENTRY_DATE")) != null) ? cursor.getString(cursor.getColumnIndex("MA_ENTRY_DATE")) : "";

                arrayList.add(app);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }
        return arrayList;
    }

    /**
     * Matches on f_s_id, the unique song id passed to insertFavourite, not on the f_id row key.
     */
    public void deleteFavourite(int id) {
        try {
            db = this.getWritableDatabase();


            db.delete("TBL_FAVOURITE",
                    "f_s_id=" + id,
                    null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }


    }

    /**
     * Runs one statement through execSQL and logs it at error level after it succeeds. A failing
     * statement is printed and ignored, so the caller gets no sign that it failed.
     */
    public void executeSql(String sql) {


        try {
            db = this.getWritableDatabase();


            db.execSQL(sql);
            Log.e("______", "" + sql);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.close();

        }

    }

    /**
     * ST_ID is the primary key, so the list holds at most one item.
     */
    public ArrayList<ListItemModel> getSettings(int id) {
        ArrayList<ListItemModel> arrayList = new ArrayList<>();
        Cursor cursor;


        try {

            db = this.getWritableDatabase();

            arrayList.clear();

            // Columns are read by position below, which relies on ST_ID being first and ST_TIME
            // second as created in onCreate.
            cursor = db.rawQuery("select * from TBL_SETTING where ST_ID = " + id, null);

            cursor.moveToFirst();
            do {
                ListItemModel item = new ListItemModel();
                item.id = cursor.getInt(0); //ST_ID
                item.time = cursor.getString(1); //ST_TIME
                arrayList.add(item);
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            // No row or any error returns the empty list without printing anything.
            return arrayList;
        } finally {
            db.close();

        }
        return arrayList;

    }


    /**
     * Deletes every app entry, leaving an empty table for new insertMoreApp calls.
     */
    public void clearMoreApps() {

        try {
            db = this.getWritableDatabase();


            db.delete("TBL_MORE_APP",
                    null,
                    null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Returns the stored path for the player row with PSID id, or the empty string it starts with
     * when no such row exists or the read fails.
     */
    public String getPlayerPath(int id) {
        Cursor cursor;

        String path = "";

        try {
            db = this.getWritableDatabase();


            cursor = db.rawQuery("select PSPATH from TBL_PLAYER where PSID = " + id, null);

            cursor.moveToFirst();
            // PSID is unique, so this loop runs at most once with a value. On no row, the first
            // read throws and path stays "".
            do {
                path = cursor.getString(0);
            } while (cursor.moveToNext());

            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }
        return path;
    }

    /**
     * Same lookup as getPlayerPath but reading PSNAME; with no matching row the first getString
     * throws, the catch skips the assignment, and the empty string is returned.
     */
    public String getPlayerName(int id) {
        Cursor cursor;

        String name = "";

        try {
            db = this.getWritableDatabase();


            cursor = db.rawQuery("select PSNAME from TBL_PLAYER where PSID = " + id, null);

            cursor.moveToFirst();
            do {
                name = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();

        }
        return name;
    }

}
