/*
 * Defines the single SQLite database the three record managers share: its file name, its version,
 * and the names and columns of the temp sheet, search record and recently played tables.
 */
package com.welvolor.app.sqliste;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	// database
	private static final String DB_NAME = "MusicAPP.db"; 

	//version numer
	private static final int DB_VERSION = 9;

	// temp sheet list
	public static final String TEMP_SHEET = "temp_sheet";

	// search record list
	public static final String SEARCH_RECORD = "search_record";

	// play recently record list
	public static final String PLAY_RECENTLY_RECORD = "play_recently_record";

	public MyDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each Id integer primary key is SQLite's row id, filled in automatically on insert; the
		// managers sort by it to get insertion order.
		String TEMP_SHEET_TABLE = "create table if not exists " + TEMP_SHEET + " (" + "Id integer primary key, "
				+ "music_name text, " + "music_id integer, " + "artist_name text" + ")";

		String SEARCH_RECORD_TABLE = "create table if not exists " + SEARCH_RECORD + " (" + "Id integer primary key, "
				+ "search_content text" + ")";

		String PLAY_RECENTLY_RECORD_TABLE = "create table if not exists " + PLAY_RECENTLY_RECORD + " (" + "Id integer primary key, "
				+ "music_name text, " + "music_id integer, " + "artist_name text, "  + "song_cover text," + "artist_id integer," +"album_id integer," 
				+ "album_name text,"+ "play_count text," +  "song_time integer, " + "song_share text" + ")";

		db.execSQL(TEMP_SHEET_TABLE);
		db.execSQL(SEARCH_RECORD_TABLE);
		db.execSQL(PLAY_RECENTLY_RECORD_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No data survives an upgrade: all three tables are dropped and rebuilt empty by onCreate,
		// whatever the old and new versions are.
		db.execSQL("DROP TABLE IF EXISTS " + TEMP_SHEET);
		db.execSQL("DROP TABLE IF EXISTS " + SEARCH_RECORD);
		db.execSQL("DROP TABLE IF EXISTS " + PLAY_RECENTLY_RECORD);
		onCreate(db);
	}

}
