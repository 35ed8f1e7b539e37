/*
 * Stores English words in the word table with add, delete by word, delete all and an existence
 * check. Each method opens its own database through DBHelper and closes it before returning.
 */
package com.jalrodex.days.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 操作数据库的类.
 *
 */
public class WordsDao {

    private DBHelper helper;
	private String table;

    public WordsDao(Context context) {
		helper = new DBHelper(context);
		table = "word";
	}

    /**
     * 添加数据.
     */
	public long add(String enword) {

		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values=new ContentValues();

		values.put("enword",enword);

		// Returns the new row id, or -1 if the insert fails.
		long result=db.insert(table, null, values);
		db.close();

		return result;
	}

    /**
     * 删除单个单词记录.
     */
    public int delete(String enword){
		SQLiteDatabase db = helper.getWritableDatabase();

		// Removes every row holding this word, so duplicates go together, and returns how many
		// were removed.
		int result = db.delete(table, "enword=?", new String[]{enword});

		db.close();
		return result;
	}


    public void deleteAll(){
        SQLiteDatabase db = helper.getWritableDatabase();

        db.execSQL("delete from "+table);

        db.close();
    }

    /**
     * 根据单词查询是否已经存在数据库中.
     */
	public boolean find(String enword) {

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(table, null, "enword=?", new String[] { enword }, null, null, null);
		boolean result;

		// True when at least one row matches.
		if (cursor.moveToNext()) {
			result = true;
		} else {
			result = false;
		}
		db.close();
        cursor.close();
		return result;
	}

}
