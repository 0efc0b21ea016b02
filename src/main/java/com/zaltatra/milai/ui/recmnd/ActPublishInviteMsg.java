package com.zaltatra.milai.ui.recmnd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.milai.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen for editing and sending a share message of at most 140 characters. The title depends on
 * the "type" extra: 1 shows the Tencent title and any other value shows the Sina title.
 */
public class ActPublishInviteMsg extends ActSSOShare {

	/**
	 * 分享的内容, 默认为空
	 */
	String subject = null;

	/**
	 * 配图，默认为空
	 */
	private String picUri = null;

	/**
	 * TextView，显示140字中剩余的字数
	 */
	TextView limitText;

	/**
	 * 输入的评论
	 */
	EditText contentEdit;
	/**
	 * 分享类型, 1为腾讯, 其余为新浪
	 */
	private int shareType;

	/**
	 * Stays -1 when the intent carries no "msg_id".
	 */
	private long msgId = -1;

	// 显示经纬度
	private double shareLon;
	private double shareLat;

	/**
	 * 更新字数, 限制在140个以内
	 */
	private TextWatcher textWatcher = new ContentTextWatcher(this);
	private View.OnClickListener clickListener = new PublishClickListener(this);
	
	protected CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_publish_invite_msg);

		// 标题
		TextView header = (TextView) findViewById(R.id.tv_title);
		
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.ll_title_right);
		// 显示还能写的字数
		limitText = (TextView) findViewById(R.id.tv_limit);
		// 输入的文本框
		contentEdit = (EditText) findViewById(R.id.et_content);

		// 发送该消息
		Button sendButton = (Button) findViewById(R.id.btn_send);
		// 取消分享
		ImageView cancelButton = (ImageView) findViewById(R.id.btn_cancle);
		cancelButton.setOnClickListener(clickListener);

		rightLayout.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);

		Intent intent = getIntent();
		msgId = intent.getLongExtra("msg_id", -1);

		// 推荐的消息, 默认为空
		if (intent.hasExtra("subject")) {
			subject = intent.getStringExtra("subject");
		}
		// A missing "type" extra gives 0, which takes the Sina branch.
		shareType = intent.getIntExtra("type", 0);
		// 根据分享类型显示标题
		if (shareType == 1) {
			header.setText(getString(R.string.share_to_tencent));
		} else {
			header.setText(getString(R.string.share_to_sina));
		}

		// 显示消息
		contentEdit.setText(subject);
		// 设置监听器
		contentEdit.addTextChangedListener(textWatcher);

		// 配图, 默认为空
		if (intent.hasExtra("pic_uri")) {
			picUri = intent.getStringExtra("pic_uri");
		}

		// 设置经纬度
		if (intent.hasExtra("share_lon")) {
			// Each coordinate stays 0.0 when its extra is missing.
			shareLon = intent.getDoubleExtra("share_lon", 0);
		}
		if (intent.hasExtra("share_lat")) {
			shareLat = intent.getDoubleExtra("share_lat", 0);
		}
		// 更新字数
		updateCount();
		// 将光标移到最后
		moveCursorToEnd();
	}

	/**
	 * Counts the trimmed text, so leading and trailing spaces do not use up the 140. For example,
	 * 130 characters shows "10". When the text is too long, the counter shows "0" and the text is
	 * cut to its first 140 characters. The setText call fires the TextWatcher again.
	 */
	void updateCount() {
		String inputText = contentEdit.getText().toString().trim();
		int len = inputText.length();
		int over = len - 140;
		if (over <= 0) {
			limitText.setText("" + (140 - len));
		} else {
			limitText.setText("0");
			contentEdit.setText(inputText.substring(0, 140));
		}
	}

	/**
	 * Puts the cursor after the last character so typing continues the prefilled subject. It runs
	 * after updateCount because updateCount may replace the text. Only Spannable text can hold a
	 * selection.
	 */
	private void moveCursorToEnd() {
		CharSequence text = contentEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
}
