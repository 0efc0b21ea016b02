/*
 * Lets the user pick a city from the local city table, shown at once, while a BaseNetTask reloads
 * the list from the server and swaps in a fresh cursor when it ends, succeeded or not. A pick
 * stores the name and _id in AppPrefs and either opens MainActivity (extra first_use, set by
 * ActGuide) or returns RESULT_OK to the caller.
 */
package com.zaltatra.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zaltatra.core.cache.RequestCacheHelper;
import com.zaltatra.core.data.CoreTables;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.MainActivity;

/**
 * City picker. Shows the local city list at once and reloads it from the server. The picked city
 * is saved in AppPrefs; on first use (extra first_use) the home screen opens next.
 */
public class ActCitySel extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Owns the cursor it shows; changeCursor closes the old one on each swap.
	 */
	private SimpleCursorAdapter adapter;
	/**
	 * Kept so onDestroy can cancel it and stop onResult from touching a dead adapter.
	 */
	private BaseNetTask<Integer> loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.core_act_city_sel);
		((TextView) findViewById(R.id.core_tv_page_title)).setText(R.string.core_sel_city_title);
		findViewById(R.id.core_btn_page_back).setOnClickListener(this);
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, queryCities(),
				new String[] { "name" }, new int[] { android.R.id.text1 }, 0);
		ListView list = (ListView) findViewById(R.id.core_lv_city);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// A progress dialog only while there is no list to pick from.
		loadTask = new BaseNetTask<Integer>(this, R.string.core_sel_city_loading, R.string.core_sel_city_failed,
				adapter.getCount() == 0, true, false) {
			@Override
			protected Integer runInBackground() throws Exception {
				return RequestCacheHelper.getInstance().loadCityId(ActCitySel.this);
			}

			@Override
			protected void onResult(Exception e, Integer count) {
				// Requeries even on failure, so the user still sees whatever the table holds.
				adapter.changeCursor(queryCities());
			}
		};
		loadTask.execute();
	}

	private Cursor queryCities() {
		// Columns _id then name, ordered by _id; onItemClick reads name as column 1.
		return CoreTables.getInstance().getDatabase(this).query("city", new String[] { "_id", "name" },
				null, null, null, null, "_id");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItem returns the adapter's cursor moved to the clicked row.
		Cursor c = (Cursor) adapter.getItem(position);
		AppPrefs.setSavedCity(c.getString(1));
		// id is the row's _id, which came from the server's int city id, so the cast keeps its
		// value.
		AppPrefs.setCityId((int) id);
		if (getIntent().getBooleanExtra("first_use", false)) {
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			setResult(RESULT_OK);
		}
		// Finishes in both cases, so back never returns to the picker.
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadTask.cancel(true);
		// Closes the last cursor the adapter holds.
		adapter.changeCursor(null);
	}
}
