/*
 * Shows the result screen for a won seat: onCreate copies the shop name, serial number, usage
 * guide, coordinates, phone, address and valid date from the launching Intent into the views, and
 * skips each extra that is absent. The phone and address rows become clickable only when their
 * extras exist, and they share one SeatClickListener with the back button. showTelDialog builds a
 * phone dialog anchored to the bottom of the screen from the tel field, so tel must be set before
 * it is called.
 */
package com.zaltatra.milai.scrambleseat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.auth.ActAuthBase;

public class ActScrambleSeatSucc extends ActAuthBase {
	/**
	 * Set only from the "tel" extra. It stays null when that extra is missing, and the phone row
	 * then gets no click listener.
	 */
	String tel = null;
	/**
	 * Both coordinates keep 0 when the launching Intent has no "lat" or "lon" extra.
	 */
	double lon = 0;
	double lat = 0;	 
	private String sn = null;
	String shopName = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.scrambleseat_succ);		
		LayoutUtils.setupTitleBar((LinearLayout)findViewById(R.id.ll_tile));
		Intent i = this.getIntent();
		shopName = null;
		if(i.hasExtra("shopName")){
			shopName = i.getStringExtra("shopName");
		}
		String sn = null;
		if(i.hasExtra("sn")){
			sn = i.getStringExtra("sn");
		}
		String desc = null;
		if(i.hasExtra("desc")){
			desc = i.getStringExtra("desc");
		}
		if(i.hasExtra("lat")){
			lat = i.getDoubleExtra("lat",0);
		}
		if(i.hasExtra("lon")){
			lon = i.getDoubleExtra("lon",0);
		}
		if(i.hasExtra("tel")){
			tel = i.getStringExtra("tel");
			TextView tv = (TextView) findViewById(R.id.tv_shop_tel);
			findViewById(R.id.ll_tel).setOnClickListener(clickListener);
			tv.setText(tel);

		}
		if(i.hasExtra("addr")){
			String addr = i.getStringExtra("addr");
			TextView tv = (TextView) findViewById(R.id.tv_shop_addr);
			findViewById(R.id.ll_addr).setOnClickListener(clickListener);
			tv.setText(addr);			
		}
		if(i.hasExtra("valid_date")){			
			String validDate = i.getStringExtra("valid_date");
			TextView tv = (TextView) findViewById(R.id.tv_valid_date);
			tv.setText(validDate);			
		}		
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		if (shopName != null){
			tv_title.setText(shopName);
		}
		if(sn != null){
			TextView snView = (TextView)findViewById(R.id.tv_sn);
			// Short serial numbers are shown formatted without their first three characters
			if(sn.length()<20){
				// For example, a 12-character serial becomes "SN:" plus formatSn of its last 9
				// characters, and substring(3) needs at least three characters. Serials of 20 or
				// more characters are shown unchanged, with no "SN:" prefix.
				snView.setText("SN:"+StringUtils.formatSn(sn.substring(3)));
			}else{
				snView.setText(sn);
			}
		}
		if(null != desc){					
			TextView descV = (TextView)findViewById(R.id.tv_use_guide);					
			descV.setText(desc);
		}
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
	}
	
	protected void showTelDialog(){
		Dialog buttonDialog;
		buttonDialog = new Dialog(ActScrambleSeatSucc.this,R.style.myDialogTheme);
		buttonDialog.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.layout_dialog_tel, null);
		LinearLayout ll_tel = (LinearLayout)layout.findViewById(R.id.ll_tel);
		TextView tv = (TextView)layout.findViewById(R.id.tv_dialog);
		tv.setText(tel);
		buttonDialog.setContentView(layout);
		buttonDialog.show();
		Display display = this.getWindowManager().getDefaultDisplay();
	    
	    // The attributes are changed after show(). The dialog spans the full display width and its
	    // height is half of that, so a display 1080 pixels wide gives a 1080 by 540 dialog.
	    android.view.WindowManager.LayoutParams p = buttonDialog.getWindow().getAttributes();
	    p.width = display.getWidth();
	    p.height = p.width / 2;
	    
	    buttonDialog.getWindow().setAttributes(p);
	    buttonDialog.getWindow().setGravity(Gravity.BOTTOM);
	    // The phone row inside the dialog is wired only after the window is sized, and
	    // TelDialogListener receives both the activity and the dialog.
	    ll_tel.setOnClickListener(new TelDialogListener(this,buttonDialog));
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when onCreate attaches it, even though it is declared below.
	 */
	private View.OnClickListener clickListener = new SeatClickListener(this);
	
	protected void onResume() {		
		super.onResume();
		com.umeng.analytics.f.b(this);
	}
	
    protected void onPause() {
		super.onPause();
		com.umeng.analytics.f.a(this);
	}
	
}
