package com.zaltatra.core.task;

import android.os.AsyncTask;

/**
 * Base of BaseNetTask. Its doInBackground keeps the erased parameter type, so a task started through a
 * raw type (whose execute() passes an Object[]) runs as well as one started through AsyncTask<Void, ...>.
 */
abstract class WorkTask<P, T> extends AsyncTask<P, Void, T> {
	@SafeVarargs
	@Override
	protected final T doInBackground(P... params) {
		return work();
	}

	abstract T work();
}
