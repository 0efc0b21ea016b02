/*
 * Watches the score field of ActPayTicketPay. Any change unchecks scoreCheck. An entry that can be
 * parsed is scaled, rounded and passed to applyScore, while an empty entry or a lone dot only
 * shows a toast.
 */
package com.zaltatra.milai.ui.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * 分数输入框发生变化的处理事件
 */
class ScoreInputWatcher implements TextWatcher {

final ActPayTicketPay payActivity;

ScoreInputWatcher(ActPayTicketPay payActivity) {
	this.payActivity = payActivity;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	payActivity.scoreCheck.setChecked(false);
}

@Override
public void afterTextChanged(Editable s) {
	payActivity.scoreCheck.setChecked(false);
	String value = s.toString();
	if (value.length() > 0 && !value.equals(".")) {
		// Scaled by 100 and rounded like the pay amount, e.g. "2.5" gives 250 before applyScore.
		int score = Math.round(Float.parseFloat(value) * 100);
		payActivity.applyScore(score);
	} else {
		Toast.makeText(payActivity.getBaseContext(), "请输入合法数字字符",
				Toast.LENGTH_LONG).show();
	}
}
}
