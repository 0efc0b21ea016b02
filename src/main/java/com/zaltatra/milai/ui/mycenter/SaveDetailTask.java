/*
 * Sends one edited text field from ChangeDetailPopup to the edit-member-info endpoint and handles
 * the reply. buildRequest maps the popup's mode to a JSON key (1 name, 3 realname, 6 email, 7
 * address, 8 signature), adds the stored user id, and posts it. On result 1, handleResult closes
 * the popup. For mode 1 it also writes the new nickname into the local profile store. It then
 * makes the detail screen reload from the network. On any other result it shows the server's msg,
 * centered.
 */
package com.zaltatra.milai.ui.mycenter;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.net.HttpClient;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.User;

import org.json.JSONException;
import org.json.JSONObject;

class SaveDetailTask extends BaseNetTask<JSONObject> {

    final ChangeDetailPopup popup;
    final String value;

    SaveDetailTask(
            ChangeDetailPopup popup,
            Activity activity,
            int loadingId,
            int failMsgId,
            boolean showloading,
            boolean displayError,
            boolean cancelable,
            String value
    ) {
        super(activity, loadingId, failMsgId, showloading, displayError, cancelable);
        this.popup = popup;
        this.value = value;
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
        // Each mode adds at most one key, and an unrecognised mode posts uid alone.
        JSONObject params = new JSONObject();
        params.put("uid", AppPrefs.getUserIdStr());
        if (popup.mode == 1) {
            params.put("name", value);
        }
        if (popup.mode == 3) {
            params.put("realname", value);
        }
        if (popup.mode == 6) {
            params.put("email", value);
        }
        if (popup.mode == 7) {
            params.put("address", value);
        }
        if (popup.mode == 8) {
            params.put("signature", value);
        }
        return HttpClient.getInstance().postJson(ApiUrls.getEditMemberInfoUrl(), params, false);
    }

    protected void handleResult(Exception e, JSONObject result) {
        // If the request threw or the reply was null, this method does nothing and the popup stays
        // open.
        if (e == null) {
            if (result != null) {
                try {
                    if (result.getInt("result") == 1) {
                        popup.dismiss();
                        if (popup.mode == 1) {
                            // Only the nickname is mirrored into the local profile; the other
                            // modes rely on the network reload below to update the screen.
                            User user = UserProfileDao.getInstance().getByUserId(
                                    popup.activity,
                                    AppPrefs.getUserIdStr()
                            );
                            user.setName(value);
                            UserProfileDao.getInstance().saveProfile(popup.activity, user);
                        }
                        // The screen is reached through the static ActMyInfoDetail.getInstance()
                        // rather than through a held reference, so that instance must exist when
                        // the reply arrives.
                        ActMyInfoDetail.getInstance().reGetChangeDetailFromNet();
                    } else {
                        // A failure reply without msg gives no feedback at all, and the popup
                        // stays open for another try.
                        if (result.has("msg")) {
                            String msg = result.getString("msg");
                            Toast toast = Toast.makeText(popup.activity, msg, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                } catch (JSONException parseError) {
                    // Reached when the reply has no integer result key or its msg cannot be read
                    // as a string.
                    Toast toast = Toast.makeText(popup.activity, "数据解析错误", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }
}
