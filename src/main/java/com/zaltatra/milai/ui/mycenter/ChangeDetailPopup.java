/*
 * Full-screen popup with one text field for editing a single profile field, chosen by mode: 1
 * nickname, 3 real name, 6 email, 7 address, 8 signature. The constructor inflates the layout,
 * fills in the current value, and sets the title and hint for the mode. PopupClickListener sends
 * the left button to dismiss and the right button to submit. submit rejects empty text with a
 * toast; otherwise it starts a SaveDetailTask, which reads this popup's mode and the entered value
 * to build the request, and closes the popup when the server accepts it.
 */
package com.zaltatra.milai.ui.mycenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.milai.R;

/**
 * 修改个人详情的popupwindow
 * 
 */
public class ChangeDetailPopup extends PopupWindow {

	private View contentView; // 菜单内容，用于读取控件使用
	
	/**
	 * Field selector read by PopupClickListener and SaveDetailTask. Any value other than 1, 3, 6,
	 * 7 or 8 leaves the title and hint at their layout defaults, and the save then posts only uid.
	 */
	int mode = 0;
	
	FragmentActivity activity; // 父activity
	
	private EditText input;
	
	/**
	 * Field initializers run after super() and before the rest of the constructor body, so this
	 * listener exists when the two buttons are wired below.
	 */
	private View.OnClickListener clickListener = new PopupClickListener(this);

	/**
	 * 构造器，建立与父activity的联系
	 * @param parent
	 */
	public ChangeDetailPopup(FragmentActivity parent, String value, int mode) {
		
		super(parent);
		
		this.activity = parent;
		this.mode = mode;
		
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.layout_popup_change_personaldetail, null);
		setContentView(contentView);
		
		TextView title = (TextView) contentView.findViewById(R.id.tv_title);//标题
		TextView tag = (TextView) contentView.findViewById(R.id.tv_tag);//提示
		
		Button btnLeft = (Button) contentView.findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(clickListener);
		
		Button btnRight = (Button) contentView.findViewById(R.id.btn_right);
		btnRight.setOnClickListener(clickListener);
		
		input = (EditText) contentView.findViewById(R.id.et_change);
		input.setText(value);
		InputMethodManager inputMgr = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the soft keyboard instead of explicitly showing it, so whether the keyboard
		// appears depends on its state at that moment.
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		if(this.mode == 1){
			title.setText("修改昵称");
			tag.setText("*请输入昵称");
		} else if(this.mode == 3){
			title.setText("修改姓名");
			tag.setText("*请输入姓名");
		} else if(this.mode == 6){
			title.setText("修改邮箱");
			tag.setText("*请输入邮箱");
		} else if(this.mode == 7){
			title.setText("修改地址");
			tag.setText("*请输入地址信息");
		} else if(this.mode == 8){
			title.setText("修改签名");
			tag.setText("*请输入签名,100字以内");
		}
		
		setupWindow();
	}

	/**
	 * The type argument is not read; SaveDetailTask takes the mode from this popup directly.
	 */
	final void submit(int type){
		String value = input.getText().toString();
		// Only an empty string is rejected here; text made only of spaces passes and is sent.
		if(value == null || value.length() == 0){
			Toast.makeText(activity, "输入不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		new SaveDetailTask(this, activity, R.string.loading, R.string.failed, false, true, false, value).execute();
	}

	void setupWindow() {
		// FILL_PARENT for both width and height makes the popup cover the whole window. The
		// 0x0a000000 ARGB background is black at alpha 0x0a out of 0xff, which is nearly
		// transparent. Focusable lets the EditText receive typing.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x0a000000);
		this.setBackgroundDrawable(dw);
	}


}
