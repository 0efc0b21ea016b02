/*
 * Fetches server addresses on a background thread from the URL in the app_svr_info resource. Back
 * on the main thread, it stores any fileServer and webServer values through AppPrefs.
 */
package com.zaltatra.milai.app;

import android.os.AsyncTask;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.R;

import org.json.JSONException;
import org.json.JSONObject;

class ServerInfoTask extends AsyncTask<Void, Void, JSONObject> {

	final MsptApplication app;
	
	ServerInfoTask(MsptApplication app) {
		super();
		this.app = app;
	}
	
	@Override
	protected JSONObject doInBackground(Void... params) {
		return loadServerInfo(params);
	}

	protected JSONObject loadServerInfo(Void... params) {
		JSONObject result = null;
		try {
			result = HttpClient.getInstance().get(app.getBaseContext().getString(R.string.app_svr_info));    
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		applyServerInfo(result);
	}
	
	protected void applyServerInfo(JSONObject result) {
		if (result != null) {
			try {
				// Each key is optional, and an absent one leaves the earlier saved value or the
				// resource default in place.
				if (result.has("fileServer")) 
					AppPrefs.setFileServer(result.getString("fileServer"));
				if (result.has("webServer")) 
					AppPrefs.setWebServer(result.getString("webServer"));				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
