package com.zaltatra.milai.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon (红包): an owned one in the pay screen's coupon_list, or a shop's offer in the shop
 * detail's couponData with the url of its claim page. value is in yuan.
 */
public class Coupon implements Serializable {
	private String value;
	private String code;
	private String name;
	private String sn;
	private String url;

	public Coupon(JSONObject json) throws JSONException {
		value = json.getString("value");
		code = json.optString("code");
		name = json.has("name") ? json.getString("name") : json.optString("couponName");
		sn = json.optString("sn");
		url = json.optString("url");
	}

	public String getValue() {
		return value;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getSn() {
		return sn;
	}

	public String getUrl() {
		return url;
	}
}
