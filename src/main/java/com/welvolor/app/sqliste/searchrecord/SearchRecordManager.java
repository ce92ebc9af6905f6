/*
 * Keeps past search strings in the search_record table, one text per row. Each method opens the
 * database through a private MyDBHelper, runs one statement or query and closes it before
 * returning. Unlike the song tables, entries are matched by their exact text, which serves as the
 * key for lookup and deletion.
 */
package com.welvolor.app.sqliste.searchrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.app.bean.request.SearchRecordListBean;
import com.welvolor.app.sqliste.MyDBHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordManager {
   
	private MyDBHelper myDBHelper;
	
	private static final String SEARCH_CONTENT = "search_content";
	private static final String TABLE_NAME = MyDBHelper.SEARCH_RECORD;
	
	public SearchRecordManager(Context context){
		myDBHelper = new MyDBHelper(context);
	}
	
	// to add a data of entity to database
	
		public void insert(SearchRecordListBean searchRecordList) throws Exception{
			// A row is appended on every call, so the same text can be stored more than once
			// unless existOrNot is checked first.
			SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(SEARCH_CONTENT, searchRecordList.getContent());
			sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
			sqLiteDatabase.close();
		}
		
		public void delete(SearchRecordListBean searchRecordList) throws Exception{
			SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
			// Deletes every row whose text equals the given content exactly; with SQLite's default
			// BINARY collation, "Rock" and "rock" count as different.
			sqLiteDatabase.delete(TABLE_NAME, SEARCH_CONTENT + "= ?", new String[]{String.valueOf(searchRecordList.getContent())});
			sqLiteDatabase.close();
		}
		
		/**
		 * if it is exist?
		 * @param searchRecordList
		 * @return exist ture, we return true else false.
		 */
		public boolean existOrNot(SearchRecordListBean searchRecordList)throws Exception  {
			SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
			// Returns true when at least one row has exactly this text, closing the cursor and the
			// database on both paths.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT* FROM " + TABLE_NAME + " WHERE " + SEARCH_CONTENT + " = ?",
					new String[] { String.valueOf(searchRecordList.getContent()) });
			if (cursor.moveToNext()) {
				cursor.close();
				sqLiteDatabase.close();
				return true;
			}
			cursor.close();
			sqLiteDatabase.close();
			return false;
		}
		
		public List<SearchRecordListBean> getAll()throws Exception  {
			List<SearchRecordListBean> searchRecordLists = new ArrayList<SearchRecordListBean>();
			SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
			// Id descending returns the newest searches first.
			Cursor cur = sqLiteDatabase.query(TABLE_NAME, null, null, null, null, null, "Id desc");
			int searchContent = cur.getColumnIndex(SEARCH_CONTENT);
			while (cur.moveToNext()) {
				String sContent = cur.getString(searchContent);
				SearchRecordListBean searchRecordList = new SearchRecordListBean();
				searchRecordList.setContent(sContent);
				searchRecordLists.add(searchRecordList);
			}
			cur.close();
			sqLiteDatabase.close();
			return searchRecordLists;
		}
		
		public void deleteAll()throws Exception  {
			SQLiteDatabase sqLiteDatabase = myDBHelper.getReadableDatabase();
			// Clears the whole search history but leaves the table for later inserts.
			sqLiteDatabase.delete(TABLE_NAME, null, null);
			sqLiteDatabase.close();
		}
	
	
}
