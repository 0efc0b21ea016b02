/*
 * Sends member requests as JSON bodies through HttpClient.postJson. The avatar is the exception:
 * it goes out as a hand-built multipart POST over HttpURLConnection. Most methods return the
 * server's answer unchecked, so callers must read its result field themselves. bindTel and
 * loginThirdParty instead check for result == 1. On success they write the new state into AppPrefs
 * and the stored profile before returning true.
 */
package com.zaltatra.milai.api;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Member calls: login, third-party login, SMS codes, register, reset password, bind phone,
 * member info and avatar. Each returns the server's answer {result, msg, ...}.
 */
public class MemberApi {
	private static MemberApi instance = new MemberApi();

	private MemberApi() {
	}

	public static MemberApi getInstance() {
		return instance;
	}

	/**
	 * Unlike ApiClient's post, this does not check the result field, so a refused request still
	 * returns its JSON.
	 */
	private JSONObject post(String url, JSONObject body) throws Exception {
		return HttpClient.getInstance().postJson(url, body, false);
	}

	public JSONObject login(String username, String password) throws Exception {
		JSONObject body = new JSONObject();
		body.put("username", username);
		body.put("password", password);
		return post(ApiUrls.getLoginUrl(), body);
	}

	public JSONObject sendVerifyCode(String phone) throws Exception {
		JSONObject body = new JSONObject();
		body.put("tel", phone);
		return post(ApiUrls.getSmsCodeUrl(), body);
	}

	public JSONObject register(String phone, String code, String password, String nickName) throws Exception {
		JSONObject body = new JSONObject();
		body.put("tel", phone);
		body.put("code", code);
		body.put("password", password);
		body.put("name", nickName);
		return post(ApiUrls.getRegisterUrl(), body);
	}

	public JSONObject resetPassword(String phone, String code, String newPassword) throws Exception {
		JSONObject body = new JSONObject();
		body.put("tel", phone);
		body.put("code", code);
		body.put("password", newPassword);
		return post(ApiUrls.getResetPasswordUrl(), body);
	}

	public JSONObject sendBindCode(String uid, String phone) throws Exception {
		JSONObject body = new JSONObject();
		body.put("uid", uid);
		body.put("tel", phone);
		return post(ApiUrls.getBindCodeUrl(), body);
	}

	/**
	 * On success the new phone goes into AppPrefs and into the stored profile.
	 */
	public Boolean bindTel(Context context, String loginKey, String phone, String code, byte loginType) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		JSONObject body = new JSONObject();
		body.put("uid", uid);
		body.put("loginKey", loginKey);
		body.put("tel", phone);
		body.put("code", code);
		body.put("type", loginType);
		// A result other than 1 returns false and leaves local data unchanged; optInt reads a
		// missing result as 0.
		if (post(ApiUrls.getBindTelUrl(), body).optInt("result") != 1)
			return false;
		AppPrefs.setTel(phone);
		ContentValues cv = new ContentValues();
		cv.put("user_tel", phone);
		// Updates the user_tel column of the profile row whose user_id is the uid read at the
		// start.
		context.getContentResolver().update(User.contentUri, cv, "user_id = ?", new String[] {uid});
		return true;
	}

	/**
	 * Finds or creates the member of (loginType, tpUid). On success the profile is stored and the
	 * login saved in AppPrefs.
	 */
	public Boolean loginThirdParty(Context context, String tpUid, byte loginType, String source, byte gender, String nick) throws Exception {
		JSONObject body = new JSONObject();
		body.put("tpId", tpUid);
		body.put("type", loginType);
		body.put("source", source);
		body.put("sex", gender);
		body.put("name", nick);
		JSONObject ret = post(ApiUrls.getLoginThirdUrl(), body);
		if (ret.optInt("result") != 1)
			return false;
		// getJSONObject and getString throw a JSONException when memberInfo or its uid is missing.
		// A success answer without them therefore ends in an exception rather than false.
		JSONObject memberInfo = ret.getJSONObject("memberInfo");
		User user = User.fromJson(memberInfo);
		UserProfileDao.getInstance().saveProfile(context, user);
		// The login is saved under the member uid sent by the server, with tpUid passed alongside
		// it.
		AppPrefs.saveLogin(tpUid, "", memberInfo.getString("uid"), loginType);
		AppPrefs.setTel(user.getTel());
		// optInt saves a missing grab_left as 0.
		AppPrefs.saveGrabTimeAndLeft(memberInfo.optInt("grab_left"));
		return true;
	}

	public JSONObject getMemberInfo(String uid) throws Exception {
		JSONObject body = new JSONObject();
		body.put("uid", uid);
		return post(ApiUrls.getMemberInfoUrl(), body);
	}

	/**
	 * Posts the avatar as multipart/form-data: the field uid and the PNG file "file".
	 */
	public JSONObject uploadAvatar(Bitmap bitmap) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The millisecond time makes the boundary differ between uploads.
		String boundary = "----avatar" + System.currentTimeMillis();
		// The body is this head (the uid part, then the file part's headers), then the PNG bytes,
		// then the tail, which closes the last boundary with "--".
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n"
				+ AppPrefs.getUserIdStr() + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"avatar.png\"\r\nContent-Type: image/png\r\n\r\n";
		String tail = "\r\n--" + boundary + "--\r\n";

		HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.getAvatarUrl()).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(head.getBytes("UTF-8"));
			png.writeTo(out);
			out.write(tail.getBytes("UTF-8"));
			// Closing the stream completes the body before getResponseCode sends the request and
			// waits for the reply.
			out.close();
			// Any status outside 200-299 throws; e.g. 404 / 100 is 4.
			if (conn.getResponseCode() / 100 != 2)
				throw new IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;)
				reply.write(buf, 0, n);
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} finally {
			// The connection is released whether the upload succeeds or throws.
			conn.disconnect();
		}
	}
}
