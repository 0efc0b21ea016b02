/*
 * Turns sensor readings into shake requests. A strong enough reading vibrates the device and posts
 * message 23 to MainActivity's shakeHandler.
 */
package com.zaltatra.milai.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

class ShakeSensorListener implements SensorEventListener {
    final MainActivity activity;

    ShakeSensorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        // Only x decides. For example, x = -20.5 passes because its absolute value 20.5 exceeds
        // 19, while x = 19 exactly does not.
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // only a strong acceleration on the x axis counts as a shake
        if (Math.abs(x) > 19) {
            activity.vibrator.vibrate(200);
            Message message = new Message();
            message.what = 23;
            // A message already waiting in the queue blocks another, so a burst of events yields
            // one request.
            if (!activity.shakeHandler.hasMessages(23)) {
                activity.shakeHandler.sendMessage(message);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
