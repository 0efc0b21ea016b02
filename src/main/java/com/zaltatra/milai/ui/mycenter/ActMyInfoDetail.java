/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored user id; when it is
 * empty it opens ActLogin with request code 17, and otherwise it starts a member-info load and
 * points each profile row and the back button at one shared MyInfoClickListener. Avatar changes
 * chain activity results: a camera capture (7) or a gallery pick (8) feeds the system crop (9),
 * and the cropped bitmap goes to an upload task. photoTime ties the capture request to its file
 * across state saves, and getInstance exposes the latest instance.
 */
package com.zaltatra.milai.ui.mycenter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zaltatra.core.task.BaseNetTask;
import com.zaltatra.core.utils.IntentUtils;
import com.zaltatra.core.utils.ImageUtils;
import com.zaltatra.core.utils.SdCardUtils;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.UserAvatarImageView;
import com.zaltatra.milai.R;
import com.zaltatra.milai.app.AppPrefs;
import com.zaltatra.milai.data.UserProfileDao;
import com.zaltatra.milai.ui.auth.ActLogin;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONObject;

public class ActMyInfoDetail extends FragmentActivity{
	
	public static final String DATEPICKER_TAG = "datepicker";
	
	/**
	 * Left package-private, like tvName, tvEmail, tvAddress and tvSignature, because
	 * MyInfoClickListener reads their current text to seed the edit popup.
	 */
	TextView tvNick = null;				//昵称
	private TextView tvTel = null;		//电话
	TextView tvName = null;				//姓名
	private TextView tvGender = null; 	//性别
	private TextView tvBirthday = null;	//生日
	TextView tvEmail = null;			//邮箱
	TextView tvAddress = null;			//住址
	TextView tvSignature = null;		//签名
	
	private TextView tvHeader = null;
	private CharSequence pendingTitle = null;
	private boolean isEditing = false;
	private Button btnSave = null;
	private Button btnRight = null;
	
	/**
	 * Package-private so MyInfoClickListener can pass it to showQrCode; onCreate reads it from
	 * AppPrefs.
	 */
	String userId = null;	//用户id
	//个人信息
	String tel = null;	//电话
	/**
	 * refreshUserInfo copies these values, along with tel, into the matching text views; a null
	 * value shows as empty text.
	 */
	String nick = null;	//昵称
	String realName = null;	//真实姓名
	String genderText = null;	//性别
	String birthdayText = null;	//生日
	String email = null;	//邮箱
	String address = null;	//住址
	String signature = null;	//个性签名
	//end
	private long photoTime = 0;
	/**
	 * Used for both outputX and outputY of the 1:1 crop, so a cropped avatar comes back 100 by 100
	 * pixels.
	 */
	private int maxImageSize = 100;	//所拍照的最大的宽
	private int birthYear = 0;
	private int birthMonth = 0;
	private int birthDay = 0;
	/**
	 * Holds at most one upload; uploadAvatar cancels the previous task before it starts a new one.
	 */
	private BaseNetTask<JSONObject> avatarTask = null;
	private View.OnClickListener clickListener = new MyInfoClickListener(this);
	private int pendingGender = 0;
	public static ActMyInfoDetail mMyDetailInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyDetailInstance = this;
		// Restores the capture timestamp so that a camera result arriving after the activity is
		// recreated still resolves to the file the camera wrote.
		if (savedInstanceState != null) {
			photoTime = savedInstanceState.getLong("photoTime");
		}
		setContentView(R.layout.layout_my_information_detail);
		userId = AppPrefs.getUserIdStr();
		tvNick = (TextView)this.findViewById(R.id.tv_nick);
		tvTel = (TextView)this.findViewById(R.id.tv_tel);
		tvName = (TextView)this.findViewById(R.id.tv_name);
		tvGender = (TextView)this.findViewById(R.id.tv_gender);
		tvBirthday = (TextView)this.findViewById(R.id.tv_birthday);
		tvEmail = (TextView)this.findViewById(R.id.tv_email);
		tvAddress = (TextView)this.findViewById(R.id.tv_address);
		tvSignature = (TextView)this.findViewById(R.id.tv_signature);
		
		// With no user id, no load starts and no row listeners are attached, so the rows do not
		// respond behind the login screen.
		if (StringUtils.isEmpty(userId)) {
			Intent intent=new Intent();
			intent.setClass(getBaseContext(), ActLogin.class);
			startActivityForResult(intent, 17);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else {
			this.loadMemberInfo(userId);
			findViewById(R.id.rl_myavatar).setOnClickListener(clickListener);
			findViewById(R.id.rl_id_qr).setOnClickListener(clickListener);
			findViewById(R.id.rl_nick).setOnClickListener(clickListener);
			findViewById(R.id.rl_tel).setOnClickListener(clickListener);
			findViewById(R.id.rl_realname).setOnClickListener(clickListener);
			findViewById(R.id.rl_gender).setOnClickListener(clickListener);
			findViewById(R.id.rl_birthday).setOnClickListener(clickListener);
			findViewById(R.id.rl_email).setOnClickListener(clickListener);
			findViewById(R.id.rl_address).setOnClickListener(clickListener);
			findViewById(R.id.rl_signature).setOnClickListener(clickListener);
			findViewById(R.id.btn_left).setOnClickListener(clickListener);
		}
		
	}
	
	public static ActMyInfoDetail getInstance(){
		return mMyDetailInstance;
	}
	
	/**
	 * Repeats the login redirect from onCreate; otherwise it reads the avatar URL from
	 * UserProfileDao using the id in AppPrefs, not the userId field, and copies the profile
	 * strings into their views.
	 */
	final void refreshUserInfo(){
		if (StringUtils.isEmpty(userId)) {
			Intent intent=new Intent();
			intent.setClass(getBaseContext(), ActLogin.class);
			startActivityForResult(intent, 17);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}else {
			UserAvatarImageView avatarIv=(UserAvatarImageView) findViewById(R.id.user_avatar);
			avatarIv.setOnClickListener(clickListener);
			// The result of getByUserId is dereferenced directly, so a profile for the current
			// user must already be stored.
			String picUrl = UserProfileDao.getInstance().getByUserId(this, AppPrefs.getUserIdStr()).getPicture();
			if(!StringUtils.isEmpty(picUrl)){
				avatarIv.setAvatarUrl(picUrl);			
			}
			tvNick.setText(nick);
			tvTel.setText(tel);
			tvName.setText(realName);
			tvGender.setText(genderText);
			tvBirthday.setText(birthdayText);
			tvEmail.setText(email);
			tvAddress.setText(address);
			tvSignature.setText(signature);
		}
	}
	
	/**
	 * Reads the first two entries of option_pick_image, so that array needs at least two;
	 * MyInfoAvatarPicker maps the first to pickFromCamera and the second to pickFromFile.
	 */
	protected void addPicture() {
		String[] choices = getResources().getStringArray(R.array.option_pick_image);
		 MyInfoAvatarPicker mInfoAvatarPicker = new MyInfoAvatarPicker(this,this);
		mInfoAvatarPicker.showOptions(getString(R.string.select_picture),
						choices[0], choices[1],
						getString(R.string.back));
	}
	
	protected void pickFromCamera() {
		// Without an available SD card it shows a toast and returns before photoTime is touched.
		if (!SdCardUtils.isSdCardAvailable(true)) {
			Toast.makeText(this, R.string.sdcard_not_available, Toast.LENGTH_LONG).show();
			return;
		}

		try {
			// photoTime is stamped before the intent is built, so that onActivityResult case 7
			// rebuilds exactly the same path from it.
			photoTime = System.currentTimeMillis();
			Intent intent = IntentUtils.createCameraIntent(ImageUtils.buildCaptureFilePath(photoTime));
			startActivityForResult(intent, 7);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.camera_activity_not_available, Toast.LENGTH_LONG).show();
		}
	}

	protected void pickFromFile() {
		Intent intent = Intent.createChooser(IntentUtils.createImageIntent(),
				getString(R.string.choose_image_app));
		// Request code 8 hands the picked image URI to the crop step in onActivityResult.
		startActivityForResult(intent, 8);
	}
	
	Dialog genderDialog;
	/**
	 * A value of 0 preselects male in showGenderDialog; any other value preselects female.
	 */
	int gender;
	/**
	 * Builds a new dialog on each call; tapping either row checks its radio button, and the
	 * group's change listener reacts to the new choice.
	 */
	final void showGenderDialog(){
		View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_gender_select, null);
		genderDialog = new Dialog(this, R.style.dialog);
		genderDialog.setContentView(dialogView);
		RelativeLayout rrlMale = (RelativeLayout)dialogView.findViewById(R.id.rl_male);
		RelativeLayout rlFemale = (RelativeLayout)dialogView.findViewById(R.id.rl_female);
		RadioButton rbtnMale = (RadioButton)dialogView.findViewById(R.id.radio_male);
		RadioButton rbtnFemale = (RadioButton)dialogView.findViewById(R.id.radio_female);
		RadioGroup rgGender = (RadioGroup)dialogView.findViewById(R.id.rg_gender);
		rrlMale.setOnClickListener(new MaleCheckListener(this, rgGender));
		rlFemale.setOnClickListener(new FemaleCheckListener(this, rgGender));
		if(this.gender == 0){
			rgGender.check(R.id.radio_male);
		}else{
			rgGender.check(R.id.radio_female);
		}
		// Attached after the initial check, so preselecting the current gender does not fire
		// SexCheckListener.
		rgGender.setOnCheckedChangeListener(new SexCheckListener(this));
		genderDialog.show();
	}
	
	/**
	 * Stores the gender, then always submits an update of field type 4, whatever gender was passed.
	 */
	void setPendingGender(int pendingGender) {
		this.pendingGender = pendingGender;
		updateField(4);
	}
	
	final int getPendingGender() {
		return pendingGender;
	}
	
	/**
	 * Starts the picker at the parsed yyyy-MM-dd birthday, or at today when the text is null,
	 * empty or unparseable, or has a year of 1902 or earlier. For example, "1990-05-17" opens at
	 * year 1990, month index 4 and day 17.
	 */
	void showDatePicker(String birthday) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		if (birthday != null && birthday.length() > 0) {
			try {
				calendar.setTime(df.parse(birthday));
				if (!(calendar.get(Calendar.YEAR) > 1902 && calendar.get(Calendar.MONTH) >= 0 && calendar
						.get(Calendar.DAY_OF_MONTH) > 0)) {
					calendar.clear();
					calendar = Calendar.getInstance();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
		}
		DatePickerDialog ddp = DatePickerDialog.newInstance(this.dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		ddp.setYearRange(1980, 2016);
		ddp.setCloseOnSingleTapDay(false);
		ddp.show(this.getSupportFragmentManager(), DATEPICKER_TAG);
	}
	
	final void setBirthday(int year, int month, int day) {
		this.birthYear = year;
		this.birthMonth = month;
		this.birthDay = day;
	}
	
	/**
	 * Builds the date without zero padding, so 1990, 5, 7 gives "1990-5-7"; a year of 1902 or
	 * less, or a month or day below 1, gives null.
	 */
	final String getBirthdayString() {
		if (this.birthYear > 1902 && this.birthMonth >= 1 && this.birthDay >= 1) {
			return Integer.toString(this.birthYear) + "-" + Integer.toString(this.birthMonth) + "-"
					+ Integer.toString(this.birthDay);
		} else {
			return null;
		}
	}
	
	/**
	 * Starts a new UpdateDetailTask on each call and passes the field type through unchanged.
	 */
	void updateField(int fieldType) {
		new UpdateDetailTask(this, this, R.string.loading, R.string.failed, false, true, false, fieldType).execute();
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDatePickListener(this);
	
	private void loadMemberInfo(String userId) {
		new LoadMemberInfoTask(this, this, R.string.loading, R.string.failed, false, true,false,userId).execute();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("photoTime", photoTime);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Encodes the id as an 800 by 800 QR code with a UTF-8 hint, paints set modules black and
	 * clear ones white, and shows the image in a dialog with the nickname and id. A null or empty
	 * id, or a WriterException, shows no dialog.
	 */
	final void showQrCode(String id){
		try {
			//生成二维码
			QRCodeWriter writer = new QRCodeWriter();

			if (id == null || "".equals(id) || id.length() < 1) {
				return;
			}

			// 把输入的文本转为二维码
			BitMatrix martix = writer.encode(id,
					BarcodeFormat.QR_CODE, 800, 800);

			System.out.println("w:" + martix.getWidth() + "h:" + martix.getHeight());

			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix twoDimentionCode = new QRCodeWriter().encode(id, BarcodeFormat.QR_CODE, 800, 800, hst);

			// Row-major buffer of 640,000 pixels: module (x, y) lands at index y * 800 + x, so (3,
			// 2) lands at 1603.
			int[] pixels = new int[800 * 800];
			for (int y = 0; y < 800; y++) {
				for (int x = 0; x < 800; x++) {
					if (twoDimentionCode.get(x, y)) {
						pixels[y * 800 + x] = Color.BLACK;

					} else {
						pixels[y * 800 + x] = Color.WHITE;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 800);
			
			Dialog dialog = new Dialog(this, R.style.dialog);
			View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.layout_dialog_my_id_qr, null);
			TextView tvNick = (TextView)dialogView.findViewById(R.id.tv_nick);
			tvNick.setText("昵称:" + this.nick);
			TextView tvMyId = (TextView)dialogView.findViewById(R.id.tv_my_id);
			tvMyId.setText("id:" + id);
			ImageView iv = (ImageView) dialogView.findViewById(R.id.iv_my_id_qr);
			iv.setImageBitmap(bitmap); //把生成的二维码设置到ImageView中
			dialog.setContentView(dialogView);
			dialog.show();
		} 
		catch (WriterException e) {
			e.printStackTrace();
		}
	}
	
	final void showEditPopup(int fieldType, String initValue) {
		ChangeDetailPopup menuWindow = new ChangeDetailPopup(this, initValue, fieldType);
		menuWindow.setAnimationStyle(R.anim.ebpay_slide_from_left);
		menuWindow.showAtLocation((View) this.findViewById(R.id.tv_title),
				Gravity.CENTER, 0, 0); // 设置特定布局位置
	}
	
	/**
	 * refreshUserInfo runs right after the load task is started, so it renders whatever the
	 * profile fields hold at that moment.
	 */
	public void reGetChangeDetailFromNet() {
		this.loadMemberInfo(userId);
		this.refreshUserInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}

		// Codes 7 and 8 both feed startPhotoZoom, 9 carries the cropped bitmap to uploadAvatar,
		// and 18 re-reads the phone number after binding; any other code, including 17 from the
		// login screen, is ignored.
		switch (requestCode) {
		case 7:
			startPhotoZoom(Uri.fromFile(new File(ImageUtils.buildCaptureFilePath(photoTime))));
			break;
		case 8:
			 if (data != null) {
				startPhotoZoom(data.getData());
	        }
			 break;
		case 9:
		    if (data != null) {  
		    Bundle extras = data.getExtras(); 
		                if (extras != null) {
		                    Bitmap photo = extras.getParcelable("data");  
		                    uploadAvatar(photo);
		                }
		}  
		    break;
		case 18:
			tvTel.setText(AppPrefs.getTel());
			break;
		}
	}
	
	/**
	 * Requests a square crop of maxImageSize pixels with return-data set, so request code 9
	 * delivers a bitmap in the "data" extra rather than a file.
	 */
	public void startPhotoZoom(Uri uri) {  
		// 裁剪图片意图  
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
		intent.putExtra("crop", "true");  
		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  
		intent.putExtra("outputX", maxImageSize);  
		intent.putExtra("outputY", maxImageSize);  
		intent.putExtra("return-data", true);
		
		startActivityForResult(intent, 9);  
	}  
	
	/**
	 * Ignores a null bitmap, and cancels any upload still running before it starts the new one.
	 */
	private void uploadAvatar(Bitmap avatar) {
		if (avatar == null) {
			return;
		}
		if (avatarTask != null) {
			avatarTask.cancel(true);
			avatarTask = null;
		}

		avatarTask = new UploadAvatarTask(this, this, R.string.loading, R.string.fail_upload_pic, true, true, false,
				avatar);
		// From Honeycomb on, execute() runs tasks one at a time; the thread pool keeps the upload
		// from waiting behind other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			avatarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			avatarTask.execute();
		}
	}
	
}
