/*
 * Handles a choice in the gender dialog's radio group. Male stores pending gender 0, female stores
 * 1, and any other id stores nothing. The dialog is dismissed after every check change.
 */
package com.zaltatra.milai.ui.mycenter;

import android.widget.RadioGroup;

import com.zaltatra.milai.R;

class SexCheckListener implements RadioGroup.OnCheckedChangeListener{

    final ActMyInfoDetail detail;

    SexCheckListener(ActMyInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_male) {
            detail.setPendingGender(0);
        } else if (checkedId == R.id.radio_female) {
            detail.setPendingGender(1);
        }
        detail.genderDialog.dismiss();
    }
}
