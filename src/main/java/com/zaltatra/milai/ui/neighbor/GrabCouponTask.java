/*
 * Grabs a coupon for one shop as a background network task. The background step posts the shop id
 * and the stored user id to the grab endpoint, and onResult passes the reply to handleGrabResult.
 * With no stored user id, the task opens login instead of sending anything. A refusal shows a
 * prompt whose buttons clear the map activity's grabbing flag, and failures clear it at once.
 * After a win the flag stays set here, and the won-coupon dialog's yes and cancel buttons in
 * MapClickListener clear it.
 */
package com.zaltatra.milai.ui.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaltatra.core.net.HttpClient;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.milai.R;
import com.zaltatra.milai.ui.auth.ActLogin;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.api.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

class GrabCouponTask extends BaseNetTask<JSONObject>
{
  final ActNeighborMap mapActivity;
  /**
   * This is the only value from the caller that goes into the request body.
   */
  private long shopId;

  GrabCouponTask(ActNeighborMap mapActivity, Activity activity, int progressMsg, int errorMsg, boolean showProgress, boolean showError, boolean cancelable, long shopId)
  {
    super(activity, progressMsg, errorMsg, showProgress, showError, cancelable);
    this.mapActivity = mapActivity;
    this.shopId = shopId;
  }

  @Override
  protected void onResult(Exception exception, JSONObject result)
  {
    handleGrabResult(exception, result);
  }

  @Override
  protected JSONObject runInBackground() throws Exception
  {
    return requestGrab();
  }

  protected JSONObject requestGrab() throws Exception
  {
    // The body is built before the user id is checked, so an empty id is also put into it on the
    // login path.
    JSONObject dataJO = new JSONObject();
    dataJO.put("shopId", this.shopId);
    dataJO.put("uid", AppPrefs.getUserIdStr());
    // With no stored user id, the login screen opens with request code 17 and nothing is sent.
    if (AppPrefs.getUserIdStr().length() == 0)
    {
      Intent i = new Intent();
      i.setClass(mapActivity, ActLogin.class);
      mapActivity.startActivityForResult(i, 17);
      mapActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      cancel(false);
      return null;
    }

    return HttpClient.getInstance().postJson(ApiUrls.getGrabUrl(), dataJO, true);
  }

  /**
   * Every branch that opens no dialog sets grabbing to false, so the flag never stays set after an
   * error or an unknown reply.
   */
  protected void handleGrabResult(Exception exception, JSONObject response) {
    try {
      if ((exception == null) && (response != null)) {
        // result 1 is a win and 0 is a refusal with a server message. Any other value shows
        // nothing and clears grabbing.
        if (response.getInt("result") == 1) {
          JSONObject couponJO = response.getJSONObject("data");
          // Type 1 is a named coupon and type 2 is an amount; any other type shows nothing.
          if (couponJO.getInt("type") == 1) {
            String couponInfo = couponJO.getString("couponName");
            mapActivity.showGetGrabDialog("恭喜你抢到", couponInfo, "放入米袋", "立即使用");
          } else if (couponJO.getInt("type") == 2)
          {
            int reductMoney = couponJO.getInt("score");
            // The score is in hundredths, so 250 becomes "2.5" and is shown as "2.5米".
            String reductInfo = Float.toString(reductMoney / 100.0F);
            mapActivity.showGetGrabDialog("恭喜你抢到", reductInfo + "米", "放入米袋", "立即使用");
          } else {
            mapActivity.grabbing = false;
          }
        } else if (response.getInt("result") == 0) {
          String errorMsg = response.getString("msg");
          // Either button of this prompt clears grabbing.
          new CouponPromptDialog(this, mapActivity).show("提示", "太可惜了！" + errorMsg, "知道了~");
        } else {
          mapActivity.grabbing = false;
        }
      }
      else {
        Toast.makeText(mapActivity, "请检查网络后重试", Toast.LENGTH_LONG).show();
        mapActivity.grabbing = false;
      }
    } catch (JSONException e) {
      mapActivity.grabbing = false;
    }
  }
}
