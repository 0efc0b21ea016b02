/*
 * Routes taps on MainActivity's menu rows to the order-dish list, the personal center or the
 * ticket history. Taps on any other id do nothing.
 */
package com.zaltatra.milai.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.orderdish.ActMyDishTicketHist;
import com.zaltatra.milai.ui.mycenter.ActMyCenter;
import com.zaltatra.milai.ui.neighbor.ActNeighborList;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        intent = new Intent();
        switch (id) {
            case R.id.rl_orderdish:
                // Order-dish needs a saved city and a position. A city id of 0, or either
                // coordinate exactly 0.0, counts as not located yet. For example, city 12 with lat
                // 31.2 but lon 0.0 shows the waiting-location toast and starts nothing.
                if (AppPrefs.getCityId() == 0 || AppPrefs.getMyLat() == 0.0f
                        || AppPrefs.getMyLon() == 0.0f) {
                    Toast.makeText(activity,
                            activity.getString(R.string.prompts_waiting_location), Toast.LENGTH_LONG)
                            .show();
                } else {
                    intent.setClass(activity, ActNeighborList.class);
                    intent.putExtra("takeaway", 1);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;

            case R.id.rl_mycenter:
                // Unlike order-dish, the personal center and ticket history screens open here
                // without any location check.
                intent.setClass(activity, ActMyCenter.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.rl_ticket:
                // Every screen opened from this menu uses the right_in/left_out slide, and the
                // history screen also receives pay_time=0.
                intent.setClass(activity, ActMyDishTicketHist.class);
                intent.putExtra("pay_time", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            default:

                break;
        }
    }
}
