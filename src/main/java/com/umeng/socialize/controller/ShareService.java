/*
 * Declares the sharing entry points: sharing given text and a target URL with a message, sharing
 * to a chosen platform, sharing directly to a platform, and switching sharing on or off for an
 * Activity. Post results go to SnsPostListener callbacks.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface ShareService {
    public void shareWithContent(Context context, String text,
            String targetUrl, UMShareMsg umsg, SocializeListeners.SnsPostListener listener);

    public void share(Context context, SnsPlatform platform,
            SocializeListeners.SnsPostListener snsPostListener);
    
    public void shareDirect(Context context, SnsPlatform mPlatform, SocializeListeners.SnsPostListener listener);

    public void enableShare(Activity activity, boolean isPerfomShare);

}
