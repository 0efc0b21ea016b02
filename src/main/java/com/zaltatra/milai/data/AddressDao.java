/*
 * Reads one stored delivery address from the address table by its row id through the content
 * resolver, returning null when no row matches.
 */
package com.zaltatra.milai.data;

import android.content.Context;
import android.database.Cursor;

import com.zaltatra.milai.model.Address;

/**
 * Local reads of the delivery addresses (address).
 */
public class AddressDao {
	private static AddressDao instance = new AddressDao();

	private AddressDao() {
	}

	public static AddressDao getInstance() {
		return instance;
	}

	/** null when the address is not stored */
	public Address getAddress(Context context, long addressId) {
		// Only the addr column is asked for, so the constructor below reads it at index 0.
		Cursor c = context.getContentResolver().query(Address.contentUri, new String[] {"addr"},
				"_id = ?", new String[] {String.valueOf(addressId)}, null);
		try {
			if (c == null || !c.moveToFirst())
				return null;
			return new Address(c.getString(0));
		} finally {
			if (c != null)
				c.close();
		}
	}
}
