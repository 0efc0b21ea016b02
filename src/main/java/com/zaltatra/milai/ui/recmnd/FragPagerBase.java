/*
 * Gives the recommendation pages one text-page layout and one click handler for its title buttons.
 * A subclass's onCreateView calls createTextPage, which fills the title, head, text and picture,
 * registers this fragment on the left and right buttons, and keeps head plus text as the share
 * subject along with the picture. onClick sends the left button to clickListener.onBack and any
 * other view to onShare. So clickListener must be set before a button is tapped.
 */
package com.zaltatra.milai.ui.recmnd;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.milai.R;

/**
 * Base of the recommendation pages. The text pages build their view with createTextPage, whose
 * back and share buttons go to clickListener.
 */
public class FragPagerBase extends Fragment implements View.OnClickListener {
	/**
	 * Assigned by each subclass's setViewClickListener.
	 */
	ItemClickListener clickListener;
	private String shareSubject;
	private String sharePicture;

	final View createTextPage(LayoutInflater inflater, ViewGroup container, String title,
			String picture, String head, String text) {
		View view = inflater.inflate(R.layout.recmnd_text_page, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(title);
		((TextView) view.findViewById(R.id.tv_page_head)).setText(head);
		((TextView) view.findViewById(R.id.tv_page_text)).setText(text);
		((LoadableImageView) view.findViewById(R.id.img_page)).setImageUri(ImageUtils.toUri(picture));
		view.findViewById(R.id.btn_left).setOnClickListener(this);
		Button shareBtn = (Button) view.findViewById(R.id.btn_right);
		shareBtn.setBackgroundResource(R.drawable.bg_btn_share);
		shareBtn.setOnClickListener(this);
		shareSubject = head + "：" + text;
		sharePicture = picture;
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			clickListener.onBack();
		} else {
			clickListener.onShare(shareSubject, sharePicture);
		}
	}
}
