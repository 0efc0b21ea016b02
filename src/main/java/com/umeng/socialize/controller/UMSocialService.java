/*
 * Combines the authorization, comment, like, share and user-center contracts into one controller
 * type. It adds operations for posting text to platforms, fetching platform data, friends and the
 * user, setting the share trigger and app key, attaching media and callbacks, reading the
 * ShareEntity and config, and removing authorization.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareTrigger;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService extends AuthService,CommentService,LikeService,ShareService,UserCenterService{
	public void postToPlatforms(Context context, SnsPlatform platform, SocializeListeners.MulStatusListener listener,
			String... text);
	public void fetchData(Context context, SnsPlatform platform, SocializeListeners.UMDataListener mDataListener);
	public void fetchFriends(Context context, SocializeListeners.FetchFriendsListener listener, SnsPlatform platform);
	public void fetchUser(Context context, SocializeListeners.FetchUserListener listener);
	public void setShareTrigger(ShareTrigger shareTrigger);
	public void setAppKey(String key);
	public boolean setCallbackListener(CallbackConfig.ICallbackListener listener);
	public boolean addMedia(UMediaObject media);
	public ShareEntity getShareData();
	public void deleteAuthorize(Context context,SocializeListeners.SocializeClientListener listener);
	public SocializeConfig getConfig();
}
