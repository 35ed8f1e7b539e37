/*
 * Opens words.db at version 1 and, when the database is first created, creates the word table with
 * an autoincrement id and an enword column of up to 50 characters.
 */
package com.jalrodex.days.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static String NAME = "words.db";
	private static Integer VERSION = 1;

	public DBHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	//这个方法是在第一次初始化的时候调用的，所以用户第一次装系统或者第一次删除数据的时候
	//会执行这个方法
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建表
		db.execSQL("create table word (_id integer primary key autoincrement,enword varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
