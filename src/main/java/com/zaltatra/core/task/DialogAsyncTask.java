package com.zaltatra.core.task;

import android.app.Activity;

/**
 * A BaseAsyncTask run behind the caller's own progress dialog: onComplete calls onSuccess when
 * doWork finished, onFailure when it threw.
 */
public abstract class DialogAsyncTask extends BaseAsyncTask {

	public DialogAsyncTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onComplete() {
		if (exception == null) {
			onSuccess();
		} else {
			onFailure();
		}
	}

	protected void onSuccess() {
	}

	protected void onFailure() {
	}
}
