/*
 * Reacts to an update-check status on the settings screen. Status 0 passes updateInfo to
 * UmengUpdateAgent.a. Statuses 1 to 3 show short toasts, with the current version name appended
 * for 1. Any other status is ignored.
 */
package com.zaltatra.milai.ui;

import android.widget.Toast;

import com.zaltatra.core.autoupdate.AppVersion;
import com.umeng.update.UmengUpdateAgent;

/**
 * Check update listener
 * 
 */
class UpdateResultListener implements com.umeng.update.l {
	
	final ActSetting settingActivity;
	
	UpdateResultListener(ActSetting setting) {
		this.settingActivity = setting;
	}
	
	@Override
	public void a(int updateStatus, com.umeng.update.p updateInfo) {

	    switch (updateStatus) {
        case 0: // has update
        	UmengUpdateAgent.a(settingActivity, updateInfo);
            break;
        case 1: // has no update
        	Toast.makeText(settingActivity, "已是最新版本，版本号：" + AppVersion.getVersionName(), 
        			Toast.LENGTH_SHORT).show();
            break;
        case 2: // none wifi
        	Toast.makeText(settingActivity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                    .show();
            break;
        case 3: // time out
        	Toast.makeText(settingActivity, "检查更新超时", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
	}

}
