/*
 * Declares a single like action whose outcome goes to a client listener.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

public interface LikeService {
    public void like(Context context, SocializeListeners.SocializeClientListener listener);
}
