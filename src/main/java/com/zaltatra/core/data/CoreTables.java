package com.zaltatra.core.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.milai.model.MsptProvider;

/**
 * The tables core keeps beside the app's provider tables in the same database: the city list.
 */
public class CoreTables {

	private static CoreTables instance;
	private MsptProvider.DatabaseHelper dbHelper;
	private Context dbContext;

	public static synchronized CoreTables getInstance() {
		if (instance == null) {
			instance = new CoreTables();
		}
		return instance;
	}

	/**
	 * Creates the core tables that are missing.
	 */
	public void init(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS city (_id INTEGER primary key, name TEXT);");
	}

	/**
	 * The writable database, with the core tables in it. The helper is kept per application, so a
	 * new application (a test's) gets its own.
	 */
	public synchronized SQLiteDatabase getDatabase(Context ctx) {
		if (dbContext != ctx.getApplicationContext()) {
			dbContext = ctx.getApplicationContext();
			dbHelper = new MsptProvider.DatabaseHelper(dbContext);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		init(db);
		return db;
	}
}
