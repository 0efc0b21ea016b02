/*
 * Declares the authorization contract: a caller passes a Context that carries the callbacks and
 * the platform to authorize; authorize reports to a UMAuthListener, while authorizeClient reports
 * to a SocializeClientListener instead.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 
 * @function 授权相关的Service.
 */
public interface AuthService {
    /**
     * 授权验证操作
     * 
     * @param context
     *            承载授权回调的Context对象
     * @param platform
     *            要授权的平台
     * @param listener
     *            授权回调监听器,SocializeListeners.UMAuthListener
     */
    public void authorize(Context context, SnsPlatform platform, SocializeListeners.UMAuthListener listener);
    
    public void authorizeClient(Context context, SnsPlatform platform,
            SocializeListeners.SocializeClientListener listener);
}
