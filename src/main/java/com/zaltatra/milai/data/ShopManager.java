/*
 * Reads and stores single shops through the content resolver. The local readers look a row up by
 * _id with queryById and copy its columns into a model object, returning null when no row is found
 * and closing the cursor in every case. getShopDetail posts the shop id and the user id, writes
 * the returned shop into new_shopinfo under the column names getShop reads back, and returns the
 * whole answer. getTakeawayShop reads neighbor_shop first and searched_shop only when that has no
 * row.
 */
package com.zaltatra.milai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.model.NeighborShop;
import com.zaltatra.milai.model.NewShopInfo;
import com.zaltatra.milai.model.SearchedShop;
import com.zaltatra.milai.model.ShopInfo;

import org.json.JSONObject;

/**
 * One shop: the recommendation message's shop (shop_info, by message id), the shop detail
 * (new_shopinfo, fetched by getShopDetail) and its takeaway settings (neighbor_shop, else
 * searched_shop). The readers are local.
 */
public class ShopManager {
	private static ShopManager instance = new ShopManager();

	private ShopManager() {
	}

	public static ShopManager getInstance() {
		return instance;
	}

	/**
	 * A null projection returns every column, which the readers then pick by name with
	 * getColumnIndex.
	 */
	private Cursor queryById(Context context, Uri uri, long id) {
		return context.getContentResolver().query(uri, null, "_id = ?", new String[] {String.valueOf(id)}, null);
	}

	/**
	 * shop_info is keyed by the message id, so msgId is both the lookup key and the stored message
	 * id; every column read below is expected in the row.
	 */
	public ShopInfo loadShop(Context context, long msgId) {
		Cursor c = queryById(context, ShopInfo.contentUri, msgId);
		try {
			if (c == null || !c.moveToFirst())
				return null;
			ShopInfo shop = new ShopInfo();
			shop.setMessageId(msgId);
			shop.setShopId(c.getLong(c.getColumnIndex("shopId")));
			shop.setShopName(c.getString(c.getColumnIndex("shopName")));
			shop.setShopIntro(c.getString(c.getColumnIndex("shopIntro")));
			shop.setTelephone(c.getString(c.getColumnIndex("telephone")));
			shop.setAddress(c.getString(c.getColumnIndex("address")));
			shop.setAveragePrice(c.getString(c.getColumnIndex("averagePrice")));
			shop.setFrontPicture(c.getString(c.getColumnIndex("frontPicture")));
			shop.setFrontText(c.getString(c.getColumnIndex("frontText")));
			shop.setKeyPicture(c.getString(c.getColumnIndex("keyPicture")));
			shop.setKeyText(c.getString(c.getColumnIndex("keyText")));
			shop.setType(c.getInt(c.getColumnIndex("type")));
			shop.setReferenceName(c.getString(c.getColumnIndex("referenceName")));
			shop.setReferenceTitle(c.getString(c.getColumnIndex("referenceTitle")));
			shop.setReferenceComment(c.getString(c.getColumnIndex("referenceComment")));
			shop.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
			shop.setCityId(c.getInt(c.getColumnIndex("cityId")));
			shop.setLat(c.getDouble(c.getColumnIndex("lat")));
			shop.setLon(c.getDouble(c.getColumnIndex("lon")));
			shop.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
			shop.setPublishTime(c.getLong(c.getColumnIndex("publishTime")));
			shop.setWeiboName(c.getString(c.getColumnIndex("weiboName")));
			return shop;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Reads back what getShopDetail stored: frontPicture feeds the picture, cityId the city and
	 * canTakeaway the takeaway flag.
	 */
	public NewShopInfo getShop(Context context, long shopId) {
		Cursor c = queryById(context, NewShopInfo.contentUri, shopId);
		try {
			if (c == null || !c.moveToFirst())
				return null;
			NewShopInfo shop = new NewShopInfo();
			shop.setShopId(shopId);
			shop.setShopName(c.getString(c.getColumnIndex("shopName")));
			shop.setTelephone(c.getString(c.getColumnIndex("telephone")));
			shop.setAddress(c.getString(c.getColumnIndex("address")));
			shop.setAveragePrice(c.getString(c.getColumnIndex("averagePrice")));
			shop.setPicture(c.getString(c.getColumnIndex("frontPicture")));
			shop.setCity(c.getInt(c.getColumnIndex("cityId")));
			shop.setLat(c.getDouble(c.getColumnIndex("lat")));
			shop.setLon(c.getDouble(c.getColumnIndex("lon")));
			// stars, canSubmit and canTakeaway are read as ints and cast to byte, keeping only the
			// low 8 bits.
			shop.setStars((byte) c.getInt(c.getColumnIndex("stars")));
			shop.setCanSubmit((byte) c.getInt(c.getColumnIndex("canSubmit")));
			shop.setTakeawayExist((byte) c.getInt(c.getColumnIndex("canTakeaway")));
			return shop;
		} finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * Fetches the shop detail: the shop ("shop") is stored in new_shopinfo before the answer is
	 * returned; the caller reads its offers from "couponData".
	 */
	public JSONObject getShopDetail(Context context, long shopId) throws Exception {
		JSONObject body = new JSONObject();
		body.put("shopId", shopId);
		body.put("uid", AppPrefs.getUserIdStr());
		// The user id goes with the shop id; a result other than 1 throws with the server's msg
		// before anything is stored.
		JSONObject ret = HttpClient.getInstance().postJson(ApiUrls.getShopDetailUrl(), body, false);
		if (ret.optInt("result") != 1)
			throw new Exception(ret.optString("msg"));
		// A missing shop object, or any field read with a get method, throws JSONException and
		// nothing is stored; city, canSubmit and takeawayExist default to 0.
		JSONObject json = ret.getJSONObject("shop");
		ContentValues cv = new ContentValues();
		cv.put("_id", json.getLong("shopId"));
		cv.put("shopName", json.getString("shopName"));
		cv.put("telephone", json.getString("telephone"));
		cv.put("address", json.getString("address"));
		cv.put("averagePrice", json.getString("averagePrice"));
		// The answer's picture, city and takeawayExist are stored as frontPicture, cityId and
		// canTakeaway, the names getShop reads.
		cv.put("frontPicture", json.getString("picture"));
		cv.put("cityId", json.optInt("city"));
		cv.put("lat", json.getDouble("lat"));
		cv.put("lon", json.getDouble("lon"));
		cv.put("stars", json.getInt("stars"));
		cv.put("canSubmit", json.optInt("canSubmit"));
		cv.put("canTakeaway", json.optInt("takeawayExist"));
		// Stored before returning, so getShop can read the shop as soon as this call returns.
		context.getContentResolver().insert(NewShopInfo.contentUri, cv);
		return ret;
	}

	public NeighborShop getTakeawayShop(Context context, long shopId) {
		// neighbor_shop wins when both tables hold the shop; the result is null only when neither
		// has a row.
		NeighborShop shop = readTakeaway(context, NeighborShop.contentUri, shopId);
		return shop != null ? shop : readTakeaway(context, SearchedShop.contentUri, shopId);
	}

	public NeighborShop getTakeawayInfo(Context context, long shopId) {
		// Same lookup as getTakeawayShop.
		return getTakeawayShop(context, shopId);
	}

	/**
	 * Both tables are read with the same column names; only takeaway_limit is optional.
	 */
	private NeighborShop readTakeaway(Context context, Uri uri, long shopId) {
		Cursor c = queryById(context, uri, shopId);
		try {
			if (c == null || !c.moveToFirst())
				return null;
			NeighborShop shop = new NeighborShop();
			shop.setShopId(shopId);
			shop.setShopName(c.getString(c.getColumnIndex("shopName")));
			shop.setAddress(c.getString(c.getColumnIndex("address")));
			shop.setAveragePrice(c.getString(c.getColumnIndex("averagePrice")));
			shop.setPicture(c.getString(c.getColumnIndex("picture")));
			shop.setLat(c.getDouble(c.getColumnIndex("lat")));
			shop.setLon(c.getDouble(c.getColumnIndex("lon")));
			shop.setStars((byte) c.getInt(c.getColumnIndex("stars")));
			shop.setMessageId(c.getLong(c.getColumnIndex("messageId")));
			shop.setMenuExist((byte) c.getInt(c.getColumnIndex("menuExist")));
			shop.setMessageExist((byte) c.getInt(c.getColumnIndex("messageExist")));
			shop.setTableExist((byte) c.getInt(c.getColumnIndex("tableExist")));
			shop.setDiscountExist((byte) c.getInt(c.getColumnIndex("discountExist")));
			shop.setDiscountInfo(c.getString(c.getColumnIndex("discountContent")));
			shop.setTakeawayExist((byte) c.getInt(c.getColumnIndex("supportTakeaway")));
			shop.setShipStart(c.getString(c.getColumnIndex("takeawayStartTime")));
			shop.setShipEnd(c.getString(c.getColumnIndex("takeawayEndTime")));
			shop.setShipFee(c.getInt(c.getColumnIndex("takeawayTip")));
			shop.setPriceLimit(c.getInt(c.getColumnIndex("minMoney")));
			shop.setSalesCount(c.getInt(c.getColumnIndex("totalTakeaway")));
			shop.setOnlinePayment((byte) c.getInt(c.getColumnIndex("onoinePaySupport")));
			// getColumnIndex returns -1 when the table has no takeaway_limit column, so the
			// distance limit and canSubmit are set only from a table that has it and keep the
			// model's defaults otherwise.
			int limit = c.getColumnIndex("takeaway_limit");
			if (limit >= 0) {
				shop.setDistanceLimit(c.getDouble(limit));
				shop.setCanSubmit(c.getInt(c.getColumnIndex("canSubmit")));
			}
			return shop;
		} finally {
			if (c != null)
				c.close();
		}
	}
}
