/*
 * Fetches a shop's detail as JSON through ShopManager in the background, using the activity's
 * shopId. On the result, the loading dialog is dismissed if present. A successful, non-null result
 * reloads the shop by id, passes any coupons to parseCoupons and binds the shop views.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.data.ShopManager;

class ShopDetailLoadTask extends BaseNetTask<JSONObject> {
    final ActShopDetail shopDetail;
    
    ShopDetailLoadTask(ActShopDetail shopDetail, Activity context) {
        super(context);
        this.shopDetail = shopDetail;
    }

    @Override
    protected void onResult(Exception e, JSONObject result) {
        handleShopResult(e, result);
    }

    @Override
    protected JSONObject runInBackground() throws Exception {
        return fetchShopDetail();
    }
    
    protected JSONObject fetchShopDetail() throws Exception {
        return ShopManager.getInstance().getShopDetail(shopDetail, shopDetail.shopId);
    }

    protected void handleShopResult(Exception e, JSONObject result) {
        if (shopDetail.loadingDialog != null) {
            shopDetail.loadingDialog.dismiss();
        }
        if (e == null && result != null) {
            // The shop is read back through ShopManager by id. The JSON result only supplies
            // coupons.
            shopDetail.shopInfo = ShopManager.getInstance()
                    .getShop(shopDetail.getBaseContext(), shopDetail.shopId);
            // parseCoupons is called with the array only when couponData exists and has at least
            // one entry. A JSON error calls it with null. A missing key or an empty array leaves
            // it uncalled.
            if (result.has("couponData")) {
                try {
                    JSONArray couponArray = result.getJSONArray("couponData");
                    if (couponArray != null && couponArray.length() > 0) {
                        shopDetail.parseCoupons(couponArray);
                    }
                } catch (JSONException e1) {
                    shopDetail.parseCoupons(null);
                }
            }
            // Views are bound only when the shop was found by id. After an exception or a null
            // result, only the dialog is dismissed.
            if (shopDetail.shopInfo != null) {
                shopDetail.bindShopViews();
            }
        }
    }
}
