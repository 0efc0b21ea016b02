/*
 * Handles the two buttons of MainActivity's grab dialog. Both buttons close grabDialog, and only
 * the left one then opens the neighbor list.
 */
package com.zaltatra.milai.ui;

import android.content.Intent;
import android.view.View;

import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.neighbor.ActNeighborList;

class DialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    DialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.bt_dialog_left:
                // The dialog is dismissed before the next screen starts. The list opens with
                // takeaway=1, as the menu's order-dish entry does, but without that entry's
                // location check.
                activity.grabDialog.dismiss();
                intent = new Intent();
                intent.setClass(activity, ActNeighborList.class);
                intent.putExtra("takeaway", 1);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.bt_dialog_right:
                activity.grabDialog.dismiss();
                break;
        }

    }
}
