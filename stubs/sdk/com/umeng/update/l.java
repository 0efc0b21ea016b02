// Stand-in for the update SDK (no update server here), obfuscated name: the update result listener.
package com.umeng.update;

public interface l {
	void a(int updateStatus, p updateInfo);
}
