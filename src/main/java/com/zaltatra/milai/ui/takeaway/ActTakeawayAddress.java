/*
 * Lists, adds and picks the logged-in member's delivery addresses. onCreate binds a cursor over
 * the member's rows in the address table, newest id first. It then runs AddressTask with no
 * address, which refreshes that table from the server. Tapping add runs AddressTask with the
 * form's fields to save a new address. Picking a row, or a successful save, stores that id through
 * AppPrefs and closes the screen. The adapter's cursor is replaced after each refresh and cleared
 * in onDestroy.
 */
package com.zaltatra.milai.ui.takeaway;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.Address;
import com.zaltatra.milai.ui.auth.ActAuthBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The member's delivery addresses: fetched from the server into the address table, a new one
 * added, one picked. The picked (or added) address becomes AppPrefs' addressId.
 */
public class ActTakeawayAddress extends ActAuthBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_address);
		LayoutUtils.setupTitleBar((LinearLayout) findViewById(R.id.ll_tile));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.bt_add_address).setOnClickListener(this);
		// The addr and name columns fill each row's two lines. The cursor's _id becomes the item
		// id handed to onItemClick.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, query(),
				new String[] { "addr", "name" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		ListView listView = (ListView) findViewById(R.id.lv_address);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// A null address selects the list call and the table refresh.
		new AddressTask(null).execute();
	}

	private Cursor query() {
		return getContentResolver().query(Address.contentUri, null, "uid=?", new String[] { mUid },
				"_id DESC");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Switching to a null cursor closes the last one queried.
		adapter.changeCursor(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finishAndAni();
			return;
		}
		// Any click other than back is taken as add. Name and phone may be empty, but an empty
		// address stops here with a toast.
		String addr = ((EditText) findViewById(R.id.et_addr)).getText().toString().trim();
		if (StringUtils.isEmpty(addr)) {
			Toast.makeText(this, "请填写送餐地址", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject address = new JSONObject();
			address.put("name", ((EditText) findViewById(R.id.et_name)).getText().toString().trim());
			address.put("tel", ((EditText) findViewById(R.id.et_tel)).getText().toString().trim());
			address.put("addr", addr);
			new AddressTask(address).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This id is the row's _id, which toValues set from the server's address id.
		AppPrefs.setAddressId(id);
		finishAndAni();
	}

	/**
	 * Maps one server address to a row. A missing id or addr throws; the other fields fall back to
	 * empty text or 0. The uid comes from AppPrefs, not from the JSON.
	 */
	private static ContentValues toValues(JSONObject json) throws Exception {
		ContentValues values = new ContentValues();
		values.put("_id", json.getLong("id"));
		values.put("uid", AppPrefs.getUserIdStr());
		values.put("name", json.optString("name"));
		values.put("tel", json.optString("tel"));
		values.put("addr", json.getString("addr"));
		values.put("slted", json.optInt("selected"));
		return values;
	}

	/**
	 * Without an address, lists the member's addresses; with one, saves it and picks it.
	 */
	private class AddressTask extends BaseNetTask<Long> {
		final JSONObject address;

		AddressTask(JSONObject address) {
			super(ActTakeawayAddress.this, R.string.loading, R.string.failed, address != null, true, false);
			this.address = address;
		}

		@Override
		protected Long runInBackground() throws Exception {
			// The address is copied, so the uid added here does not go onto the object kept in the
			// field.
			JSONObject param = address != null ? new JSONObject(address.toString()) : new JSONObject();
			param.put("uid", mUid);
			JSONObject ret = HttpClient.getInstance().postJson(
					ApiUrls.getAddressUrl(address != null ? "save" : "list"), param, false);
			if (ret.getInt("result") != 1) {
				// A refusal is raised as an exception carrying the server's msg.
				throw new Exception(ret.optString("msg"));
			}
			if (address != null) {
				// The id from save is put on the kept address so toValues can use it as the row
				// key; the same id is returned.
				address.put("id", ret.getLong("id"));
				getContentResolver().insert(Address.contentUri, toValues(address));
				return ret.getLong("id");
			}
			JSONArray list = ret.getJSONArray("data");
			// The member's rows are replaced wholesale, so addresses removed on the server
			// disappear. Returning 0 afterwards tells onResult to requery rather than close.
			getContentResolver().delete(Address.contentUri, "uid=?", new String[] { mUid });
			for (int i = 0; i < list.length(); i++) {
				getContentResolver().insert(Address.contentUri, toValues(list.getJSONObject(i)));
			}
			return 0L;
		}

		@Override
		protected void onResult(Exception e, Long id) {
			// A non-zero id means a save succeeded. A null or 0 id requeries, so the list shows
			// the table's current rows.
			if (id != null && id != 0) {
				AppPrefs.setAddressId(id);
				finishAndAni();
			} else {
				adapter.changeCursor(query());
			}
		}
	}
}
