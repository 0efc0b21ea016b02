/*
 * Hosts a shop recommendation screen that is opened from a message. onCreate reads the message id,
 * which is 0 when the extra is missing, shows a progress dialog and starts a LoadShopTask.
 * showFragment puts a FragMain for that id into the content frame. After recreation, the fragment
 * is restored from the saved state under the key "mApp". Any running load task is cancelled before
 * a new one starts and again when the activity is destroyed.
 */
package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.milai.R;
import com.umeng.analytics.MobclickAgent;

public class ActShopRecmnd extends ActSSOShare {

	FragMain mainFragment;

	long msgId = 0;

	CustomProgressDialog progressDialog = null;
	private AsyncTask<Void, Void, Integer> loadTask = null;
	
    /**
     * View clickListener.
     */
    private ItemClickListener listener = new ShopItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neighbor_recmnd_main);
		

		// 从消息进入
		Intent intent = getIntent();
		msgId = intent.getLongExtra("msg_id", 0);
		
		//load shop before show fragment
		loadShop(msgId);
	}

	/**
	 * An existing mainFragment is reused, so a fragment restored in onRestoreInstanceState is
	 * shown again instead of a new one. replace drops whatever the content frame held before.
	 */
	final void showFragment() {
		if (mainFragment == null) {
			mainFragment = FragMain.createInstance(listener, msgId);
		}

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mainFragment).commit();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			mainFragment = (FragMain) getSupportFragmentManager()
					.getFragment(savedInstanceState, "mApp");
		}
	}

	private void loadShop(long msgId) {
		progressDialog = new CustomProgressDialog(this,
				getString(R.string.loading));
		progressDialog.show();

		// Cancelling the earlier task keeps at most one load running. A cancelled AsyncTask does
		// not reach onPostExecute.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadShopTask(this, this, msgId);
		loadTask.execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "mApp", the same key that onRestoreInstanceState reads back; none before the
		// shop load has shown it.
		if (mainFragment != null) {
			getSupportFragmentManager().putFragment(outState, "mApp", mainFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
