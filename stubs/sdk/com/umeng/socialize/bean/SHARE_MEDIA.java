// Stand-in for the share/sign-in SDK (not available here): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, DOUBAN, RENREN, SMS, EMAIL, TENCENT, WEIXIN, WEIXIN_CIRCLE
}
