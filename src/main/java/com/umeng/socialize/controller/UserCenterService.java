/*
 * Declares the user-center lookups: one reports through a listener, and the other takes optional
 * since and count integers.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

public interface UserCenterService {

	public void fetchUserCenter(Context context, SocializeListeners.UserCenterListener listener);

	public void fetchUserInfo(Context context, int... sinceAndCount);

}
