package com.zaltatra.core.data;

import android.content.Context;
import android.database.Cursor;

/**
 * Looks cities up in the local city list.
 */
public class CityHelper {

	private static CityHelper instance;

	public static synchronized CityHelper getInstance() {
		if (instance == null) {
			instance = new CityHelper();
		}
		return instance;
	}

	/**
	 * Returns {id, name} of the city, matched with or without the trailing 市; an unknown city
	 * gives {"0", cityName}.
	 */
	public String[] findCity(Context ctx, String cityName) {
		String name = cityName == null ? "" : cityName;
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		Cursor c = CoreTables.getInstance().getDatabase(ctx).query("city", new String[] { "_id", "name" },
				"name=? OR name=?", new String[] { name, name + "市" }, null, null, null);
		try {
			if (c.moveToFirst()) {
				return new String[] { c.getString(0), c.getString(1) };
			}
		} finally {
			c.close();
		}
		return new String[] { "0", cityName };
	}
}
