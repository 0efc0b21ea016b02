/*
 * Click handler for the shop detail screen, switching on view id, that starts map, dial, back,
 * ordering, payment and recommendation actions. It reads the shop id, name, mode, message id and
 * shop info held by the detail activity. Ordering and takeaway start with request code 22 and
 * payment with 21, so a result handler can tell them apart.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.milai.R;
import com.zaltatra.milai.orderdish.ActOrderdish;
import com.zaltatra.milai.ui.pay.ActPayTicketPay;
import com.zaltatra.milai.ui.recmnd.ActShopRecmnd;

class ShopDetailClickListener
  implements View.OnClickListener
{
  final ActShopDetail shopDetail;

  ShopDetailClickListener(ActShopDetail shopDetail)
  {
    this.shopDetail = shopDetail;
  }

  @Override
  public void onClick(View view)
  {
    Intent i = new Intent();
    switch (view.getId())
    {
    case R.id.rl_shop_addr:
      // Address and phone taps do nothing until the shop info has been loaded.
      if (shopDetail.shopInfo != null) {
        try {
          // The geo URI centres on the shop's coordinates and queries the same point labelled with
          // the shop name, for example geo:30.1,120.2?q=30.1,120.2(name).
          Uri uri = Uri.parse("geo:" + shopDetail.shopInfo.getLat() + "," + shopDetail.shopInfo.getLon() + "?q=" + shopDetail.shopInfo.getLat() + "," + shopDetail.shopInfo.getLon() + "(" + shopDetail.shopName + ")");
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          shopDetail.startActivity(intent);
        } catch (Exception e) {
          Toast.makeText(shopDetail, "您没有安装任何地图APP哦！", Toast.LENGTH_LONG).show();
          e.printStackTrace();
        }
      }
      break;
    case R.id.rl_shop_tel:
      if (shopDetail.shopInfo != null) {
        Uri telUri = Uri.parse("tel:" + shopDetail.shopInfo.getTelephone());
        // ACTION_DIAL opens the dialer with the number filled in and places no call; there is no
        // try block here, unlike the map case.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, telUri);
        shopDetail.startActivity(dialIntent);
      }
      break;
    case R.id.btn_back:
      shopDetail.finishAndAni();
      break;
    case R.id.bt_orderdish:
      i.putExtra("shop_id", shopDetail.shopId);
      // Ordering passes on the screen's current mode, while the takeaway button below always sends
      // 2.
      i.putExtra("takeaway", shopDetail.mode);
      i.setClass(shopDetail, ActOrderdish.class);
      shopDetail.startActivityForResult(i, 22);
      shopDetail.overridePendingTransition(R.anim.flingright, R.anim.left_out);
      break;
    case R.id.bt_takeaway:
      i.putExtra("shop_id", shopDetail.shopId);
      i.putExtra("takeaway", 2);
      i.setClass(shopDetail, ActOrderdish.class);
      shopDetail.startActivityForResult(i, 22);
      shopDetail.overridePendingTransition(R.anim.flingright, R.anim.left_out);
      break;
    case R.id.bt_pay_money:
      // Payment builds a fresh intent with ticket id and amount set to 0 and pathMode 1.
      i = new Intent();
      i.putExtra("shop_id", shopDetail.shopId);
      i.putExtra("ticket_id", 0);
      i.putExtra("money_amount", 0);
      i.putExtra("shop_name", shopDetail.shopName);
      i.putExtra("pathMode", 1);
      i.setClass(shopDetail, ActPayTicketPay.class);
      shopDetail.startActivityForResult(i, 21);
      shopDetail.overridePendingTransition(R.anim.right_in, R.anim.left_out);
      break;
    case R.id.bt_recommend:
      // The recommendation screen gets only the message id, not the shop id.
      i.putExtra("msg_id", shopDetail.msgId);
      i.setClass(shopDetail, ActShopRecmnd.class);
      shopDetail.startActivity(i);
      shopDetail.overridePendingTransition(R.anim.flingright, R.anim.left_out);
    }
  }
}
