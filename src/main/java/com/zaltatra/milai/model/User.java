/*
 * Carries the logged-in member's profile between the server's JSON and the user_profile row.
 * fromJson builds it from a login answer and toContentValues turns it into the columns to store.
 * The getters give the UI the phone, the name, the login type, the passport id and the avatar URL.
 */
package com.zaltatra.milai.model;

import android.content.ContentValues;
import android.net.Uri;

import com.zaltatra.core.utils.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member's profile, one row of user_profile. fromSns is the login type: 1 own
 * account, 2 Sina, 3 QQ, 4 WeChat.
 */
public class User {
	public static final Uri contentUri = Uri
			.parse("content://com.zaltatra.milai/user_profile");

	private int id;
	private String userId;
	private String weiboName;
	private long createTime;
	private byte sex;
	private byte fromSns;
	private String userTel;
	private String userPic;
	private String passportId;

	public User() {
	}

	/**
	 * Only uid is required; the other fields fall back to empty strings or 0, and a missing from
	 * gives 1, the own-account login.
	 */
	public static User fromJson(JSONObject json) throws JSONException {
		User user = new User();
		user.userId = json.getString("uid");
		user.weiboName = json.optString("name");
		user.userTel = json.optString("tel");
		user.sex = (byte) json.optInt("sex");
		user.fromSns = (byte) json.optInt("from", 1);
		user.userPic = json.optString("picture");
		user.passportId = json.optString("passportId");
		user.createTime = json.optLong("createTime");
		return user;
	}

	/**
	 * The id field is not among the columns written.
	 */
	public static ContentValues toContentValues(User user) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", user.userId);
		cv.put("weibo_name", user.weiboName);
		cv.put("user_pic", user.userPic);
		cv.put("sex", user.sex);
		cv.put("from_sns", user.fromSns);
		cv.put("user_tel", user.userTel);
		cv.put("passport_id", user.passportId);
		cv.put("create_time", user.createTime);
		return cv;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	/**
	 * Same field as setWeiboName: the name and the weibo name are one value.
	 */
	public void setName(String name) {
		this.weiboName = name;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public void setFromSns(byte fromSns) {
		this.fromSns = fromSns;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public void setPassportId(String passportId) {
		this.passportId = passportId;
	}

	/**
	 * Never null: a missing phone gives "".
	 */
	public String getTel() {
		return userTel == null ? "" : userTel;
	}

	public String getUserName() {
		return weiboName;
	}

	public int getLoginType() {
		return fromSns;
	}

	public String getPassportNo() {
		return passportId;
	}

	/** The stored path may be relative to the file server or already absolute. */
	public String getAvatarUrl() {
		// A null or empty path is returned as it is; any other path goes through
		// ImageUtils.getImageUrl.
		if (userPic == null || userPic.length() == 0)
			return userPic;
		return ImageUtils.getImageUrl(userPic);
	}

	public String getPicture() {
		// Same value as getAvatarUrl.
		return getAvatarUrl();
	}
}
