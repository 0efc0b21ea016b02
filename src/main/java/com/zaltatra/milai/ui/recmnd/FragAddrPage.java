/*
 * Shows the shop's name, address, phone number and average price on the address page of the main
 * pager. The page has back and share buttons and clickable address and phone rows. The shop info
 * and the click listener are plain fields set by the adapter before the view is built. When the
 * shop is null, the text views keep their layout values. createTelDialog opens a bottom dialog
 * that shows the number read from the phone text view.
 */
package com.zaltatra.milai.ui.recmnd;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.milai.R;
import com.zaltatra.milai.model.ShopInfo;
import com.zaltatra.milai.model.ShopLike;

public class FragAddrPage extends Fragment {

	/**
	 * 商店的信息
	 */
	ShopInfo shopInfo;

	/**
	 * 商店名
	 */
	TextView shopNameView;

	/**
	 * 电话
	 */
	private TextView telView;
	
	/**
	 * 点击监听器
	 */
	ItemClickListener listener;

    /**
     * addrLayout click listener,
     *                telLayout click listener
     */
    private View.OnClickListener addrClickListener = new AddrClickListener(this);

    /**
     * View listeners
     *             back button, right button
     */
    private View.OnClickListener actionClickListener = new ActionClickListener(this);

	/**
	 * This constructor stays empty and public so the framework can recreate the fragment. A
	 * recreated fragment has no shop info, because the shop info is not kept in the arguments.
	 */
	public FragAddrPage() {
		
	}
	
	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.taste_addr_page, container,
				false);
		LinearLayout addrLayout = (LinearLayout) view
				.findViewById(R.id.ll_addr);
		LinearLayout telLayout = (LinearLayout) view
				.findViewById(R.id.ll_tel);

		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.shop_info));
		
		shopNameView = (TextView) view
				.findViewById(R.id.tv_shop_name);
		TextView addrView = (TextView) view
				.findViewById(R.id.tv_shop_addr);
		telView = (TextView) view.findViewById(R.id.tv_shop_tel);
		TextView priceView = (TextView) view
				.findViewById(R.id.tv_av_price);
		
		addrLayout.setOnClickListener(addrClickListener);
		telLayout.setOnClickListener(addrClickListener);
		//back
		View backBtn = view.findViewById(R.id.btn_left);
		backBtn.setOnClickListener(actionClickListener);
		
		if (shopInfo != null) {
			shopNameView.setText(shopInfo.getShopName());
			addrView.setText(shopInfo.getAddress());
			telView.setText(shopInfo.getTelephone());
			// The average price fills the placeholder in the average_price string resource.
			priceView.setText(getString(R.string.average_price,
					shopInfo.getAveragePrice()));
			
			long msgId = shopInfo.getMessageId();
			getActivity().managedQuery(ShopLike.contentUri2, null,
					"_id=?",
					new String[] { String.valueOf(msgId) }, null);
		}
		
		//share
		Button rightBtn = (Button) view.findViewById(R.id.btn_right);
		// The title bar's right button serves as the share button by taking the share background.
		rightBtn.setBackgroundResource(R.drawable.bg_btn_share);
		rightBtn.setOnClickListener(actionClickListener);
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * Needs onCreateView to have run, because the number comes from telView. The text is trimmed,
     * so a number with surrounding spaces shows without them.
     */
    protected void createTelDialog(){
        //init view
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_dialog_tel, null);
        LinearLayout dialogLayout = (LinearLayout) view.findViewById(R.id.ll_tel);

        TextView dailogTextView = (TextView) view.findViewById(R.id.tv_dialog);
        String tele = telView.getText().toString().trim();
        dailogTextView.setText(tele);

        dialog.setContentView(view);
        dialog.show();

        // 设置window属性
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        // The dialog spans the full display width and is half as tall. For example, a 720 pixel
        // wide display gives a 720 by 360 dialog anchored to the bottom.
        attrs.width = d.getWidth();
        attrs.height = attrs.width / 2;
        dialog.getWindow().setAttributes(attrs);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialogLayout.setOnClickListener(new TelDialogClickListener(this, dialog));
    }
    /**
     * 
     *　Set click listener
     */
	public void setViewClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

}
