/*
 * Dispatches clicks on the neighbor list screen by view id. btn_qr opens the payment capture
 * screen with a slide transition. tv_myaddr opens the map screen with the takeaway mode and
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes this screen. btn_refresh starts locating, btn_back calls
 * finishAndAni, and btn_search opens the search screen. Any other id does nothing.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.pay.ActCaptureMoneyPay;

class NeighborListClickListener implements View.OnClickListener {

    final ActNeighborList list;
    
    NeighborListClickListener(ActNeighborList list) {
        super();
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front. Only the branches that start an activity fill it in.
        Intent i = new Intent();
        int id = v.getId();
        if (id == R.id.btn_qr) {
            i.setClass(list, ActCaptureMoneyPay.class);
            list.startActivity(i);
            list.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.tv_myaddr) {
            i.putExtra("takeaway", list.takeawayMode);
            i.setClass(list, ActNeighborMap.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            list.startActivity(i);
            list.finish();
        } else if (id == R.id.btn_refresh) {
            // The locating flag keeps a second locate from starting while one is running. The spin
            // animation plays in both cases, so repeated taps still give visible feedback.
            if (!list.locating) {
                list.startLocating();
                Animation anim = AnimationUtils.loadAnimation(list, R.anim.refreshing_loc);
                list.refreshButton.startAnimation(anim);
            } else {
                Animation anim = AnimationUtils.loadAnimation(list, R.anim.refreshing_loc);
                list.refreshButton.startAnimation(anim);
            }
        } else if (id == R.id.btn_back) {
            list.finishAndAni();
        } else if (id == R.id.btn_search) {
            i.setClass(list, ActSearchNeighbor.class);
            list.startActivity(i);
        }
    }
}
