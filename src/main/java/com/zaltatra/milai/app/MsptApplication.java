/*
 * Starts the app by publishing itself through AppContext and creating the app's storage
 * directories. It then starts ServerInfoTask to refresh the server URLs in the background and
 * registers with JPush under the saved user id or, if there is none, the device id. onTerminate
 * cancels any task that has been created.
 */
package com.zaltatra.milai.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.utils.DeviceUtils;
import com.zaltatra.core.utils.ImageUtils;

import java.io.File;

import org.json.JSONObject;

public class MsptApplication extends Application {
	private static final String TAG =  MsptApplication.class.getSimpleName();
	private AsyncTask<Void, Void, Void> task = null;
	private AsyncTask<Void, Void, JSONObject> serverInfoTask = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come first, because AppPrefs and ServerInfoTask reach preferences and
		// resources through AppContext.
		AppContext.setApplication(this);
		if(!createAppDirs())    Log.e(TAG, "create dir error");
		
		//get server address
		fetchServerInfo();
		
		//init jpush service
		JPushInterface.setDebugMode(true);    
        if (AppPrefs.getUserIdStr().equals("")){
        	JPushInterface.setAliasAndTags(this, DeviceUtils.getDeviceId(this), null);
        }
        else {
        	JPushInterface.setAliasAndTags(this, AppPrefs.getUserIdStr(), null);
        }
        
        JPushInterface.init(this);
	}
	
	private boolean createAppDirs() {
		// Starts true and is ANDed with each mkdirs result, so one failed directory makes the
		// whole call return false. Directories that already exist do not count against it.
		boolean result = true;
		
		String app_dir = ImageUtils.getAppDir();
		File dir = new File(app_dir);
		if (!dir.exists())
			result &= dir.mkdirs();
		
		String image_dir = ImageUtils.getImageDir();
		dir = new File(image_dir);
		if (!dir.exists())
			result &= dir.mkdirs();

		String temp_dir = ImageUtils.getTempDir();
		dir = new File(temp_dir);
		if (!dir.exists())
			result &= dir.mkdirs();
		
		return result;
	}

	@SuppressLint("NewApi")
	public void fetchServerInfo() {
        serverInfoTask = new ServerInfoTask(this);
           
		// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor, so
		// the thread pool lets this fetch run alongside other tasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	serverInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
        	serverInfoTask.execute();
        }
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		if(task != null)   task.cancel(true);
		if(serverInfoTask != null)   serverInfoTask.cancel(true);
	}

}
