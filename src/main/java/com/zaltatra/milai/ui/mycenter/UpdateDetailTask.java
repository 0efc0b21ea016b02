/*
 * Posts a gender change (type 4) or birthday change (type 5) from ActMyInfoDetail to the
 * edit-member-info endpoint. On result 1 it makes the screen reload its details from the network.
 * The value is read from the screen through getPendingGender or getBirthdayString when the
 * background step runs, not when the task is created. A failure reply shows the server's msg,
 * centered.
 */
package com.zaltatra.milai.ui.mycenter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateDetailTask extends BaseNetTask<JSONObject> {

    final ActMyInfoDetail detail;
    final int type;

    UpdateDetailTask(
            ActMyInfoDetail detail,
            Activity activity,
            int loadingId,
            int failMsgId,
            boolean showloading,
            boolean displayError,
            boolean cancelable,
            int type
    ) {
        super(activity, loadingId, failMsgId, showloading, displayError, cancelable);
        this.detail = detail;
        this.type = type;
    }

    @Override
    protected void onResult(Exception e, JSONObject data) {
        handleResult(e, data);
    }

    @Override
    protected JSONObject runInBackground() throws Exception {
        return buildRequest();
    }

    protected JSONObject buildRequest() throws Exception {
        JSONObject params = new JSONObject();
        params.put("uid", AppPrefs.getUserIdStr());
        // 4：性别，5：生日
        if (type == 4) {
            params.put("sex", detail.getPendingGender());
        }
        if (type == 5) {
            String birthday = detail.getBirthdayString();
            // Logs the exact birthdate string that is about to be sent, under the ActMyInfoDetail
            // tag.
            Log.d("ActMyInfoDetail", birthday);
            params.put("birthdate", birthday);
        }
        return HttpClient.getInstance().postJson(ApiUrls.getEditMemberInfoUrl(), params, false);
    }

    protected void handleResult(Exception e, JSONObject result) {
        // If the request threw or the reply was null, this method leaves the screen unchanged and
        // shows nothing.
        if (e == null) {
            if (result != null) {
                try {
                    if (result.getInt("result") == 1) {
                        detail.reGetChangeDetailFromNet();
                    } else {
                        if (result.has("msg")) {
                            String msg = result.getString("msg");
                            // The detail activity itself serves as the Context for the toast.
                            Toast toast = Toast.makeText(detail, msg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                } catch (JSONException parseError) {
                    // Reached when the reply lacks an integer result key or its msg cannot be read
                    // as a string.
                    Toast toast = Toast.makeText(detail, "数据解析错误", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }
}
