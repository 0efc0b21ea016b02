package com.zaltatra.milai.scrambleseat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;

/**
 * Clicks of the seat voucher: back closes, the phone row opens the dial dialog, the address row
 * opens a map app on the shop's position.
 */
class SeatClickListener implements View.OnClickListener {

	final ActScrambleSeatSucc seatSucc;

	SeatClickListener(ActScrambleSeatSucc seatSucc) {
		this.seatSucc = seatSucc;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			seatSucc.finishAndAni();
		} else if (id == R.id.ll_tel) {
			seatSucc.showTelDialog();
		} else if (id == R.id.ll_addr) {
			Uri uri = Uri.parse("geo:" + seatSucc.lat + "," + seatSucc.lon + "?q=" + seatSucc.lat
					+ "," + seatSucc.lon + "(" + seatSucc.shopName + ")");
			try {
				seatSucc.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(seatSucc, "您没有安装任何地图APP哦！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
