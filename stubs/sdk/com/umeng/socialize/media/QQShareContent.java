// Stand-in for the share/sign-in SDK (not available here): QQ share content under the SDK's
// obfuscated setters: c(content), a(title), b(target url), a(image).
package com.umeng.socialize.media;

public class QQShareContent extends UMediaObject {
	public String content;
	public String title;
	public String targetUrl;
	public UMImage image;

	public void c(String content) {
		this.content = content;
	}

	public void a(String title) {
		this.title = title;
	}

	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void a(UMImage image) {
		this.image = image;
	}
}
