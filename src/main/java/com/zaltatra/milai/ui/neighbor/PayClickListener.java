package com.zaltatra.milai.ui.neighbor;

import android.view.View;

import com.zaltatra.milai.R;

/**
 * Captures the row's shop id and shop name when the row is bound. Only clicks on rl_pay start
 * payment.
 */
class PayClickListener implements View.OnClickListener {
    final AdapterNeighborShops adapter;
    final int shopId;
    final String shopName;
    
    PayClickListener(AdapterNeighborShops adapter, int shopId, String shopName) {
        super();
        this.adapter = adapter;
        this.shopId = shopId;
        this.shopName = shopName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_pay) {
            adapter.startPayActivity(shopId, shopName);
        }
    }
}
