/*
 * Opens the shop detail screen for the tapped row of the search results cursor. It reads the
 * shop's flags and ids from the row, turns each flag byte into a boolean extra, and passes along
 * the search screen's takeaway mode.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.milai.R;

class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActSearchNeighbor searchActivity;

  SearchItemClickListener(ActSearchNeighbor searchActivity)
  {
    this.searchActivity = searchActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Cursor c = (Cursor)parent.getAdapter().getItem(position);
    // Each flag is compared with 1 only, so 0 or any other value gives false.
    byte menuExist = (byte)c.getInt(c.getColumnIndex("menuExist"));
    byte msgExist = (byte)c.getInt(c.getColumnIndex("messageExist"));
    byte tableExist = (byte)c.getInt(c.getColumnIndex("tableExist"));
    byte discountExist = (byte)c.getInt(c.getColumnIndex("discountExist"));
    long shopId = c.getLong(c.getColumnIndex("_id"));
    long msgId = c.getLong(c.getColumnIndex("messageId"));
    Intent i = new Intent();
    i.setClass(searchActivity, ActShopDetail.class);
    i.putExtra("takeaway", searchActivity.takeawayMode);
    i.putExtra("shop_id", shopId);
    if (menuExist == 1)
      i.putExtra("MenuExist", true);
    else {
      i.putExtra("MenuExist", false);
    }
    if (msgExist == 1) {
      i.putExtra("MsgExist", true);
      // The message id is sent only when a message exists.
      i.putExtra("msg_id", msgId);
    } else {
      i.putExtra("MsgExist", false);
    }
    if (tableExist == 1)
      i.putExtra("TableExist", true);
    else {
      i.putExtra("TableExist", false);
    }
    // Unlike the other flags, no extra is added when there is no discount, so the detail screen
    // sees discountContent as absent.
    if (discountExist == 1) {
      i.putExtra("discountContent", c.getString(c.getColumnIndex("discountContent")));
    }
    searchActivity.startActivity(i);
    // The enter animation is flingright, not the right_in used by the map screen.
    searchActivity.overridePendingTransition(R.anim.flingright, R.anim.left_out);
  }
}
