/*
 * Stores and reads order line items. Writes go straight to the ticketdetail table through a
 * SQLiteDatabase the caller supplies, while reads go through the ContentResolver at
 * TicketDetail.contentUri. Only rows with a positive qty count toward totals and dish lists, so a
 * line saved with qty 0 stays stored but is ignored. deleteByTicketId followed by saveAll replaces
 * an order's lines.
 */
package com.zaltatra.milai.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.milai.model.TicketDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailDao {
	private static TicketDetailDao instance = new TicketDetailDao();

	public static TicketDetailDao getInstance() {
		return instance;
	}

	public int getTotalQty(Context context, long orderId) {
		int count = 0;
		// Example: lines of qty 2 at price 300 and qty 1 at price 500 give 3 here and 1100 from
		// getTotalAmount.
		String[] columns = {"sum(qty)"};
		String selection = "qty>0 AND ticket_id=" + orderId;

		Cursor cursor = context.getContentResolver().query(TicketDetail.contentUri, columns,
				selection, null, null);

		cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
	}
	
public int getTotalAmount(Context context, long orderId) {
	int amount = 0;
		String[] columns = {"sum(qty*price)"};
		String selection = "qty>0 AND ticket_id=" + orderId;

		Cursor cursor = context.getContentResolver().query(TicketDetail.contentUri, columns,
				selection, null, null);

		cursor.moveToFirst();
        amount = cursor.getInt(0);
        cursor.close();
        return amount;
	}
	
	public JSONArray getDishes(Context context, long orderId) throws JSONException {
		String[] columns = {"dishId", "dishName", "price", "qty"};
		// Binds the order id as a string argument. The four columns are requested in the same
		// order as the cursor indices 0 to 3 read below.
		String[] selectionArgs = {orderId+""};
		String selection = "qty>0 AND ticket_id=?";

		Cursor cur = context.getContentResolver().query(TicketDetail.contentUri, columns,
				selection, selectionArgs, null);

		JSONArray array = new JSONArray();
		if (cur != null && cur.getCount() != 0) {
			for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
				JSONObject json = new JSONObject();
				json.put("dishId", cur.getLong(0));
				json.put("dishName", cur.getString(1));
				json.put("price", cur.getInt(2));
				json.put("qty", cur.getInt(3));
				array.put(json);
			}
		}
		cur.close();

		return array;
	}

	public void deleteByTicketId(SQLiteDatabase db, long orderId) {
		String hql = " delete from ticketdetail where ticket_id = ?";
		SQLiteStatement stm = db.compileStatement(hql);
		stm.bindLong(1, orderId);
		try {
			stm.execute();
		} finally {
			stm.close();
		}
	}

	public void saveAll(SQLiteDatabase db, List<TicketDetail> list) {
		for (TicketDetail detail : list) {
			save(db, detail);
		}
	}

	public void save(SQLiteDatabase db, TicketDetail detail) {
		StringBuilder sql = new StringBuilder();

		// INSERT OR REPLACE keys on _id, which takes the detail's itemId, so saving the same item
		// again overwrites its row instead of adding a new one.
		sql.append("INSERT OR REPLACE INTO ticketdetail (_id ");
		sql.append(", dishId  ");
		sql.append(", dishName  ");
		sql.append(", price  ");
		sql.append(", ticket_id ");
		sql.append(", qty ");
		sql.append(") Values (?, ?, ?, ?, ?, ?);");

		SQLiteStatement stm = db.compileStatement(sql.toString());

		stm.bindLong(1, detail.getItemId());
		stm.bindLong(2, detail.getDishId());
		// A null dish name is stored as an empty string, because bindString does not accept null.
		stm.bindString(3, detail.getDishName()==null?"":detail.getDishName());
		stm.bindLong(4, detail.getPrice());
		stm.bindLong(5, detail.getOrderId());
		stm.bindLong(6, detail.getQty());

		try {
			stm.execute();
		} finally {
			stm.close();
		}
	}
}
