/*
 * Stores and reads recently played songs in the play_recently_record table, mapping each
 * RecentlyBean field to one column. Each method opens the database through its own MyDBHelper,
 * runs one statement or query and closes the database before returning, so calls need no set-up
 * order and keep no connection between them. Rows are matched by music id for lookup and deletion,
 * while the auto-assigned Id gives their order.
 */
package com.welvolor.app.sqliste.playrecentlyrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.app.bean.request.RecentlyBean;
import com.welvolor.app.sqliste.MyDBHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayRecentlyRecordManager{

	private MyDBHelper myDBHelper;

	/**
	 * These names must match the columns created in MyDBHelper.onCreate, or insert and getAll stop
	 * lining up with the table.
	 */
	private static final String MUSIC_NAME = "music_name";
	private static final String ARTIST_NAME = "artist_name";
	private static final String MUSIC_COVER = "song_cover";
	private static final String MUSIC_ID = "music_id";
	private static final String ARTIST_ID = "artist_id";
	private static final String ALBUM_ID = "album_id";
	private static final String ALBUM_NAME = "album_name";
	private static final String PLAY_COUNT = "play_count";
	private static final String SONG_TIME = "song_time";
	private static final String SONG_SHARE = "song_share";
	private static final String TABLE_NAME = MyDBHelper.PLAY_RECENTLY_RECORD;

	public PlayRecentlyRecordManager(Context context) {
		myDBHelper = new MyDBHelper(context);
	}

	// to add a data of entity to database
	public void insert(RecentlyBean playRecentlyList) throws Exception {
		// A new row is added on every call, even when the same music id is already stored;
		// existOrNot lets a caller check first.
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(MUSIC_NAME, playRecentlyList.getMusicName());
		contentValues.put(ARTIST_NAME, playRecentlyList.getArtistName());
		contentValues.put(MUSIC_ID, playRecentlyList.getMusicID());
		contentValues.put(ARTIST_ID, playRecentlyList.getArtistID());
		contentValues.put(ALBUM_ID, playRecentlyList.getAlbumID());
		contentValues.put(MUSIC_COVER, playRecentlyList.getCover());
		contentValues.put(ALBUM_NAME, playRecentlyList.getAlbumName());
		contentValues.put(PLAY_COUNT, playRecentlyList.getPlayCount());
		contentValues.put(SONG_TIME,  playRecentlyList.getSongTime());
		contentValues.put(SONG_SHARE, playRecentlyList.getSongShare());
		sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
		sqLiteDatabase.close();
	}
	
	public void delete(RecentlyBean playRecentlyList) throws Exception {
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		// Removes every row with this music id, so earlier duplicates go too; nothing happens if
		// none match.
		sqLiteDatabase.delete(TABLE_NAME, MUSIC_ID + "= ?", new String[]{String.valueOf(playRecentlyList.getMusicID())});
		sqLiteDatabase.close();
	}
	
	/**
	 * if it is exist?
	 * @param playRecentlyList
	 * @return exist ture, we return true else false.
	 */
	public boolean existOrNot(RecentlyBean playRecentlyList) throws Exception {
		// moveToNext is true once the query yields at least one row, so the answer is whether any
		// row has this music id. Both paths close the cursor before the database.
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT* FROM "+ TABLE_NAME + " WHERE " + MUSIC_ID + " = ?" , new String[] {
				String.valueOf(playRecentlyList.getMusicID())
		});
		if (cursor.moveToNext()) {
			cursor.close();
			sqLiteDatabase.close();
			return true;
		}
		cursor.close();
		sqLiteDatabase.close();
		return false;
	}

	public List<RecentlyBean> getAll() throws Exception {
		List<RecentlyBean> playRecentlyLists = new ArrayList<RecentlyBean>();
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		// Id descending puts the last inserted row first, so deleting a song and inserting it
		// again moves it to the top of the list.
		Cursor cur = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, "Id desc");
		// Column indexes are looked up once, before the loop, not for every row.
		int musicID = cur.getColumnIndex(MUSIC_ID);
		int musicName = cur.getColumnIndex(MUSIC_NAME);
		int artistName = cur.getColumnIndex(ARTIST_NAME);
		int musicCover = cur.getColumnIndex(MUSIC_COVER);
		int artistID = cur.getColumnIndex(ARTIST_ID);
		int albumID = cur.getColumnIndex(ALBUM_ID);
		int albumName = cur.getColumnIndex(ALBUM_NAME);
		int playCount = cur.getColumnIndex(PLAY_COUNT);
		int songTime = cur.getColumnIndex(SONG_TIME);
		int songShare = cur.getColumnIndex(SONG_SHARE);
		while (cur.moveToNext()) {
			int mID = cur.getInt(musicID);
			int aID = cur.getInt(artistID);
			int albID = cur.getInt(albumID);
			// play_count is a text column and stays a String, while song_time is an integer column
			// read with getInt.
			String pCount = cur.getString(playCount);
			int sTime   = cur.getInt(songTime);
			String mName = cur.getString(musicName);
			String aName = cur.getString(artistName);
			String mCover = cur.getString(musicCover);
			String albName = cur.getString(albumName);
			String sShare = cur.getString(songShare);
			RecentlyBean playRecentlyList = new RecentlyBean();
			playRecentlyList.setMusicID(mID);
			playRecentlyList.setMusicName(mName);
			playRecentlyList.setArtistName(aName);
			playRecentlyList.setCover(mCover);
			playRecentlyList.setArtistID(aID);
			playRecentlyList.setAlbumID(albID);
			playRecentlyList.setAlbumName(albName);
			playRecentlyList.setPlayCount(pCount);
			playRecentlyList.setSongTime(sTime);
			playRecentlyList.setSongShare(sShare);
			playRecentlyLists.add(playRecentlyList);
		}
		cur.close();
		sqLiteDatabase.close();
		return playRecentlyLists;
	}
	
	public void deleteAll() throws Exception {
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		// A null where clause deletes every row but keeps the table.
		sqLiteDatabase.delete(TABLE_NAME, null, null);
		sqLiteDatabase.close();
	}
	

}
