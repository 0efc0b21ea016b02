/*
 * Takes the UserCenterService role when the user-center implementation is unavailable. Both calls
 * ignore their arguments and pass the same fixed message to the owning loader's reportError, so no
 * listener callback or user-info request happens.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

class UnavailableUserCenterService implements UserCenterService {
    
    final UserCenterServiceLoader outer;
    
    UnavailableUserCenterService(UserCenterServiceLoader outer) {
        this.outer = outer;        
    }
    
    @Override
    public void fetchUserCenter(Context context, SocializeListeners.UserCenterListener listener) {
        outer.reportError("init LikeService failed,please add SocialSDK_ucenter.jar file");
    }

    @Override
    public void fetchUserInfo(Context context, int... sinceAndCount) {
        outer.reportError("init LikeService failed,please add SocialSDK_ucenter.jar file");
    }

}
