/*
 * Shows one food item: its name in three places, its description and its picture, with back and
 * share buttons and a clickable image. The FoodInfo and the click listener are plain fields set
 * through createInstance and setViewClickListener, not kept in the arguments. A fragment recreated
 * by the framework therefore starts with neither and shows only the layout's values.
 */
package com.zaltatra.milai.ui.recmnd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.model.FoodInfo;

public class FragFood extends Fragment {
	
    FoodInfo info;

	private TextView contentView;
	
	ItemClickListener listener;

    /**
     * View listeners
     *             back button, share button
     */
    private View.OnClickListener buttonListener = new FoodButtonListener(this);

    /**
     * ImageView click listener.
     */
    private View.OnClickListener imageListener = new FoodImageListener(this);
	public void setInfo(FoodInfo info) {
		this.info = info;
	}

	/**
	 * Adapter3rdPageHrztl calls this with the FoodInfo built from the cursor row for the page.
	 */
	public static FragFood createInstance(FoodInfo info) {
		FragFood fragFood = new FragFood();
		fragFood.setInfo(info);
		return fragFood;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
    /**
     * 
     *　Set click listener
     */
	public void setViewClickListener(ItemClickListener listener) {
		this.listener = listener;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.taste_3rd_page_rcmnd_food,
				container, false);

        View backBtn = view.findViewById(R.id.btn_left);
        backBtn.setOnClickListener(buttonListener);
		
		TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		
		LoadableImageView imgView = (LoadableImageView) view
				.findViewById(R.id.img_food);
		
		TextView foodName = (TextView) view.findViewById(R.id.tv_food_name);
		TextView foodName2 = (TextView) view.findViewById(R.id.tv_food_line);
		contentView = (TextView) view.findViewById(R.id.tv_food_context);

		// With no info, the name, title and description keep their layout text, and the image is
		// given no address.
		if (info != null) {
			foodName.setText(info.getName());
			foodName2.setText(info.getName());
			titleView.setText(info.getName());
			contentView.setText(info.getContent());
			imgView.setImageUri(ImageUtils.toUri(info.getPicture()));
		}
			
		// share
		Button shareBtn = (Button) view.findViewById(R.id.btn_right);
		shareBtn.setBackgroundResource(R.drawable.bg_btn_share);
		// The back and share buttons share buttonListener, while the image has its own listener.
		shareBtn.setOnClickListener(buttonListener);
		
		// 点击图片
		imgView.setOnClickListener(imageListener);

		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
