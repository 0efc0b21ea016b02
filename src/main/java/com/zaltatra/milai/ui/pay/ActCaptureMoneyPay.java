/*
 * Handles a scanned payment QR code on top of the zxing CaptureActivity. The status text asks the
 * user to scan the merchant app's payment code, and the overridden a(String) receives each decoded
 * string. A string that starts with the pay_prefix resource and splits on colons into exactly five
 * fields is read as ticket id, shop id, shop name and amount, then forwarded to ActPayTicketPay.
 * Anything else shows a toast and calls a(0L) before returning false. Umeng analytics calls are
 * paired with onResume and onPause.
 */
package com.zaltatra.milai.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 付款时扫描的二维码
 */
public class ActCaptureMoneyPay extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvStatus = (TextView) findViewById(R.id.status_view);
        tvStatus.setText("请扫商户端APP付款二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean a(String code) {
        if (!StringUtils.isEmpty(code) && code.startsWith(getString(R.string.pay_prefix))) {
            String[] infos = code.split(":");
            // Exactly five colon-separated fields are required, so a shop name that itself
            // contains a colon adds a field and the whole code is rejected.
            if (infos.length == 5) {
                long ticketId = 0;
                long shopId = 0;
                int moneyAmount = 0;
                String shopName = "";
                try {
                    // With fields [prefix part, 12, 34, Shop, 500] this yields ticket 12, shop 34,
                    // name Shop and amount 500; field 0 is not read, and the amount is passed on
                    // as the parsed int with no unit conversion here.
                    ticketId = Long.parseLong(infos[1]);
                    shopId = Long.parseLong(infos[2]);
                    shopName = infos[3];
                    moneyAmount = Integer.parseInt(infos[4]);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "非橙果二维码", Toast.LENGTH_LONG).show();
                    a(0L);
                    return false;
                }
                // 进入付款界面
                Intent intent = new Intent();
                intent.setClass(this, ActPayTicketPay.class);
                intent.putExtra("shop_name", shopName);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("money_amount", moneyAmount);
                intent.putExtra("ticket_id", ticketId);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return true;
            }
        }
        // Reached when the code is empty, lacks the prefix or splits into a field count other than
        // five.
        Toast.makeText(this, "非橙果二维码", Toast.LENGTH_LONG).show();
        a(0L);
        return false;

    }

}
