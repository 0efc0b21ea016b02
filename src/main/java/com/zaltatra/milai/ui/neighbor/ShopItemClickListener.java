/*
 * Opens the shop detail screen for a tapped row. Flags are read from the row's cursor and passed
 * as extras along with the takeaway mode and shop id. MenuExist, MsgExist and TableExist are
 * always sent as booleans, while takeawaySupport, msg_id and discountContent are added only when
 * their flag is set. The screen opens with a fling transition.
 */
package com.zaltatra.milai.ui.neighbor;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.milai.R;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final ActNeighborList list;
    
    ShopItemClickListener(ActNeighborList list) {
        super();
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The item is taken from the list's own adapter, so the position the list view reports
        // indexes it directly.
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        byte menuExist = (byte) cursor.getInt(cursor
                .getColumnIndex("menuExist"));// 该店铺是否有菜单(没有则不显示菜单按钮)
        byte msgExist = (byte) cursor.getInt(cursor
                .getColumnIndex("messageExist"));// 该店铺是否有消息发布(没有则不显示消息按钮和小红点)
        byte tableExist = (byte) cursor.getInt(cursor
                .getColumnIndex("tableExist"));// 是否有桌位
        byte discountExist = (byte) cursor.getInt(cursor
                .getColumnIndex("discountExist"));// 该店铺是否有特惠(没有则不显示特惠那行)
        long shopId = cursor.getLong(cursor.getColumnIndex("_id"));
        long msgId = cursor.getLong(cursor.getColumnIndex("messageId"));
        byte supportTakeaway = (byte) cursor.getInt(cursor
                .getColumnIndex("supportTakeaway"));// 该店铺是否支持外卖
        
        Intent intent = new Intent();
        intent.setClass(list, ActShopDetail.class);
        intent.putExtra("takeaway", list.takeawayMode);
        intent.putExtra("shop_id", shopId);
        // The extra is added only for a value of exactly 1 and is stored as a byte. Any other
        // value leaves it absent for the detail screen.
        if (supportTakeaway == 1) {
            intent.putExtra("takeawaySupport", supportTakeaway);
        }

        // Only a flag of exactly 1 counts as true. Any other value, including values above 1, is
        // sent as false.
        if (menuExist == 1) {
            intent.putExtra("MenuExist", true);
        } else {
            intent.putExtra("MenuExist", false);
        }

        // msg_id goes along only when the shop has a message, so the detail screen finds no id
        // otherwise.
        if (msgExist == 1) {
            intent.putExtra("MsgExist", true);
            intent.putExtra("msg_id", msgId);
        } else {
            intent.putExtra("MsgExist", false);
        }

        if (tableExist == 1) {
            intent.putExtra("TableExist", true);
        } else {
            intent.putExtra("TableExist", false);
        }

        // The discount text is read and passed only for a flag of exactly 1.
        if (discountExist == 1) {
            String discountTxt = cursor.getString(cursor
                    .getColumnIndex("discountContent"));
            intent.putExtra("discountContent", discountTxt);
        }
        list.startActivity(intent);
        list.overridePendingTransition(R.anim.flingright, R.anim.left_out);
    }
}
