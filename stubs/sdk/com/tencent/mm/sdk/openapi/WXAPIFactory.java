// Stand-in for the WeChat SDK (billing, not available here): WeChat is not installed, so nothing is
// sent or paid; a test's own call to setInstalledForTest lets requests through (and records them).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	private static boolean installedForTest;
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	public static void setInstalledForTest(boolean installed) {
		installedForTest = installed;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installedForTest;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installedForTest;
			}

			@Override
			public int getWXAppSupportAPI() {
				return installedForTest ? 0x22000001 : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installedForTest)
					return false;
				sent.add(req);
				return true;
			}
		};
	}
}
