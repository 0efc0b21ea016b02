/*
 * Shows the "mine" screen for the current user and routes every clickable row through one shared
 * MyCenterClickListener. refreshLoginState rebuilds the visible state from the user id in AppPrefs
 * and the profile in UserProfileDao: the login and logout buttons, avatar, phone row, name and
 * login-type icon. It runs on create, on every resume and after several activity results. A new
 * avatar comes from the camera (request 7) or a picker app (8), then goes through the system crop
 * screen (9), and the cropped bitmap is uploaded by an AvatarUploadTask. The lastCaptureTime and
 * uploadTask fields carry state between these steps.
 */
package com.zaltatra.milai.ui.mycenter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.ui.ActSSOLogin;
import com.zaltatra.core.ui.AppConfig;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.utils.IntentUtils;
import com.zaltatra.core.utils.SdCardUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.UserAvatarImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.model.User;
import com.zaltatra.milai.ui.auth.ActBoundTel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.json.JSONObject;

public class ActMyCenter extends ActSSOLogin{
	
	/**
	 * Timestamp that names the camera capture file. It is set before the camera launches and read
	 * again in onActivityResult, so both sides build the same path.
	 */
	private long lastCaptureTime = 0;
	/**
	 * Assigned only in setupShare.
	 */
	private UMSocialService shareController;
	
	/**
	 * Holds at most one avatar upload. uploadAvatar replaces it and onDestroy cancels it.
	 */
	private BaseNetTask<JSONObject> uploadTask = null;
	
	/**
	 * A single instance created with this activity. Every view registered below, plus the avatar
	 * and login button in refreshLoginState, sends its taps here.
	 */
	private View.OnClickListener clickListener = new MyCenterClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_center);
        
        TextView tvHead = (TextView) findViewById(R.id.tv_title);
        tvHead.setText(getString(R.string.mine));
        tvHead.setTextColor(Color.WHITE);
		
		Button btnLeft = (Button) findViewById(R.id.btn_left);
		btnLeft.setTextColor(Color.WHITE);
		btnLeft.setOnClickListener(clickListener);
		
		//右上角不提供按钮
		Button btnRight = (Button) findViewById(R.id.btn_right);
		// The title bar's right-hand button is hidden on this screen.
		btnRight.setVisibility(View.GONE);
		
		//system setting
		findViewById(R.id.rl_sys_setting).setOnClickListener(clickListener);
		
		//my payment
		findViewById(R.id.ll_my_payment).setOnClickListener(clickListener);
		
        //my coupon
		findViewById(R.id.rl_my_coupon).setOnClickListener(clickListener);
		//my order dish
		findViewById(R.id.ll_my_order_dish).setOnClickListener(clickListener);
		//friends
		findViewById(R.id.rl_share_friend).setOnClickListener(clickListener);
		//bind tel
		findViewById(R.id.tv_bind_tel).setOnClickListener(clickListener);
        //edit tel
        findViewById(R.id.tv_edit_tel).setOnClickListener(clickListener);
		//logout user
		findViewById(R.id.btn_logout).setOnClickListener(clickListener);
        //my coin
		findViewById(R.id.rl_my_coin).setOnClickListener(clickListener);
		//change avatar
		findViewById(R.id.rl_myavatar).setOnClickListener(clickListener);
		//init userinfo
		refreshLoginState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling, with interruption allowed, and dropping the reference keep a pending upload
		// from running on for a screen that is gone.
		if(uploadTask != null){
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}

	// configures the share platforms and the shared content, then opens the share panel
	final void setupShare(){
        shareController = UMServiceFactory.getUMSocialService("com.umeng.share");
        shareController.a().a(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,
        		SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL, SHARE_MEDIA.TENCENT,
        		SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        new com.umeng.socialize.sso.l().i();
        new com.umeng.socialize.sso.a_2().i();
        new com.umeng.socialize.sso.o(this, AppConfig.getQqAppId(), AppConfig.getQqAppKey()).i();
    	new com.umeng.socialize.sso.d(this, AppConfig.getQqAppId(), AppConfig.getQqAppKey()).i();  
    	com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(this,AppConfig.getWxAppId(),AppConfig.getWxAppSecret());
    	wxHandler.i();
    	com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(this,AppConfig.getWxAppId(),AppConfig.getWxAppSecret());
    	wxCircleHandler.b(true);
    	wxCircleHandler.i();

    	// The share text is the string resource followed by ImageUtils.getShareLink(). The same
    	// text is set both as the general content and as the QQ content.
    	String shareText = getString(R.string.txt_share_to_friend) + ImageUtils.getShareLink();
    	shareController.a(shareText);
    	QQShareContent qqContent = new QQShareContent();
    	qqContent.c(shareText);
    	qqContent.a("\u7c73\u6765");
    	qqContent.a(new UMImage(this, R.drawable.img_app));
    	qqContent.b("http://www.demo-app.example/m/down.html");
    	shareController.a(qqContent);
    	shareController.a(this, false);
	}
	
	/**
	 * A non-empty user id in AppPrefs means logged in. That alone decides the logout button and
	 * which of the two branches below runs.
	 */
	final void refreshLoginState(){
		String uid = AppPrefs.getUserIdStr();
		if (!StringUtils.isEmpty(uid)){
			findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_logout).setVisibility(View.GONE);
		}
		
		TextView tvusername = (TextView) findViewById(R.id.tv_username);
		UserAvatarImageView avatar = (UserAvatarImageView) findViewById(R.id.user_avatar);
		avatar.setOnClickListener(clickListener);
		
		ImageView imgLoginFrom = (ImageView) findViewById(R.id.img_login_from);
		
		// An empty id is turned into null. Both checks use StringUtils.isEmpty, so the branch
		// chosen is the same either way.
		if (StringUtils.isEmpty(uid)){
			//need login
			uid = null;
		}
		
		if (!StringUtils.isEmpty(uid)) {
			Log.d("mycenter", "uid="+uid);
			Button btnLogin = (Button) findViewById(R.id.btn_login); 
			btnLogin.setVisibility(View.GONE);
			// Reads the id from AppPrefs again instead of reusing uid. It is the same value at
			// this point.
			User user = UserProfileDao.getInstance().getByUserId(this, AppPrefs.getUserIdStr());
			
			String avatar_url = user.getAvatarUrl();
			// An empty avatar URL leaves the avatar view as it was.
			if (!StringUtils.isEmpty(avatar_url)){
				avatar.setAvatarUrl(avatar_url);
			}
			
			//设置绑定手机号码信息
			String tel = user.getTel();
			// With a bound phone, the number shows in tv_edit_tel and the edit row appears while
			// the bind link hides. Without one, only the bind link shows.
			if(!StringUtils.isEmpty(tel)){
				TextView textEditTel = (TextView) findViewById(R.id.tv_edit_tel);
				textEditTel.setVisibility(View.VISIBLE);
				textEditTel.setText(tel);
				
				findViewById(R.id.tv_bind_tel).setVisibility(View.GONE);
				findViewById(R.id.rl_edit_tel).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.tv_bind_tel).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_edit_tel).setVisibility(View.GONE);
				findViewById(R.id.rl_edit_tel).setVisibility(View.GONE);
			}
			
			tvusername.setText(user.getUserName());
			imgLoginFrom.setVisibility(View.VISIBLE);
			// login type: 2 sina, 3 qq, 4 weixin
			if (user.getLoginType() == 2){
				imgLoginFrom.setImageResource(R.drawable.img_from_sina);
			}else if(user.getLoginType() == 3){
				imgLoginFrom.setImageResource(R.drawable.img_from_qq);
			}else if(user.getLoginType() == 4){
				imgLoginFrom.setImageResource(R.drawable.img_from_weixin);
			}else {
				imgLoginFrom.setVisibility(View.INVISIBLE);
			}
		} else {
			Log.d("mycenter", "uid=null");
			Button btnLogin = (Button) findViewById(R.id.btn_login); 
			btnLogin.setVisibility(View.VISIBLE);
			btnLogin.setOnClickListener(clickListener);
			tvusername.setText(getString(R.string.unlogin_user_name));
			
			//未登录状态下隐藏电话号码信息
			findViewById(R.id.tv_bind_tel).setVisibility(View.GONE);
			findViewById(R.id.tv_edit_tel).setVisibility(View.GONE);
			findViewById(R.id.rl_edit_tel).setVisibility(View.GONE);
			
			// Clears the avatar left over from a previous login.
			avatar.setAvatarUrl(null);
			imgLoginFrom.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
		// Any cancelled or failed result, such as backing out of the camera or the crop screen, is
		// ignored and no state changes.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case 7:
				// photo taken with the camera
				Uri uri = Uri.fromFile(new File(ImageUtils.buildCaptureFilePath(lastCaptureTime)));
				startPhotoZoom(uri);
				break;
			case 8:
				// image picked from an app
				if (intent != null) {
					// The picked image's Uri goes straight to the crop screen.
					startPhotoZoom(intent.getData());
				}
				break;
			case 9:
				// cropped image
				if(intent != null){
					Bundle extras = intent.getExtras();
					if (extras != null) {
						// Because startPhotoZoom sets return-data to true, the cropped bitmap
						// comes back in the "data" extra. uploadAvatar ignores a null bitmap.
						Bitmap photo = extras.getParcelable("data");
						uploadAvatar(photo);
			        }
				}
				break;
			case 10:
                // Refreshes avatar, phone and name directly. A null or empty phone in AppPrefs
                // shows the bind hint with empty text instead of a number.
                User user = UserProfileDao.getInstance().getByUserId(this, AppPrefs.getUserIdStr());
                UserAvatarImageView avatar = (UserAvatarImageView) findViewById(R.id.user_avatar);
                String avatarUrl = user.getAvatarUrl();
                if (!StringUtils.isEmpty(avatarUrl)) {
                     avatar.setAvatarUrl(avatarUrl);
                }
                TextView editTelText = (TextView) findViewById(R.id.tv_edit_tel);
                editTelText.setVisibility(View.VISIBLE);
                if (AppPrefs.getTel()!= null && AppPrefs.getTel().length()>0) {
                     editTelText.setText(AppPrefs.getTel());
                }else {
                     editTelText.setHint("请绑定手机号码");
                     editTelText.setText("");
                }
                TextView tvusername = (TextView) findViewById(R.id.tv_username);
                tvusername.setText(user.getUserName());
                break;
			case 17:
			case 18:
				// Code 18 is also the request code used below for the bind-phone screen, so
				// returning from it refreshes the state again.
				refreshLoginState();
				break;
			case 19:
				// refresh, then ask the user to bind a phone number
				refreshLoginState();
				Intent bindIntent = new Intent();
				bindIntent.setClass(getBaseContext(), ActBoundTel.class);
				// The bind result returns as request 18 and goes through the refresh above.
				startActivityForResult(bindIntent, 18);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        finishAndAni();
    }

    protected void finishAndAni() {
        finish();
        // finish() first, then the slide transition that matches the passport screen's exit.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshing on every resume picks up changes that other screens made to AppPrefs or the
		// stored profile.
		refreshLoginState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//choose pictures
	protected void addPicture() {
    	// Only the first two entries are used, as the camera and file options. The array needs at
    	// least two items, or this throws ArrayIndexOutOfBoundsException.
    	String [] items = getResources().getStringArray(R.array.option_pick_image);
    	MyCenterAvatarPicker picker = new MyCenterAvatarPicker(this, this);
    	picker.showOptions(getString(R.string.select_picture), 
    			items[0], items[1], 
    			getString(R.string.back));
    }
	
	protected void pickFromCamera() {
		// The camera writes to a file path, so a missing SD card shows a toast and nothing is
		// launched.
		if (!SdCardUtils.isSdCardAvailable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
		} else {
			try {
				// The timestamp is stored before the intent is built. If the camera app is missing
				// it stays updated, but it is never read.
				lastCaptureTime = System.currentTimeMillis();
				Intent intent = IntentUtils.createCameraIntent(
						ImageUtils.buildCaptureFilePath(lastCaptureTime));
				startActivityForResult(intent, 7);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	protected void pickFromFile() {
		// this intent can handle this action
		Intent intent = IntentUtils.createImageIntent();
		// show a chooser let user to choose which app to use
		Intent chooserIntent = Intent.createChooser(intent, getString(R.string.choose_image_app));
		// The chooser's result comes back as request 8.
		startActivityForResult(chooserIntent, 8);
	}

    public void startPhotoZoom(Uri uri) {
        // Asks the system crop screen for a 1:1 crop scaled to 100x100 and returned inline as a
        // bitmap rather than written to a file. The result arrives as request 9.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在uri图片上进行图片剪切
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);// outputX outputY 是裁剪区的宽高
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 9);
    }

	@SuppressLint("NewApi")
	private void uploadAvatar(Bitmap photo){
		if (photo != null){
			// An earlier upload still in flight is cancelled, so only the latest cropped photo is
			// sent.
			if (uploadTask != null){
				uploadTask.cancel(true);
				uploadTask = null;
			}
			
			uploadTask = new AvatarUploadTask(this, this, 
					R.string.loading, R.string.fail_upload_pic, true, true, false, photo);
			// From HONEYCOMB on, the task runs on the shared thread pool instead of the default
			// serial executor. The runtime check is why NewApi is suppressed.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				uploadTask.execute();
			}
			
		}
	}

	/**
	 * Left empty, so OAuth results reported through this callback change nothing on this screen.
	 */
	@Override
	public void OnOAuthResult(String error, com.umeng.socialize.bean.j socializeEntity,
			SHARE_MEDIA platform) {
		
	}
	
}
