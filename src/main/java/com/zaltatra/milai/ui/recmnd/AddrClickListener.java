package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;

/** The shop page's address row opens a map at the shop; the phone row opens the call dialog. */
class AddrClickListener implements View.OnClickListener {
	final FragAddrPage fragment;

	AddrClickListener(FragAddrPage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_tel) {
			fragment.createTelDialog();
		} else if (fragment.shopInfo != null) {
			try {
				Uri uri = Uri.parse("geo:" + fragment.shopInfo.getLat() + "," + fragment.shopInfo.getLon()
						+ "?q=" + Uri.encode(fragment.shopInfo.getAddress()));
				fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Toast.makeText(fragment.getActivity(), "您没有安装任何地图APP哦！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
