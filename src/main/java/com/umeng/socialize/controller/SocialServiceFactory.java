/*
 * Creates UMSocialService controllers around ShareEntity objects held in
 * UMSocialServiceImpl.shareEntityMap, keyed by the app key joined with the service type. An
 * existing entity for the key is reused, so controllers for the same key share one entity.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SocializeType;
import com.umeng.socialize.controller.impl.UMSocialServiceImpl;

/**
 * 
 * 
 * @function 社会化组件中，与获取服务相关的类.
 */
public abstract class SocialServiceFactory {
	
	
	
	 /**
     * 获取服务操作的Controller类。该类提供了对社会化组件服务操作的封装。
     *
     * @param appKey
     *            社会化组件要绑定的应用key
     * @param type
     * 	
     *            服务类型，为null时使用SocializeType.SOCIAL<br/>
     * @return 返回一个Controller类的实例。
     */
	@Deprecated
	public static UMSocialService getService(String appKey,SocializeType type) {
		if(type == null){
			type = SocializeType.SOCIAL;
		}

		UMSocialService controller = null;
		// The key is a string concatenation, so a null appKey becomes the text "null" followed by
		// the type name.
		String key = appKey+type;
		
		// 多个客户端复用一个shareEntity
		if(UMSocialServiceImpl.shareEntityMap.containsKey(key)) {
			ShareEntity mShareEntity = UMSocialServiceImpl.shareEntityMap.get(key);
			controller = new UMSocialServiceImpl(mShareEntity);
		}
		else {
			String otherKey = appKey+SocializeType.SOCIAL;
			ShareEntity mShareEntity = null;
			// An ANALYTICS request that has no entry of its own reuses the SOCIAL entity for the
			// same app key, cloned with the ANALYTICS type. In every other case a new ShareEntity
			// is built.
			if(type == SocializeType.ANALYTICS && UMSocialServiceImpl.shareEntityMap.containsKey(otherKey)) {
				// 多个客户端复用一个shareEntity
				mShareEntity = UMSocialServiceImpl.shareEntityMap.get(otherKey);
				mShareEntity = ShareEntity.cloneWithType(mShareEntity, type);
				controller = new UMSocialServiceImpl(mShareEntity);
			}else {
				mShareEntity = new ShareEntity(appKey,type);
				controller = new UMSocialServiceImpl(mShareEntity);
			}
		}
		return controller;
	}

    /**
     * Equivalent to getService with a null type, which falls back to SOCIAL.
     */
    public static UMSocialService getDefaultService(String appKey) {
       return SocialServiceFactory.getService(appKey,null);
    }
	
}
