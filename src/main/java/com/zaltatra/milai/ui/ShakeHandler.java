package com.zaltatra.milai.ui;

import android.os.Handler;
import android.os.Message;

/**
 * shakeBusy works as a busy flag. It is set here before the grab starts and cleared by the
 * dismiss listener or a failed grab, so shakes in between are ignored.
 */
class ShakeHandler extends Handler {
    final MainActivity activity;

    ShakeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 23:
                if (!activity.shakeBusy) {
                    activity.shakeBusy = true;
                    activity.startShakeAnimation(activity.shakeImage);
                    activity.startGrab();
                    activity.soundPool.play(activity.soundId, 1, 1, 0, 0, 1);
                }
                break;
        }
    }
}
