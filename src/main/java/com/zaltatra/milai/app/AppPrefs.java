/*
 * Reads and writes the user's login, location, server and grab-count settings in one private
 * SharedPreferences file named by prefsName. Each getter supplies its own default when its key is
 * missing. Every method fetches the file through AppContext, so setApplication must have run
 * first, as MsptApplication.onCreate does. Setters use commit, which writes synchronously, so a
 * value is on disk when they return. saveLogin and clearLogin write groups of keys in one commit,
 * and the grab count is kept as one dated string built by saveGrabTimeAndLeft and read back by
 * getGrabLeft.
 */
package com.zaltatra.milai.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;

import java.util.Calendar;

public class AppPrefs {
	// User's data storage
	public static String prefsName = "login_info";

	public static void setLoginKey(String loginKey) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("loginKey", loginKey);
		editor.commit();
	}
	public static String getLoginKey() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("loginKey", "");
	}
	
	public static void setTel(String tel) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("tel", tel);
		editor.commit();
	}	
	public static String getTel() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("tel", "");
	}

	public static void setSavedCity(String savedCity) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("savedCity", savedCity);
		editor.commit();
	}	
	public static String getSavedCity() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("savedCity", "");
	}
	
	public static void setCityId(int cityId) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt("cityId", cityId);
		editor.commit();
	}	
	public static int getCityId() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("cityId", 0);
	}
	
	public static void setMyAddr(String myAddr) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("myAddr", myAddr);
		editor.commit();
	}
	
	public static String getMyAddr() {
		// Unlike the other string getters, this defaults to null rather than an empty string, so
		// callers can tell when no address was ever saved.
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("myAddr", null);
	}

	public static void setMyLocation(float lat, float lon) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putFloat("myLat", lat);
		editor.putFloat("myLon", lon);
		editor.commit();
	}
	
	public static float getMyLat() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat("myLat", 0);
	}
	
	public static float getMyLon() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat("myLon", 0);
	}	
	
	public static void setFileServer(String fileServer) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("fileServer", fileServer);
		editor.commit();
	}
	
	public static String getFileServer() {
		// Falls back to the bundled URL resource until ServerInfoTask has stored a value fetched
		// from the server.
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("fileServer", AppContext.getContext().getString(R.string.file_server_url));
	}
	
	public static void setWebServer(String webServer) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("webServer", webServer);
		editor.commit();
	}
	
	public static String getWebServer() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("webServer", AppContext.getContext().getString(R.string.web_server_url));
	}
	
	public static boolean isGuidePending() {
		// A missing key counts as pending, so a fresh install reports true until
		// setGuidePending(false) is committed.
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("guide_2.3.8", true);
	}
	
	public static void setGuidePending(boolean guidePending) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean("guide_2.3.8", guidePending);
		editor.commit();
	}	
	
	public static String getUserIdStr() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("userIdStr", "");
	}
	
	public static void setUserIdStr(String userIdStr) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("userIdStr", userIdStr);
		editor.commit();
	}

	public static String getPassword() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("password", "");
	}
	
	public static byte getLoginType() {
		// saveLogin stores the type as an int, and this narrows it back to byte; an absent key
		// yields 2, while clearLogin writes 0.
		return (byte)AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("loginType", 2);
	}

	
	/**
	 * Writes all four login fields in a single commit, so they reach disk together.
	 */
	public static void saveLogin(String account, String password, String userIdStr, byte loginType) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("account", account);
		editor.putString("password", password);
		editor.putString("userIdStr", userIdStr);
		editor.putInt("loginType", loginType);
		editor.commit();
	}
		
	public static void clearLogin() {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("account", "");
		editor.putString("password", "");
		editor.putString("userIdStr", "");
		editor.putInt("loginType", 0);
		editor.putString("tel", "");
		editor.putString("loginKey", "");
		// Resets the grab record to the same string getGrabLeft uses as its default, so after
		// clearing it reads as if nothing was saved.
		editor.putString("GrabTimeAndLeft","8-14-0");
		editor.commit();
	}
	
	public static void setSearchTags(String[] tags){
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		String tag_string = new String();
		
		// Each tag gets a trailing space, so the tags "a" and "b" become "a b ". A tag that itself
		// contains a space comes back as separate tags from getSearchTags.
		for (String tag : tags)
			tag_string += (tag+" ");
		editor.putString("search_tags", tag_string);
		editor.commit();
	}
	
	public static String[] getSearchTags() {
		String[] tags = null;
		
		String tag_string = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("search_tags", ""); 				
		// Returns null, not an empty array, when nothing is stored or an empty array was saved.
		// String.split drops the trailing empty field, so "a b " yields two tags.
		if(!StringUtils.isEmpty(tag_string)){
			tags = tag_string.split(" ");
		}
		
		return tags;
	}
	
	public static long getAddressId() {
		return AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("addressId", 0l);
	}
	
	public static void setAddressId(long addressId) {
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putLong("addressId", addressId);
		editor.commit();
	}
	
	// stored as "month-day-count"
	public  static void saveGrabTimeAndLeft(int num){
		Log.d("save_to sharedpreferences","");
		SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so on 5 March this stores "2-5-num". getGrabLeft compares
		// against the same zero-based value, so the two methods stay consistent.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		editor.putString("GrabTimeAndLeft", Integer.toString(month)+"-"+Integer.toString(day)+"-"+Integer.toString(num));
		Log.d("save_to sharedpreferences", Integer.toString(month)+"-"+Integer.toString(day)+"-"+Integer.toString(num));
		editor.commit();
	}
	        
	public static String getGrabLeft(){
		
		String GrabTimeAndLeft = AppContext.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("GrabTimeAndLeft","8-14-0");
		String[] time_left = GrabTimeAndLeft.split("-");
		Calendar c = Calendar.getInstance();
		String month = Integer.toString(c.get(Calendar.MONTH));
		String day = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
		// A record from any other day is stale, and the count resets to "10" when a user id is
		// saved and to "0" when none is. For example, a stored "2-5-3" read on 5 March returns
		// "3", and the same record read on 6 March returns "10" if a user id exists.
		if(!time_left[0].equals(month) || !time_left[1].equals(day)){
			if(AppPrefs.getUserIdStr().isEmpty()) return "0";
			else{
				return "10";
			}
			
		}
		else{ 
			return time_left[2];
		}
	}
	
}
