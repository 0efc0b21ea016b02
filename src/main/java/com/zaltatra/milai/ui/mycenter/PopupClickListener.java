/*
 * Click handler shared by both buttons of a ChangeDetailPopup: the left button dismisses it, the
 * right button submits with the popup's mode, and clicks on any other view are ignored.
 */
package com.zaltatra.milai.ui.mycenter;

import android.view.View;

import com.zaltatra.milai.R;

class PopupClickListener implements View.OnClickListener {
    final ChangeDetailPopup popup;
    PopupClickListener(ChangeDetailPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                popup.dismiss();
                break;
            case R.id.btn_right:
                popup.submit(popup.mode);
                break;
        }
    }
}
