/*
 * Background task that fetches one member's profile through MemberApi and copies its fields into
 * the public fields of the ActMyInfoDetail screen. runInBackground delegates to fetchMemberInfo,
 * and onResult delegates to applyMemberInfo. After every field is assigned, the screen is asked to
 * redraw itself.
 */
package com.zaltatra.milai.ui.mycenter;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.api.MemberApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMemberInfoTask extends BaseNetTask<JSONObject> {
    final String userId;
    final ActMyInfoDetail detail;

    LoadMemberInfoTask(
            ActMyInfoDetail detail,
            Activity activity,
            int loadingId,
            int failMsgId,
            boolean showloading,
            boolean displayError,
            boolean cancelable,
            String userId
    ) {
        super(activity, loadingId, failMsgId, showloading, displayError, cancelable);
        this.detail = detail;
        this.userId = userId;
    }
    @Override
    protected void onResult(Exception e, JSONObject result) {
        applyMemberInfo(e, result);
    }

    @Override
    protected JSONObject runInBackground() throws Exception {
        return fetchMemberInfo();
    }

    protected JSONObject fetchMemberInfo() throws Exception {
        return MemberApi.getInstance().getMemberInfo(userId);
    }

    protected void applyMemberInfo(Exception e, JSONObject result) {
        try {
            // If the fetch threw or returned null, this method changes nothing and shows no toast.
            if (result != null && e == null) {
                // Every key is read with getString or getInt, so each one must be present. The
                // first missing key throws JSONException, which skips the remaining assignments
                // and refreshUserInfo; fields assigned before that point keep their new values.
                // The result is a toast.
                JSONObject memberInfo = result.getJSONObject("memberInfo");
                detail.nick = memberInfo.getString("name");
                detail.tel = memberInfo.getString("tel");
                detail.realName = memberInfo.getString("realname");
                detail.gender = memberInfo.getInt("sex");
                // sex 0 maps to 男 and sex 1 maps to 女. Any other value updates gender but leaves
                // genderText as it was.
                if (detail.gender == 0) {
                    detail.genderText = "男";
                } else if (detail.gender == 1) {
                    detail.genderText = "女";
                }
                detail.birthdayText = memberInfo.getString("birthdate");
                detail.email = memberInfo.getString("email");
                detail.address = memberInfo.getString("address");
                detail.signature = memberInfo.getString("signature");
                // This runs only after every field has been set, so a parse failure never triggers
                // a redraw.
                detail.refreshUserInfo();
            }
        }  catch (JSONException parseError) {
            Toast.makeText(
                    detail.getBaseContext(),
                    "获取用户详情失败。。。", Toast.LENGTH_LONG).show();
        }
    }
}
