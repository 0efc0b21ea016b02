/*
 * Keeps the Application in a static field so any code can get a Context once setApplication has
 * run.
 */
package com.zaltatra.milai.app;

import android.app.Application;
import android.content.Context;

public class AppContext {
	private static Application application;
	
	public static void setApplication(Application app) {
		application = app;
	}
	
	public static Context getContext() {
		return application;
	}
}
