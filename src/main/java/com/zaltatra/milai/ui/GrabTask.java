package com.zaltatra.milai.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.api.ApiUrls;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.auth.ActLogin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a grab for the current user and shows the outcome in MainActivity's grab dialog. A
 * network error, null body, malformed JSON or an answer that shows no dialog clears shakeBusy
 * so the next shake is accepted. With no login it opens the login screen and posts nothing.
 */
class GrabTask extends BaseNetTask<JSONObject> {
    final MainActivity activity;

    GrabTask(MainActivity activity, Activity a, int progressMsg, int exceptionMsg,
            boolean showProgress, boolean showError, boolean cancelable) {
        super(a, progressMsg, exceptionMsg, showProgress, showError, cancelable);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception exception, JSONObject reply) {
        handleResult(exception, reply);
    }

    @Override
    protected JSONObject runInBackground() throws Exception {
        return buildRequest();
    }

    /**
     * The body carries shopId 0, the stored uid and the saved coordinates.
     */
    protected JSONObject buildRequest() throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("shopId", 0);
        msg.put("uid", AppPrefs.getUserIdStr());
        msg.put("lat", AppPrefs.getMyLat());
        msg.put("lon", AppPrefs.getMyLon());

        String uid = AppPrefs.getUserIdStr();
        // With no stored uid the login screen is opened with request code 17 and nothing is posted.
        if (uid.length() == 0) {
            Intent intent = new Intent();
            intent.setClass(activity, ActLogin.class);
            activity.startActivityForResult(intent, 17);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            activity.shakeBusy = false;
            cancel(false);
            return null;
        }
        return HttpClient.getInstance().postJson(ApiUrls.getGrabUrl(), msg, true);
    }

    protected void handleResult(Exception exception, JSONObject jobj) {
        // Stays -1 only if parsing fails. Any result other than 0 or 1 shows no dialog, clears
        // shakeBusy and still refreshes the counter text.
        int result = -1;
        if (exception != null || jobj == null) {
            Toast.makeText(activity, "请检查网络后重试", Toast.LENGTH_LONG).show();
            activity.shakeBusy = false;
            return;
        }
        try {
            JSONObject grabResult = new JSONObject();
            result = jobj.getInt("result");
            switch (result) {
                case 1:
                    grabResult = jobj.getJSONObject("data");
                    int grabLeft = jobj.getInt("grab_left");
                    Log.d("left_result_1", Integer.toString(grabLeft));
                    AppPrefs.saveGrabTimeAndLeft(grabLeft);
                    int grabResultType = grabResult.getInt("type");
                    // Types other than 1 and 2 save the remaining count, show no dialog and clear
                    // shakeBusy.
                    if (grabResultType == 1) {
                        String couponName = grabResult.getString("couponName");
                        activity.showGrabDialog(3, "恭喜你抢到", couponName, "立即用米", "知道了~");
                    } else if (grabResultType == 2) {
                        int bonusPoints = grabResult.getInt("score");
                        // score is in hundredths: 250 becomes "2.5", and 100 becomes "1.0".
                        String points = Float.toString(bonusPoints / 100f);
                        activity.showGrabDialog(2, "恭喜你抢到", points + "米", "立即用米",
                                "知道了~");
                    } else {
                        activity.shakeBusy = false;
                    }
                    break;
                case 0:
                    // grab_left is optional on a miss, unlike on a win where its absence throws.
                    if (jobj.has("grab_left")) {
                        int grabLeft2 = jobj.getInt("grab_left");
                        Log.d("left_result_0", Integer.toString(grabLeft2));
                        AppPrefs.saveGrabTimeAndLeft(grabLeft2);
                    }
                    String message = jobj.getString("msg");
                    activity.showGrabDialog(1, message, "", "立即用米",
                            "知道了~");
                    break;
                default:
                    activity.shakeBusy = false;
                    break;
            }
            // Read back from AppPrefs, so the label shows the stored count even when this response
            // had none.
            String grabLeftTime = AppPrefs.getGrabLeft();
            activity.shakeCountText.setText("今天还能摇" + grabLeftTime + "次");
        } catch (JSONException jex) {
            activity.shakeBusy = false;
        }
    }
}
