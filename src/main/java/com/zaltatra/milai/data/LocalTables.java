package com.zaltatra.milai.data;

import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.milai.app.AppContext;
import com.zaltatra.milai.model.MsptProvider;

/**
 * The app's tables at a login: creates any that are missing and empties the ones that belong to
 * the last member. user_profile is kept (the password login saves the new profile first) and so
 * is the cart (dishes).
 */
public class LocalTables {
	/** the tables that hold one member's data */
	public static final String[] USER_TABLES = {"dishtickethist", "ticketdetail", "mypayment",
			"scrambleseathist", "address", "dinnerhist", "shop_like"};
	private static LocalTables instance = new LocalTables();

	private LocalTables() {
	}

	public static LocalTables getInstance() {
		return instance;
	}

	public void init(SQLiteDatabase db) {
		new MsptProvider.DatabaseHelper(AppContext.getContext()).onCreate(db);
		for (String table : USER_TABLES)
			db.delete(table, null, null);
	}
}
