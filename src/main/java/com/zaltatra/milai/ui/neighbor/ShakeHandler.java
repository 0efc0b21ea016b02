/*
 * Handles message 23, which ShakeSensorListener sends when it detects a shake, on the map screen.
 * If the map has shops, one is picked at random and, when no grab is running, a grab is requested
 * for it and the grab sound is played. With no shops, a toast says there are none nearby. Any
 * other message code is ignored.
 */
package com.zaltatra.milai.ui.neighbor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Random;

class ShakeHandler extends Handler {
    final ActNeighborMap map;
    
    ShakeHandler(ActNeighborMap map) {
        super();
        this.map = map;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 23:
            // 如果附近有店铺
            if (map.shops != null && map.shops.size() > 0) {
                Random rand = new Random();
                // With three shops, a draw of 7 gives 7 % 3 = 1, so the second shop is picked.
                int index = Math.abs(rand.nextInt()) % map.shops.size();
                ActNeighborMap.ShopInfo info = map.shops.get(index);
                // grabbing is set before requestGrab, so later shake messages start no further grab
                // until it is cleared.
                if (info != null && !map.grabbing) {
                    map.grabbing = true;
                    map.requestGrab(info);
                    // The sound plays only when a new grab actually starts. A shake during a
                    // running grab stays silent.
                    map.soundPool.play(map.grabSoundId, 1f, 1f, 0, 0, 1f);
                }
            } else { // 附近没店铺,提示没店铺啦
                Toast.makeText(map.getBaseContext(), "附近没有店铺", Toast.LENGTH_LONG).show();
            }
            break;
        default:
            break;
        }
    }
}
