// Stand-in for the UnionPay SDK (billing, not available here): its pay screen, never started.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
