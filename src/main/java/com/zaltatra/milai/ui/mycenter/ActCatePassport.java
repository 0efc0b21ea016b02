/*
 * Shows the user's passport screen: it sets up the title bar, looks up the stored profile for mUid
 * and, if a profile is found, shows its passport number. The back button and the back key both
 * close the screen with a slide animation, and onResume/onPause report the screen to MobclickAgent
 * analytics.
 */
package com.zaltatra.milai.ui.mycenter;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.User;
import com.zaltatra.milai.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActCatePassport extends ActAuthBase{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_cate_passport);

        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_tile);
        LayoutUtils.setupTitleBar(llTitle);

        TextView tvHead = (TextView) findViewById(R.id.tv_title);
        tvHead.setText(getString(R.string.my_cate_passport));
        
		// If no profile is stored for mUid, the passport number view keeps whatever text the
		// layout gives it.
		User user = UserProfileDao.getInstance().getByUserId(this, mUid);
		if(user != null){
			String passportNo = user.getPassportNo();
			// For passport number "A123" the label reads "No. A123". A null number concatenates to
			// "No. null".
			String lbPassNo = "No. "+passportNo; 
			TextView tvPassportNo = (TextView) findViewById(R.id.tv_passport_no);
			tvPassportNo.setText(lbPassNo);
		}

        findViewById(R.id.btn_back).setOnClickListener(new PassportBackListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finishAndAni();
    }

    @Override
    public void finishAndAni() {
        finish();
        // Called right after finish() so that this exit uses left_in for the screen being revealed
        // and right_out for this one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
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
}
