/*
 * Builds every address from AppPrefs.getWebServer(). The base is read again on each call, so a
 * changed server applies from the next request on.
 */
package com.zaltatra.milai.api;

import com.zaltatra.milai.app.AppPrefs;

/**
 * Every server address of the app: the API under webServer + "api/", the pages under "web/".
 */
public class ApiUrls {

	/**
	 * The base and the path are joined with nothing between them, so the stored server must end
	 * with "/" for the address to form.
	 */
	private static String api(String path) {
		return AppPrefs.getWebServer() + "api/" + path;
	}

	/**
	 * Only the coupon and coin getters use this page prefix; all the other getters go through
	 * api().
	 */
	private static String web(String path) {
		return AppPrefs.getWebServer() + "web/" + path;
	}

	public static String getLoginUrl() {
		return api("member/login");
	}

	public static String getSmsCodeUrl() {
		return api("sms/code");
	}

	public static String getRegisterUrl() {
		return api("member/register");
	}

	public static String getResetPasswordUrl() {
		return api("member/reset-password");
	}

	public static String getBindCodeUrl() {
		return api("sms/bind-code");
	}

	public static String getBindTelUrl() {
		return api("member/bind-tel");
	}

	/**
	 * MemberApi.loginThirdParty posts the third-party login here.
	 */
	public static String getLoginThirdUrl() {
		return api("member/login-third");
	}

	public static String getMemberInfoUrl() {
		return api("member/info");
	}

	public static String getEditMemberInfoUrl() {
		return api("member/edit");
	}

	public static String getAvatarUrl() {
		return api("member/avatar");
	}

	public static String getMyCouponUrl() {
		return web("my-coupons");
	}

	public static String getMyCoinUrl() {
		return web("my-coins");
	}

	public static String getCitiesUrl() {
		return api("cities");
	}

	public static String getHotCityUrl() {
		return api("cities/hot");
	}

	public static String getTopRecommendUrl() {
		return api("recommend/top");
	}

	public static String getNeighborShopsUrl() {
		return api("shops/neighbor");
	}

	public static String getSearchUrl() {
		return api("shops/search");
	}

	public static String getShopDetailUrl() {
		return api("shops/detail");
	}

	public static String getRecommendMessageUrl() {
		return api("recommend/message");
	}

	public static String getFoodsUrl() {
		return api("recommend/foods");
	}

	public static String getLikeUrl() {
		return api("shops/like");
	}

	public static String getGrabUrl() {
		return api("grab");
	}

	/**
	 * ApiClient.getPayCoupons posts here. createOrder posts to the order address below for all
	 * three payment channels.
	 */
	public static String getPayCouponsUrl() {
		return api("pay/coupons");
	}

	public static String getPayOrderUrl() {
		return api("pay/order");
	}

	public static String getPayListUrl() {
		return api("pay/list");
	}

	public static String getCancelOrderUrl() {
		return api("pay/cancel");
	}

	public static String getMenuUrl() {
		return api("menu");
	}

	/** action: submit, detail, list, delete, refund or confirm */
	public static String getTicketUrl(String action) {
		// action is appended as given, with no check against the listed values.
		return api("ticket/" + action);
	}

	/** action: list, save or delete */
	public static String getAddressUrl(String action) {
		return api("address/" + action);
	}

	/** action: scramble or list */
	public static String getSeatUrl(String action) {
		return api("seat/" + action);
	}
}
