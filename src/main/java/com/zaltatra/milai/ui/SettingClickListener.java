/*
 * Click handler for the settings screen that acts on the clicked view's id. It can open the
 * passport or about screen with a slide transition, go back, ask to confirm cache clearing, check
 * for updates, or build share content. The sina and tencent binding ids are matched but do
 * nothing, and unknown ids fall through without action.
 */
package com.zaltatra.milai.ui;

import android.content.Intent;
import android.view.View;

import com.zaltatra.core.ui.ActAboutUs;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.mycenter.ActCatePassport;
import com.umeng.socialize.media.QQShareContent;

/**
 * Setting layout click listener
 * 
 */
class SettingClickListener implements View.OnClickListener {

	final ActSetting settingActivity;
	
	/**
	 * Constructor
	 */
	SettingClickListener(ActSetting setting) {
		this.settingActivity = setting;
	}
	
	@Override
	public void onClick(View v) {
		// One Intent is created per click; only the two screen-opening branches use it.
		Intent intent = new Intent();
		int id = v.getId();

		if (id == R.id.rl_my_cat_passport) { // 我的吃货证
			intent.setClass(settingActivity, ActCatePassport.class);
			settingActivity.startActivity(intent);
			settingActivity.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		} else if (id == R.id.rl_about) { // 关于我们
			intent.setClass(settingActivity, ActAboutUs.class);
			settingActivity.startActivity(intent);
			settingActivity.overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		} else if (id == R.id.btn_back) { // 返回
			settingActivity.finishAndAni();
		} else if (id == R.id.rl_clear) { // 清除缓存
			settingActivity.showClearCacheDialog();
		} else {
			if (id == R.id.btn_toggle_sina
					|| id == R.id.rl_bind_sina) {
				// sina 绑定：无操作
			} else if (id == R.id.btn_toggle_tencent
					|| id == R.id.rl_bind_tencent){
				// qq 绑定：无操作
			} else if (id == R.id.rl_check_update) { //版本更新

				settingActivity.checkUpdate();

			} else if (id == R.id.rl_share_to_friend) { //分享给朋友
				// The share text is the localized invitation string followed by
				// ImageUtils.getShareLink(). It is used both for the general share and as the
				// QQ-specific content text.
				String shareText = settingActivity.getString(R.string.txt_share_to_friend)
					+ ImageUtils.getShareLink();
				settingActivity.mController.a(shareText);

				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.c(shareText);
				qqShareContent.a("食享");
				qqShareContent.b("http://www.appshare.example/web/appdownload.html");
				settingActivity.mController.a(qqShareContent);

				settingActivity.mController.a(settingActivity, false);
			}

		}
	}

}
