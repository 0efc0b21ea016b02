/*
 * One click handler, switching on view id, shared by the map screen's buttons and the won-coupon
 * dialog's buttons. Every tap first plays the activity's shared scale animation on the tapped
 * view. Each case then shows a dialog, closes the screen, or opens another screen with the
 * right-in/left-out transition.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.ui.mycenter.ActMyCenter;

class MapClickListener
  implements View.OnClickListener
{
  final ActNeighborMap mapActivity;

  MapClickListener(ActNeighborMap mapActivity)
  {
    this.mapActivity = mapActivity;
  }

  @Override
  public void onClick(View view)
  {
    view.setAnimation(mapActivity.scaleAnimation);
    view.startAnimation(mapActivity.scaleAnimation);
    Intent intent = new Intent();
    switch (view.getId())
    {
    // An unknown id returns after the animation and does nothing else; a default placed first
    // still matches only unlisted ids.
    default:
      return;
    case R.id.btn_list:
      mapActivity.showRuleDialog();
      return;
    case R.id.btn_left:
      mapActivity.finishAndAni();
      return;
    case R.id.rl_orderdish:
      // A stored coordinate of exactly 0 counts as unknown, so the list opens only once city and
      // both coordinates are set, and otherwise a waiting toast appears.
      if ((AppPrefs.getCityId() != 0) && (AppPrefs.getMyLat() != 0.0F) && (AppPrefs.getMyLon() != 0.0F))
      {
        intent.setClass(mapActivity, ActNeighborList.class);
        intent.putExtra("takeaway", 1);
        mapActivity.startActivity(intent);
        mapActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        return;
      }
      Toast.makeText(mapActivity, mapActivity.getString(R.string.prompts_waiting_location), Toast.LENGTH_LONG).show();
      return;
    case R.id.rl_mycenter:
      intent.setClass(mapActivity, ActMyCenter.class);
      mapActivity.startActivity(intent);
      mapActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      return;
    case R.id.btn_yes:
      // The keep button clears the flag before it dismisses the dialog.
      mapActivity.grabbing = false;
      mapActivity.getGrabDialog.dismiss();
      return;
    // The cancel button has no return, so it falls out of the switch into the steps below: dismiss
    // the dialog, clear grabbing, and open the shop list with takeaway 1.
    case R.id.btn_cancle:
    }

    mapActivity.getGrabDialog.dismiss();
    mapActivity.grabbing = false;
    intent.setClass(mapActivity, ActNeighborList.class);
    intent.putExtra("takeaway", 1);
    mapActivity.startActivity(intent);
    mapActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
  }
}
