/*
 * Dispatches taps on MainActivity's top controls: city selection, settings, and the shake button.
 * The shake button starts a grab by the same path a physical shake takes.
 */
package com.zaltatra.milai.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.milai.R;

class MainClickListener implements View.OnClickListener {
    final MainActivity activity;
    Intent intent;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
        // One Intent is reused across taps, and each branch sets its target class before starting
        // it.
        intent = new Intent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_sel_city) {
            intent.setClass(activity, ActCitySel.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.btn_setting) {
            intent.setClass(activity.getBaseContext(), ActSetting.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (id == R.id.iv_shake) {
            activity.vibrator.vibrate(200);
            Message message = new Message();
            message.what = 23;
            // At most one message 23 waits in the handler's queue, so rapid taps collapse into a
            // single request.
            if (!activity.shakeHandler.hasMessages(23)) {
                activity.shakeHandler.sendMessage(message);
            }
        }
    }
}
