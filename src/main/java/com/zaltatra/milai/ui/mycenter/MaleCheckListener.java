/*
 * Makes a tap anywhere on the male row of the gender dialog check the male radio button in the
 * given RadioGroup.
 */
package com.zaltatra.milai.ui.mycenter;

import android.view.View;
import android.widget.RadioGroup;

import com.zaltatra.milai.R;

class MaleCheckListener implements View.OnClickListener {

	final ActMyInfoDetail detail;
	final RadioGroup group;
	MaleCheckListener(ActMyInfoDetail detail, RadioGroup group) {
		this.detail = detail;
		this.group = group;
	}
	@Override
	public void onClick(View v) {
		this.group.check(R.id.radio_male);
	}

}
