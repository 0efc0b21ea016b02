/*
 * Uploads a bitmap as the user's avatar through MemberApi in the background and, on success,
 * stores the returned picture path for the signed-in user and shows it in ActMyCenter's avatar
 * view. runInBackground delegates to fetchAvatar, and onResult delegates to handleUploadResult.
 */
package com.zaltatra.milai.ui.mycenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.UserAvatarImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.MemberApi;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadTask extends BaseNetTask<JSONObject> {
	final ActMyCenter center;
	final Bitmap bitmap;
	AvatarUploadTask(ActMyCenter center, Activity activity, int progressMessageResId,
			int errorMessageResId, boolean showProgress,
			boolean showError, boolean cancelable, Bitmap bitmap) {
		super(activity, progressMessageResId, errorMessageResId, showProgress, showError,
				cancelable);
		this.center = center;
		this.bitmap = bitmap;
	}

	@Override
	protected void onResult(Exception e, JSONObject result) {
		handleUploadResult(e, result);
	}

	@Override
	protected JSONObject runInBackground() throws Exception {
		return fetchAvatar();
	}
	
	protected JSONObject fetchAvatar() throws Exception {
		return MemberApi.getInstance().uploadAvatar(this.bitmap);
	}
	
	/**
	 * Returns on any exception before it reads result. The profile stores the raw "picture" value,
	 * while the view gets it through ImageUtils.getImageUrl. A missing "picture" or "thumbnail"
	 * key throws JSONException before updatePic, which leaves the profile and the view unchanged.
	 */
	protected void handleUploadResult(Exception e , JSONObject result) {
		if (e != null) {
			return;
		}
		try {
			String picture = ImageUtils.getImageUrl(result.getString("picture"));
			String thumbnail = ImageUtils.getImageUrl(result.getString("thumbnail"));
			UserProfileDao.getInstance().updatePic(center,
					AppPrefs.getUserIdStr(), result.getString("picture"));
			
			UserAvatarImageView avatarIv = (UserAvatarImageView) center.findViewById(R.id.user_avatar);
			avatarIv.setAvatarUrl(picture);
		} catch (JSONException parseError) {
			parseError.printStackTrace();
		}	
	}
}
