/*
 * Brings the local database schema up to date on a background thread, then reports the outcome on
 * the main thread. For each of seven tables, it runs a fixed create statement if the table is
 * absent, or otherwise adds each listed column that the table lacks. Four parallel arrays drive
 * this by index: column names, column types, table names and create statements. After the loop,
 * the outcome is written through PreferenceHelper and the listener is called.
 */
package com.CydaVex.Disney.network;

import android.content.Context;
import android.os.AsyncTask;

import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.database.ServiceDbHelper;

public class DatabaseSetupTask extends AsyncTask<Void,Void,Void> {

	/**
	 * Built in the constructor, so it exists before doInBackground uses it for the table and
	 * column checks.
	 */
	private ServiceDbHelper database;

	public interface DatabaseSetupListener {
		void onSetupComplete();
	}

	/**
	 * Public so the caller can assign it after construction; onSetupDone calls it without a null
	 * check.
	 */
	public DatabaseSetupListener listener = null;
	/**
	 * Used only to write the preference flag in onSetupDone.
	 */
	private Context context;
	/**
	 * Set by createTables when any step throws. AsyncTask runs doInBackground before
	 * onPostExecute, so the value is settled by the time onSetupDone reads it.
	 */
	private boolean setupFailed = false;

	public DatabaseSetupTask(Context context) {
		database = new ServiceDbHelper(context);
		this.context = context;
	}

	/**
	 * Each column list pairs by index with its type list in columnTypesByTable and with the table
	 * at the same index in tableNames; the lengths must match or createTables reads past the end.
	 */
	private String[] albumColumns = { "id", "album_id", "album_name",
			"album_language", "album_actor", "album_artist",
			"album_release_date", "album_rated", "album_runtime",
			"album_genre", "album_director", "album_writer", "album_plot",
			"album_country", "album_awards", "album_metascore",
			"album_modified_date", "album_update_song_date" };
	/**
	 * Shared by TBL_ALBUM and TBL_ALBUM_BY_SINGER, whose column lists are the same 18 names in the
	 * same order.
	 */
	private String[] albumColumnTypes = { "integer primary key",
			"integer unique", "varchar", "varchar", "varchar", "varchar",
			"varchar", "varchar", "varchar", "varchar", "varchar", "varchar",
			"varchar", "varchar", "varchar", "varchar", "varchar", "varchar" };

	/**
	 * Matches albumColumns name for name and in the same order, which is what lets it reuse
	 * albumColumnTypes.
	 */
	private String[] albumSingerColumns = { "id", "album_id", "album_name",
			"album_language", "album_actor", "album_artist",
			"album_release_date", "album_rated", "album_runtime",
			"album_genre", "album_director", "album_writer", "album_plot",
			"album_country", "album_awards", "album_metascore",
			"album_modified_date", "album_update_song_date" };

	private String[] songColumns = { "song_id", "song_album_id", "song_name",
			"song_album_name", "song_lyrics", "song_actor", "song_artist",
			"song_music", "song_type", "song_release_date",
			"song_modified_date", "song_update_date" };

	private String[] songColumnTypes = { "integer primary key", "integer",
			"varchar", "varchar", "varchar", "varchar", "varchar", "varchar",
			"varchar", "varchar", "varchar", "varchar" };

	private String[] favouriteColumns = { "f_id", "f_s_id", "f_s_mid",
			"fsname", "f_s_album_name", "f_s_release_date", "f_s_lyrics",
			"f_s_artist", "f_s_actors" };
	private String[] favouriteColumnTypes = { "integer primary key",
			"integer unique", "integer", "varchar", "varchar", "varchar",
			"varchar", "varchar", "varchar" };

	private String[] settingColumns = { "ST_ID", "ST_TIME" };

	private String[] settingColumnTypes = { "integer primary key", "varchar" };

	private String[] playerColumns = { "PID", "PSID", "PSNAME", "PSPATH",
			"PSURL" };
	private String[] playerColumnTypes = { "integer primary key",
			"integer unique", "varchar", "varchar", "varchar" };

	private String[] moreAppColumns = { "MA_ID", "MA_ASSIGN_PACKAGE",
			"MA_APP_NAME", "MA_APP_PACKAGE", "MA_APP_LINK", "MA_APP_ICON",
			"MA_PRIORITY_ID", "MA_DESCRIPTION", "MA_ENTRY_DATE" };
	private String[] moreAppColumnTypes = { "integer primary key", "varchar",
			"varchar", "varchar", "varchar", "varchar", "varchar", "varchar",
			"varchar" };

	/**
	 * Index i here, in columnTypesByTable, in tableNames and in createTableStatements refers to
	 * the same table, so all four arrays must keep the seven tables in one order.
	 */
	private String[][] columnsByTable = { albumColumns, albumSingerColumns,
			songColumns, favouriteColumns, settingColumns, playerColumns,
			moreAppColumns };
	private String[][] columnTypesByTable = { albumColumnTypes,
			albumColumnTypes, songColumnTypes, favouriteColumnTypes,
			settingColumnTypes, playerColumnTypes, moreAppColumnTypes };

	private String[] tableNames = { "TBL_ALBUM", "TBL_ALBUM_BY_SINGER",
			"TBL_SONG", "TBL_FAVOURITE", "TBL_SETTING", "TBL_PLAYER",
			"TBL_MORE_APP" };

	/**
	 * Used only when a table is missing, so a new table gets exactly these columns and is not
	 * checked against the name lists in that run. A column added to the arrays should also be
	 * added here, or a table created here lacks it while an upgraded one has it.
	 */
	private String[] createTableStatements = {
			"create table TBL_ALBUM( id integer primary key, album_id integer unique , album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );",
			"create table TBL_ALBUM_BY_SINGER( id integer primary key, album_id integer unique , album_name varchar, album_language varchar, album_actor varchar, album_artist varchar, album_release_date varchar, album_rated varchar, album_runtime varchar, album_genre varchar, album_director varchar, album_writer varchar, album_plot varchar, album_country varchar, album_awards varchar, album_metascore varchar, album_modified_date varchar, album_update_song_date varchar );",
			"create table TBL_SONG( song_id integer primary key, song_album_id integer, song_name varchar, song_album_name varchar, song_lyrics varchar, song_actor varchar, song_artist varchar, song_music varchar, song_type varchar, song_release_date varchar, song_modified_date varchar, song_update_date varchar );",
			"create table TBL_FAVOURITE( f_id integer primary key, f_s_id integer unique , f_s_mid integer, fsname varchar, f_s_album_name varchar, f_s_release_date varchar, f_s_lyrics varchar, f_s_artist varchar, f_s_actors varchar );",
			"create table TBL_SETTING( ST_ID integer primary key, ST_TIME varchar  );",
			"create table TBL_PLAYER(PID integer primary key, PSID integer unique, PSNAME varchar,  PSPATH varchar,  PSURL varchar );",
			"create table TBL_MORE_APP ( MA_ID integer primary key, MA_ASSIGN_PACKAGE varchar, MA_APP_NAME varchar, MA_APP_PACKAGE varchar, MA_APP_LINK varchar, MA_APP_ICON varchar, MA_PRIORITY_ID varchar, MA_DESCRIPTION varchar, MA_ENTRY_DATE varchar );" };

	/**
	 * Columns are only added, never removed or retyped. Any exception stops all remaining tables
	 * and leaves the check undone, so the next start runs it again.
	 */
	protected Void createTables(Void... arg) {
		try {
			// Example: if TBL_PLAYER (i = 5) exists without PSURL, then j = 4 fails columnExists
			// and addColumn adds PSURL as varchar. If TBL_SETTING (i = 4) is absent, statement 4
			// creates it whole.
			for (int i = 0; i < columnsByTable.length; i++) {
				if (database.tableExists(tableNames[i])) {
					for (int j = 0; j < columnsByTable[i].length; j++) {
						if (!database.columnExists(tableNames[i],
								columnsByTable[i][j])) {
							database.addColumn(tableNames[i],
									columnsByTable[i][j],
									columnTypesByTable[i][j]);
						}
					}
				} else {
					database.executeSql(createTableStatements[i]);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			setupFailed = true;
		}
		return null;
	}

	/**
	 * Runs on the main thread; the database is flagged as checked only if createTables finished.
	 * listener must be set before execute.
	 */
	protected void onSetupDone(Void arg) {
		super.onPostExecute(arg);
		PreferenceHelper.setCheckDb(context, !setupFailed);
		listener.onSetupComplete();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The schema work runs here, off the main thread, so the database reads and writes do not
		// block the UI.
		return createTables(params);
	}

	@Override
	protected void onPostExecute(Void args) {
		// Hands the null result from doInBackground to onSetupDone on the main thread.
		onSetupDone(args);
	}

}
