/*
 * Base screen for pages that need a logged-in user. onCreate copies the stored user id into mUid,
 * and when it is empty it opens the login screen and finishes itself.
 */
package com.zaltatra.milai.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;

public class ActAuthBase extends ActSSOShare {

    public String mUid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check if the uid is valid
        mUid = AppPrefs.getUserIdStr();
        if (StringUtils.isEmpty(mUid)) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), ActLogin.class);
            this.startActivityForResult(intent, 17);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            // finish() does not stop a subclass's onCreate after super returns, so subclasses must
            // check mUid before using it.
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the screen with the left_in/right_out slide.
        finishAndAni();
    }

    @Override
    public void finishAndAni() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

}
