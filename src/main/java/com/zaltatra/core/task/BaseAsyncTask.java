package com.zaltatra.core.task;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * doWork runs on the worker thread and returns a count; afterWork and then onComplete run on the
 * main thread, also when doWork threw. A cancelled task runs onCancelled instead.
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Integer> {

	private final Activity mActivity;
	Exception exception;

	public BaseAsyncTask(Activity activity) {
		mActivity = activity;
	}

	protected int doWork() throws Exception {
		return 0;
	}

	protected void afterWork() {
	}

	protected void onComplete() {
	}

	@Override
	protected final Integer doInBackground(Void... params) {
		try {
			return doWork();
		} catch (Exception e) {
			exception = e;
			return 0;
		}
	}

	@Override
	protected final void onPostExecute(Integer result) {
		afterWork();
		onComplete();
	}
}
