/*
 * Keeps user profiles, reading and writing them through the ContentResolver at User.contentUri and
 * clearing the user_profile table through a caller's SQLiteDatabase. saveProfile replaces any
 * existing row for the same user_id, so a lookup by user id finds at most the one row it wrote.
 */
package com.zaltatra.milai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.milai.model.User;

public class UserProfileDao {
	private static UserProfileDao instance = new UserProfileDao();

	private UserProfileDao() {
	}

	public static UserProfileDao getInstance() {
		return instance;
	}

	public void clearAll(SQLiteDatabase db) {
		// Deletes every profile row in one statement, and the statement is closed even if
		// execution throws.
		String hql = " delete from user_profile";
		SQLiteStatement stm = db.compileStatement(hql);
		try {
			stm.execute();
		} finally {
			stm.close();
		}
	}	
	public User getByUserId(Context context, String userId) {
		User profile = null;
		String selection = "user_id = ?";
		String[] selectionArgs = {userId};
		
		Cursor cursor = context.getContentResolver().query(User.contentUri, null, selection, selectionArgs , null);
		try {
			// A missing user gives null. Columns are found by name, so the provider's column order
			// does not matter.
			if (!cursor.moveToFirst())
				return null;

			profile = new User();

			profile.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			profile.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
			profile.setWeiboName(cursor.getString(cursor.getColumnIndex("weibo_name")));
			profile.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
			profile.setSex((byte)cursor.getInt(cursor.getColumnIndex("sex")));
			profile.setFromSns((byte)cursor.getInt(cursor.getColumnIndex("from_sns")));
			profile.setUserTel(cursor.getString(cursor.getColumnIndex("user_tel")));
			profile.setUserPic(cursor.getString(cursor.getColumnIndex("user_pic")));
			profile.setPassportId(cursor.getString(cursor.getColumnIndex("passport_id")));
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return profile;
	}
	
	public boolean saveProfile(Context context, User profile) {
		ContentValues cv = User.toContentValues(profile);
		// Deleting first keeps one row per user_id, and the result is true when the insert returns
		// a Uri.
		context.getContentResolver().delete(User.contentUri, "user_id = ?", new String[] {cv.getAsString("user_id")});
		return context.getContentResolver().insert(User.contentUri, cv) != null;
	}
	
	public void updatePic(Context context, String userId, String userPic){
		String whereClause = "user_id = ?";
		// Changes only user_pic, on every row with this user id, and leaves the other fields as
		// they were saved.
		String[] whereArgs = {String.valueOf(userId)};
		ContentValues cv = new ContentValues();
		cv.put("user_pic", userPic);
		context.getContentResolver().update(User.contentUri, cv,  whereClause, whereArgs);
	}	
}
