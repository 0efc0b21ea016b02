/*
 * Runs a caller's runInBackground on the AsyncTask worker thread and hands its result and any
 * exception to onResult on the main thread. Before the work it may show a CustomProgressDialog
 * whose cancellation cancels the task; after the work it dismisses that dialog, may show an error
 * toast, then calls onResult. A cancelled task only dismisses the dialog, so onResult is not
 * called.
 */
package com.zaltatra.core.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zaltatra.core.utils.CustomProgressDialog;

/**
 * A network task: runInBackground runs on the worker thread, onResult gets its result or its
 * exception on the main thread. A cancelled task delivers no result.
 */
public abstract class BaseNetTask<T> extends WorkTask<Void, T> {

	/**
	 * mProgressMsg and mErrorMsg are string resource ids, read only when mShowProgress or
	 * mShowError is set respectively.
	 */
	private final Activity mActivity;
	private final int mProgressMsg;
	private final int mErrorMsg;
	private final boolean mShowProgress;
	private final boolean mShowError;
	private final boolean mCancelable;
	/**
	 * Set in onPreExecute and cleared by dismissDialog.
	 */
	private CustomProgressDialog mDialog;
	/**
	 * Written by work on the worker thread, read in onPostExecute on the main thread.
	 */
	private Exception mException;

	/**
	 * No dialog, no toast, not cancelable; both message ids are 0 and never read.
	 */
	public BaseNetTask(Activity activity) {
		this(activity, 0, 0, false, false, false);
	}

	public BaseNetTask(Activity activity, int progressMsg, int errorMsg,
			boolean showProgress, boolean showError, boolean cancelable) {
		mActivity = activity;
		mProgressMsg = progressMsg;
		mErrorMsg = errorMsg;
		mShowProgress = showProgress;
		mShowError = showError;
		mCancelable = cancelable;
	}

	protected T runInBackground() throws Exception {
		return null;
	}

	protected void onResult(Exception e, T result) {
	}

	@Override
	protected void onPreExecute() {
		// Skipped while the activity is finishing, so no dialog is opened on a window that is
		// going away.
		if (mShowProgress && !mActivity.isFinishing()) {
			mDialog = new CustomProgressDialog(mActivity, mActivity.getString(mProgressMsg));
			mDialog.setCancelable(mCancelable);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling with interrupt makes AsyncTask call onCancelled instead of
					// onPostExecute, so onResult never runs.
					cancel(true);
				}
			});
			mDialog.show();
		}
	}

	@Override
	final T work() {
		try {
			return runInBackground();
		} catch (Exception e) {
			// A null result is also a legal runInBackground result, so onResult callers tell
			// failure apart by the exception.
			mException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		// The dialog goes away before the toast and before onResult, which may start another
		// screen.
		dismissDialog();
		if (mException != null && mShowError) {
			Toast.makeText(mActivity, mErrorMsg, Toast.LENGTH_SHORT).show();
		}
		onResult(mException, result);
	}

	@Override
	protected void onCancelled() {
		dismissDialog();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when not showing, so a second call is a no-op.
		mDialog = null;
	}
}
