/*
 * Settings screen: onCreate points the back button, the settings rows and both toggle buttons at
 * one SettingClickListener. Clearing the cache goes through a confirmation dialog and then a
 * ClearCacheTask. Update checks go through UmengUpdateAgent with an UpdateResultListener. Leaving
 * through closePage finishes with a left_in/right_out slide.
 */
package com.zaltatra.milai.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.milai.R;
import com.umeng.update.UmengUpdateAgent;

public class ActSetting  extends ActSSOShare {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_settting); 	
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText(getString(R.string.settings));
		Button backBtn = (Button)findViewById(R.id.btn_back);
		backBtn.setOnClickListener(clickListener);
		findViewById(R.id.rl_about).setOnClickListener(clickListener);
		findViewById(R.id.rl_bind_sina).setOnClickListener(clickListener);
		findViewById(R.id.rl_bind_tencent).setOnClickListener(clickListener);
		findViewById(R.id.rl_clear).setOnClickListener(clickListener);
		findViewById(R.id.rl_check_update).setOnClickListener(clickListener);
		findViewById(R.id.rl_share_to_friend).setOnClickListener(clickListener);
		findViewById(R.id.rl_my_cat_passport).setOnClickListener(clickListener);
		
		ToggleButton btnToggleWeibo = (ToggleButton) findViewById(R.id.btn_toggle_sina);
		btnToggleWeibo.setOnClickListener(clickListener);
		// The text, on-text and off-text are all cleared, so neither toggle shows a label in
		// either state.
		btnToggleWeibo.setText(null);
		btnToggleWeibo.setTextOn(null);
		btnToggleWeibo.setTextOff(null);
		ToggleButton btnToggleTC = (ToggleButton) findViewById(R.id.btn_toggle_tencent);
		btnToggleTC.setOnClickListener(clickListener);
		btnToggleTC.setText(null);
		btnToggleTC.setTextOn(null);
		btnToggleTC.setTextOff(null);
		refreshState();
	}
	
	/**
	 * Built when the activity is constructed, before onCreate runs, so it exists when onCreate
	 * attaches it.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);
	
	private void refreshState(){
		updateToggles();
	}

	private void updateToggles() {}
		
    protected void onPause() {
		super.onPause();
		com.umeng.analytics.f.a(this);
	}    
    
    protected void showClearCacheDialog() {
		// The confirmation is built from the notice, clear-cache prompt, confirm and cancel
		// strings.
		ClearCacheDialog dialog = new ClearCacheDialog(this,this);
	    dialog.show(getString(R.string.notice),
	    		getString(R.string.prompt_clear_cache),
	    		getString(R.string.confirm),
	    		getString(R.string.cancel));
	}
    
    protected void clearCache() {
		// The task receives the clearing and failure message ids plus three boolean flags.
		new ClearCacheTask(this,this,
				R.string.clearing_cache,
				R.string.clear_cache_failed,
				true,
				true,
				false).execute();
	}

    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
   	 	// The toggles are re-synced each time the window gains or loses focus, in addition to the
   	 	// refresh at the end of onCreate.
   	 	updateToggles();
    }
    

    final void checkUpdate() {
    	Log.d("ActSetting","doCheckUpdate");
		UmengUpdateAgent.b(false);
		UmengUpdateAgent.a(false);
		// Update check results are delivered to UpdateResultListener.
		UmengUpdateAgent.a(new UpdateResultListener(this));
		// The result listener is registered before this final call, so it is in place when results
		// arrive.
		UmengUpdateAgent.a(this);        	
    }
    

    public void onBackPressed() {
		super.onBackPressed();
		// closePage runs after the default back handling to apply the slide-out animation;
		// overridePendingTransition takes effect when it is called right after finish.
		this.closePage();    	
	}
    
	@Override
	protected void closePage() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	 protected void onResume() {		
			super.onResume();
			com.umeng.analytics.f.b(this);
		}
	    
}
