/*
 * Holds a temporary song list in the temp_sheet table, keeping only music id, name and artist for
 * each entry. Each method opens the database through its own MyDBHelper, runs one statement or
 * query and closes it before returning. Songs are found and removed by music id, and getAll
 * returns them in the order they were added.
 */
package com.welvolor.app.sqliste.tempsheet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.app.bean.request.TempSheetListBean;
import com.welvolor.app.sqliste.MyDBHelper;

import java.util.ArrayList;
import java.util.List;

public class TempSheetManager {

	private MyDBHelper myDBHelper;

	private static final String MUSIC_NAME = "music_name";
	private static final String ARTIST_NAME = "artist_name";
	private static final String MUSIC_ID = "music_id";
	private static final String TABLE_NAME = MyDBHelper.TEMP_SHEET;

	public TempSheetManager(Context context) {
		myDBHelper = new MyDBHelper(context);
	}

	// to add a data of entity to database
	public void insert(TempSheetListBean tempSheetList) throws Exception {
		// Every call appends a row; the same music id can appear several times unless existOrNot
		// is checked beforehand.
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(MUSIC_NAME, tempSheetList.getMusicName());
		contentValues.put(ARTIST_NAME, tempSheetList.getArtistName());
		contentValues.put(MUSIC_ID, tempSheetList.getMusicID());
		sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
		sqLiteDatabase.close();
	}

	public void delete(TempSheetListBean tempSheetList) throws Exception {
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		// All rows with this music id are removed, duplicates included; when none match, nothing
		// changes.
		sqLiteDatabase.delete(TABLE_NAME, MUSIC_ID + "= ?", new String[]{String.valueOf(tempSheetList.getMusicID())});
		sqLiteDatabase.close();
	}
	
	/**
	 * if it is exist?
	 * @param tempSheetList
	 * @return exist ture, we return true else false.
	 */
	public boolean existOrNot(TempSheetListBean tempSheetList) throws Exception {
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT* FROM " + TABLE_NAME + " WHERE " + MUSIC_ID + " = ?", new String[] {
				String.valueOf(tempSheetList.getMusicID())
		});
		// True as soon as one matching row exists; both paths close the cursor before the
		// database.
		if (cursor.moveToNext()) {
			cursor.close();
			sqLiteDatabase.close();
			return true;
		}
		cursor.close();
		sqLiteDatabase.close();
		return false;
	}

	public List<TempSheetListBean> getAll() throws Exception {
		List<TempSheetListBean> tempSheetLists = new ArrayList<TempSheetListBean>();
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		// Id ascending gives insertion order, oldest first, the reverse of the search and recently
		// played lists: songs added as A, B, C come back as A, B, C.
		Cursor cur = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, "Id asc");
		int musicID = cur.getColumnIndex(MUSIC_ID);
		int musicName = cur.getColumnIndex(MUSIC_NAME);
		int artistName = cur.getColumnIndex(ARTIST_NAME);
		while (cur.moveToNext()) {
			int mID = cur.getInt(musicID);
			String mName = cur.getString(musicName);
			String aName = cur.getString(artistName);
			TempSheetListBean tempSheetList = new TempSheetListBean();
			tempSheetList.setMusicID(mID);
			tempSheetList.setMusicName(mName);
			tempSheetList.setArtistName(aName);
			tempSheetLists.add(tempSheetList);
		}
		cur.close();
		sqLiteDatabase.close();
		return tempSheetLists;
	}
	
	public void deleteAll() throws Exception {
		SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
		// Deletes every row but leaves the table in place for later inserts.
		sqLiteDatabase.delete(TABLE_NAME, null, null);
		sqLiteDatabase.close();
	}

}
