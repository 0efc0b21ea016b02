/*
 * Uploads a bitmap as the user's avatar through MemberApi. On success it stores the new picture
 * path in the local profile and shows the large image in the screen's avatar view. runInBackground
 * delegates to uploadAvatar, and onResult delegates to handleAvatarResult.
 */
package com.zaltatra.milai.ui.mycenter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.widget.UserAvatarImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.MemberApi;
import com.zaltatra.milai.data.UserProfileDao;

import org.json.JSONException;
import org.json.JSONObject;

class UploadAvatarTask extends BaseNetTask<JSONObject> {

    final ActMyInfoDetail detail;
    final Bitmap bitmap;

    UploadAvatarTask(
            ActMyInfoDetail detail,
            Activity activity,
            int loadingId,
            int failMsgId,
            boolean showloading,
            boolean displayError,
            boolean cancelable,
            Bitmap bitmap
    ) {
        super(activity, loadingId, failMsgId, showloading, displayError, cancelable);
        this.detail = detail;
        this.bitmap = bitmap;
    }
    @Override
    protected void onResult(Exception e, JSONObject result) {
        handleAvatarResult(e, result);
    }

    @Override
    protected JSONObject runInBackground() throws Exception {
        return uploadAvatar();
    }

    protected JSONObject uploadAvatar() throws Exception {
        return MemberApi.getInstance().uploadAvatar(bitmap);
    }

    protected void handleAvatarResult(Exception e, JSONObject result) {
        // If the upload threw, neither the stored profile nor the avatar view changes.
        if (e == null) {
            // Both picture and thumbnail must be present. A missing key throws JSONException,
            // which skips the store and view updates and only prints the stack trace.
            try {
                String largeUrl = ImageUtils.getImageUrl(result.getString("picture"));
                ImageUtils.getImageUrl(result.getString("thumbnail"));
                // The stored path is the image host plus the raw "picture" value. The view below
                // loads the getImageUrl form.
                UserProfileDao.getInstance().updatePic(detail, AppPrefs.getUserIdStr(),ImageUtils.getImageHost()+result.getString("picture"));
                // The view is looked up by id on the screen each time, and the cast requires
                // R.id.user_avatar to be a UserAvatarImageView.
                UserAvatarImageView img = (UserAvatarImageView) detail.findViewById(R.id.user_avatar);
                img.setAvatarUrl(largeUrl);
            } catch (JSONException parseError) {
                parseError.printStackTrace();
            }
        }
    }
}
