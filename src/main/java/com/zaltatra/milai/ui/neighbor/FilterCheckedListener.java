/*
 * Maps a radio selection to the activity's filterValue and reloads the neighbor list. rb_shop_net
 * sets 1, rb_shop_near sets 2, and any other id changes nothing. The value is assigned before
 * loadNeighbors(true) so that the reload reads the new filter.
 */
package com.zaltatra.milai.ui.neighbor;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaltatra.milai.R;

class FilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ActNeighborList list;
    
    FilterCheckedListener(ActNeighborList list) {
        super();
        this.list = list;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Bundle b = new Bundle();

        RadioButton rbNear = (RadioButton) group.getChildAt(0);
        RadioButton rbNet = (RadioButton) group.getChildAt(1);

        if (checkedId == R.id.rb_shop_net) {
            b.putInt("filter", 1);
            list.filterValue = 1;
            list.loadNeighbors(true);
        } else if (checkedId == R.id.rb_shop_near) {
            b.putInt("filter", 2);
            list.filterValue = 2;
            list.loadNeighbors(true);
        }
    }
}
