package com.zaltatra.milai.ui.neighbor;

import android.view.View;

import com.zaltatra.milai.R;

/**
 * Captures the row position and pay text when the row is bound. Only clicks on rl_pay start
 * payment.
 */
class PayClickListener implements View.OnClickListener {
    final AdapterNeighborShops shops;
    final int position;
    final String payText;
    
    PayClickListener(AdapterNeighborShops shops, int position, String payText) {
        super();
        this.shops = shops;
        this.position = position;
        this.payText = payText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_pay) {
            shops.startPayActivity(position, payText);
        }
    }
}
