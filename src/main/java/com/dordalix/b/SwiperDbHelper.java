/*
 * SQLite helper for the swiper database. On first creation it makes two tables keyed by an integer
 * _id: a history of used swipers and a list of downloaded plugins.
 */
package com.dordalix.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SwiperDbHelper extends SQLiteOpenHelper {

	/**
	 * Column order _id, deviceName, date, deviceImg, transType is read by index in
	 * SwiperManager.queryHistory, so reordering it breaks that read.
	 */
	private String historyTableSql = "CREATE TABLE IF NOT EXISTS tb_hist_swipers(_id integer primary key,deviceName varchar,date varchar,deviceImg varchar,transType varchar)";
	private String pluginTableSql = "CREATE TABLE IF NOT EXISTS tb_dl_plugins(_id integer primary key,packageName varchar,version varchar,fileName varchar,soFileName varchar)";
	public SwiperDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(historyTableSql);
		db.execSQL(pluginTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
