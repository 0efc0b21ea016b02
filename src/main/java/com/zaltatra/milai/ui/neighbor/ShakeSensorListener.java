/*
 * Treats an x-axis acceleration above 19 in either direction as a shake. It then vibrates for 200
 * ms and sends message 23 to the map's handler. The y and z readings do not affect the decision.
 */
package com.zaltatra.milai.ui.neighbor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

/**
 * 光抓摇一摇取工具
 */
class ShakeSensorListener implements SensorEventListener {
    
    final ActNeighborMap map;
    
    ShakeSensorListener(ActNeighborMap map) {
        super();
        this.map = map;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float[] values = event.values;
        float xAxiz = values[0];
        float yAxiz = values[1];
        float zAxiz = values[2];

        if (Math.abs(xAxiz) > 19) {
            map.vibrator.vibrate(200);
            Message message = new Message();
            message.what = 23;

            // A single shake produces many sensor readings. This check keeps a second message 23
            // from being queued while one is pending, though each reading still vibrates.
            if (!map.handler.hasMessages(23)) {
                map.handler.sendMessage(message);
            }
        }
    }

}
