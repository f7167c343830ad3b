/*
 * Takes photos with the system camera and stores them as album entries. onCreate starts the camera
 * at once, writing to a new UUID-named .jpg under FileUtil's path. onActivityResult then loads
 * that file, turns it upright from its EXIF orientation and shows it, while the intent's
 * coordinates are reverse-geocoded through geoHandler to fill address. savePhotoRecord writes the
 * bitmap, stores a MyAlbum row and relaunches the camera with a fresh file, so shooting repeats
 * until the camera is cancelled, which finishes the activity. The screen's buttons and the share
 * popup's buttons all use one SaveMyPhotoClickListener.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.db.MyAlbum;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.ImageUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * 拍照保存页面
 * 
 */
public class SaveMyPhotoActivity extends Activity {

	/**
	 * Stored unchanged in every MyAlbum row.
	 */
	private String info = "";
	private ImageView photoView;
	private Bitmap photoBitmap;
	private String photoName;

	private Button backButton;
	private Button saveButton;
	private Button takePhotoButton;
	private Button shareButton;

	private double longitude;
	private double latitude;
	/**
	 * Target file of the pending camera shot; after savePhotoRecord it already names the next
	 * shot, not the saved one.
	 */
	String photoPath;
	/**
	 * Filled through geoHandler from reverse geocoding; it stays null if the lookup was skipped or
	 * has not answered before saving.
	 */
	String address;

	private DbUtils dbUtils;
	String sharePlatform = "";
	PopupWindow sharePopup;
	private String activityId;
	Button confirmButton;

	public Handler geoHandler = new SavePhotoHandler(this);

	/**
	 * Missing latitude or longitude extras default to 0.00, which skips the place lookup below.
	 */
	private void initPhotoCapture() {

		longitude = getIntent().getDoubleExtra("longitude", 0.00);
		latitude = getIntent().getDoubleExtra("latitude", 0.00);
		activityId = getIntent().getStringExtra("activityId");

		photoName = UUID.randomUUID().toString() + ".jpg";
		photoPath = FileUtil.getPath(getApplicationContext()) + "/" + photoName;

		dbUtils = DatabaseHelper.getDbUtils(getApplicationContext());
		File photoFile = new File(photoPath);
		if (!photoFile.exists()) {
		}

		// Request code 100 is the one onActivityResult handles; EXTRA_OUTPUT makes the camera
		// write the full image to photoPath instead of returning a thumbnail.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 100);

		if (NetworkUtils.isNetworkAvailable(this)) {
			// Only positive latitude and longitude are looked up, so the 0.00 defaults and
			// negative coordinates leave address unset; without a network the lookup is skipped as
			// well.
			if (longitude > 0.0 && latitude > 0.0) {
				LatLng point = new LatLng(latitude, longitude);
				if (point != null) {
					// 获取地名信息
					LocationConfig.getLatLngAdd(SaveMyPhotoActivity.this,
							point, geoHandler);
				}
			}
		}

	}

	/** 显示分享面板 */
	final void showSharePopup(View view) {

		// The popup is built once on first use and reused for later shows.
		if (sharePopup == null) {
			View sharepop = LayoutInflater.from(this).inflate(
					R.layout.pop_share_save, null);

			sharePopup = new PopupWindow(sharepop, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			initSharePop(sharepop);
			sharePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
			// Gives the window a background, which PopupWindow needs for outside touches to
			// dismiss it.
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		sharePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/** 保存照片记录 */
	final void savePhotoRecord() {
		ModuleUseRepository.save(SaveMyPhotoActivity.this,
				ModuleType.qixingguochengzhongpaizhao);
		try {
			ImageUtil.saveBitmap2file(photoBitmap, photoPath);
		} catch (Exception e) {
			;
		}
		// 保存信息到本地数据库
		MyAlbum mAlbum = new MyAlbum();
		// The user id comes from the "login_success_id" preference saved at login.
		mAlbum.setUserId(PreferenceUtils.getInteger(SaveMyPhotoActivity.this,
				"login_success_id"));
		mAlbum.setPath(photoPath);
		mAlbum.setCreateDate(new Date());
		mAlbum.setActivityid(activityId);
		mAlbum.setLastModified(System.currentTimeMillis());
		mAlbum.setAddress(address);
		mAlbum.setActivityid(activityId);
		// Stored longitude first: longitude 121.5 and latitude 31.2 become "121.5;31.2".
		mAlbum.setLocation(Double.toString(longitude) + ";"
				+ Double.toString(latitude));
		mAlbum.setInfo(info);
		try {
			dbUtils.save(mAlbum);
			// RESULT_OK is set only once at least one row has been saved.
			setResult(RESULT_OK);
		} catch (DbException e) {
			LogUtils.e("StartRidingActivity", "error : " + e.getMessage());
		}
		// A new name and path for the next shot; the saved row keeps the previous path.
		photoName = UUID.randomUUID().toString() + ".jpg";
		photoPath = FileUtil.getPath(getApplicationContext()) + "/" + photoName;
		File photoFile = new File(photoPath);
		if (!photoFile.exists()) {
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 100);

	}

	/** 选择读取图片照片的方向 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);// 读取图片的方向
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/** 照片的旋转角度 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	public void hiedNavigation() {
	}

	/** 绑定分享面板 */
	public void initSharePop(View submitPop) {
		ImageButton weChatCircleButton = (ImageButton) submitPop
				.findViewById(R.id.share_wechat_circle_btn);
		ImageButton weChatFriendButton = (ImageButton) submitPop
				.findViewById(R.id.share_wechat_friend_btn);
		ImageButton qqFriendButton = (ImageButton) submitPop
				.findViewById(R.id.share_qq_friend_btn);
		ImageButton qZoneFriendButton = (ImageButton) submitPop
				.findViewById(R.id.share_qq_qzone_btn);
		ImageButton weiBoFriendButton = (ImageButton) submitPop
				.findViewById(R.id.share_wechat_weibo_btn);
		qqFriendButton.setOnClickListener(shareClickListener);
		qZoneFriendButton.setOnClickListener(shareClickListener);
		weiBoFriendButton.setOnClickListener(shareClickListener);
		weChatCircleButton.setOnClickListener(shareClickListener);
		weChatFriendButton.setOnClickListener(shareClickListener);
	}

	/**
	 * 拍摄照片注册监听的内容
	 * 
	 */
	private final View.OnClickListener shareClickListener = new SaveMyPhotoClickListener(
			this);

	/**
	 * Any result other than RESULT_OK finishes the activity, so cancelling the camera ends the
	 * capture loop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				LogUtils.e("SaveMyPhotoActivity", "拍照返回路径：：：：：：：：：：："
						+ photoPath);
				Bitmap bt = ImageUtil.getimage(photoPath, 400f, 600f);
				// 获取照片旋转角度，并设置图片 旋转角度
				int degree = readPictureDegree(photoPath);
				// A degree of 0 uses the decoded bitmap as-is and skips the extra copy.
				if (degree == 0) {
					photoBitmap = bt;
				} else {
					photoBitmap = rotaingImageView(degree, bt);
				}
				photoView.setImageBitmap(photoBitmap);
				break;
			default:
				break;
			}
		} else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_my_photo);

		photoView = (ImageView) findViewById(R.id.save_my_photo_img);
		backButton = (Button) findViewById(R.id.save_my_photo_back);
		saveButton = (Button) findViewById(R.id.save_my_photo_save);
		shareButton = (Button) findViewById(R.id.save_my_photo_share);
		takePhotoButton = (Button) findViewById(R.id.save_my_photo_take_photo);
		// Looks up the same view id as saveButton, so both fields name one button.
		confirmButton = (Button) findViewById(R.id.save_my_photo_save);

		backButton.setOnClickListener(shareClickListener);
		saveButton.setOnClickListener(shareClickListener);
		shareButton.setOnClickListener(shareClickListener);
		takePhotoButton.setOnClickListener(shareClickListener);

		// Runs on every creation, so the camera opens as soon as the screen appears.
		initPhotoCapture();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on resume and again whenever the window regains focus.
		hiedNavigation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			hiedNavigation();
		}
	}
}
