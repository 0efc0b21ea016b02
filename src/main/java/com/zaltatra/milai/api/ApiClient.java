package com.zaltatra.milai.api;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.app.AppPrefs;

import org.json.JSONObject;

/**
 * Payment calls. An answer whose result is not 1 is thrown as an Exception with the server's
 * msg, so a caller gets either the answer or an exception, never null.
 */
public class ApiClient {
	private static ApiClient instance = new ApiClient();

	private ApiClient() {
	}

	public static ApiClient getInstance() {
		return instance;
	}

	private JSONObject post(String url, JSONObject body) throws Exception {
		JSONObject ret = HttpClient.getInstance().postJson(url, body, false);
		if (ret.optInt("result") != 1)
			throw new Exception(ret.optString("msg"));
		return ret;
	}

	/** The member's usable coupons for this shop and amount (fen), and data.score. */
	public JSONObject getPayCoupons(String sessionId, long shopId, int amount) throws Exception {
		JSONObject body = new JSONObject();
		body.put("uid", AppPrefs.getUserIdStr());
		body.put("sessionId", sessionId);
		body.put("shopId", shopId);
		body.put("amount", amount);
		return post(ApiUrls.getPayCouponsUrl(), body);
	}

	public JSONObject createAlipayOrder(String uid, String subject, String body, String amount, long shopId, long ticketId, String couponCode, int score) throws Exception {
		return createOrder("alipay", uid, subject, body, amount, shopId, ticketId, couponCode, score);
	}

	public JSONObject createWechatOrder(String uid, String subject, String body, String amount, long shopId, long ticketId, String couponCode, int score) throws Exception {
		return createOrder("wechat", uid, subject, body, amount, shopId, ticketId, couponCode, score);
	}

	public JSONObject createPayOrder(String uid, String subject, String body, String amount, long shopId, long ticketId, String couponCode, int score) throws Exception {
		return createOrder("baidu", uid, subject, body, amount, shopId, ticketId, couponCode, score);
	}

	/**
	 * amount is what is left to pay in fen after the coupon and the points; score is the points
	 * used, in hundredths.
	 */
	private JSONObject createOrder(String channel, String uid, String subject, String body, String amount, long shopId, long ticketId, String couponCode, int score) throws Exception {
		JSONObject req = new JSONObject();
		req.put("uid", uid);
		req.put("subject", subject);
		req.put("body", body);
		req.put("amount", Integer.parseInt(amount));
		req.put("shopId", shopId);
		req.put("ticketId", ticketId);
		req.put("couponCode", couponCode);
		req.put("score", score);
		req.put("channel", channel);
		return post(ApiUrls.getPayOrderUrl(), req);
	}
}
