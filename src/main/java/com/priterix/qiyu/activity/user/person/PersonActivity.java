/*
 * Edits the signed-in user's profile. initValue takes the application's user, copies it into
 * originalUserInfo and fills the views. The email and name dialogs, the property wheel fragment,
 * the area picker and the avatar flow then change userInfo. saveUserInfo and onBackPressed compare
 * userInfo with the copy to decide whether to upload or to warn before leaving. The avatar flow
 * runs from the popup to the camera or gallery, then to ClipActivity (request 2), and ends with
 * the cropped file decoded and stored locally as headPortrait_bike.png.
 */
package com.priterix.qiyu.activity.user.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.EditTextUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.activity.user.person.UserInfoDialogFragment.PropertyType;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.arealistview.SelectAreaActivity;
import com.priterix.qiyu.arealistview.SysAreaBean;
import com.priterix.qiyu.common.UserUtils;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.regex.Pattern;

public class PersonActivity extends BaseActivity {

	static final String TAG = PersonActivity.class.getSimpleName();

	// 内容区域
	@ViewInject(R.id.person_name_edit)
	private EditText  nameEdit;
	@ViewInject(R.id.person_show_name)
	private TextView showNameView;
	@ViewInject(R.id.editEmail)
	private TextView emailView;
	@ViewInject(R.id.txAge)
	private TextView ageView;
	@ViewInject(R.id.txEditSex)
	private TextView sexView;
	@ViewInject(R.id.txWeight)
	private TextView weightView;
	@ViewInject(R.id.txStature)
	private TextView statureView;
	@ViewInject(R.id.txArea)
	private TextView areaView;
	
	
	// 头像弹出选择区域
	@ViewInject(R.id.head_imgIcon)
	private ImageView headImageView;
	/**
	 * Built on the first avatar click and reused after that.
	 */
	PopupWindow popupWindow;

	private TextView takePhotoView;
	private TextView pickPhotoView;
	private LinearLayout cancelView;
	/**
	 * These values match the literal cases 0 and 1 in onActivityResult, so changing one requires
	 * changing the other.
	 */
	int pickPhotoRequestCode = 0;
	int takePhotoRequestCode = 1;

	
	private LayoutInflater layoutInflater;
	private Bitmap headBitmap;
	/**
	 * Holds the area as "code;name". fillUserInfo sets it from the user, the area picker sets it,
	 * and saveUserInfo writes it back.
	 */
	private String area;
	private String selectedPhotoPath;

	/**
	 * Set only in fillUserInfo from the user's sex string. saveUserInfo sends its enum name, for
	 * example FEMALE.
	 */
	private ReqUserDto.GenderType gender;

	private UserDto originalUserInfo;// 用于判断资料是否被修改的原始副本
	/**
	 * The working object that every edit changes. The property dialog may hand a different
	 * instance back through onDialogDone.
	 */
	UserDto userInfo;

	/**
	 * Copies each field into the separate baseline object, so later edits to userInfo leave the
	 * baseline untouched. Both the save check and the exit check depend on this. The views are
	 * then filled from userInfo.
	 */
	private void backupUserInfo() {
		originalUserInfo.setPhone(userInfo.getPhone());
		originalUserInfo.setShowName(userInfo.getShowName());
		originalUserInfo.setLoginName(userInfo.getLoginName());
		originalUserInfo.setName(userInfo.getName());
		originalUserInfo.setEmail(userInfo.getEmail());
		originalUserInfo.setSex(userInfo.getSex());
		originalUserInfo.setAge(userInfo.getAge());
		originalUserInfo.setId(userInfo.getId());
		originalUserInfo.setHeadPortrait(userInfo.getHeadPortrait());
		originalUserInfo.setTotalMileage(userInfo.getTotalMileage());
		originalUserInfo.setWeight(userInfo.getWeight());
		originalUserInfo.setStature(userInfo.getStature());
		originalUserInfo.setArea(userInfo.getArea());

		fillUserInfo(userInfo);
	}

	
	/*
	 * 保存用户信息：
	 * 1. 资料没有变化则提示并返回；
	 * 2. 没有网络则提示出错；
	 * 3. 更新信息。
	 */
	private void saveUserInfo() {
		// The name is edited in place, so it is read before the comparison.
		userInfo.setName(EditTextUtils.getText(nameEdit));
		// An unchanged profile stops here with a toast, and no network access is attempted.
		if (UserUtils.userIsEquesOlderUser(originalUserInfo, userInfo)) {
			ToastUtils.showShortToast(this.getApplicationContext(), "信息没有修改，不用保存！");
			return;
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showLongToast(this, R.string.sync_net_error);
			return;
		} else {
			// The email and show name are taken from their labels at upload time, and the sex is
			// sent as the enum name that fillUserInfo later compares with "FEMALE".
			userInfo.setEmail(emailView.getText().toString());
			userInfo.setShowName(showNameView.getText().toString());
			
			userInfo.setSex(gender.toString());
			userInfo.setArea(area);
			// The upload goes through UserUtils with the shared httpUtils, and the callback
			// receives this screen.
			UserUtils.updateUserInfo(this, userInfo, httpUtils, new UpdateUserInfoCallback(this));
		}
	}

	/**
	 *   获取用户资料
	 */
	@Override
	public void initValue() {
		// When there is no user, originalUserInfo stays null and the views keep their layout
		// defaults.
		userInfo = CyclingApplication.instance.getUserInfo();
		if (userInfo != null) {
			originalUserInfo = new UserDto();
			backupUserInfo();
		}
	}
	
	String directory;
	String filename;

	/**
	 * Sets the placeholder avatar, which fillUserInfo replaces when a locally saved avatar exists.
	 * The method also creates ClipHeadPhoto/cache in external storage.
	 */
	@Override
	public void initView() {
		headImageView.setImageResource(R.drawable.person_nop_login);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		File file = new File(Environment.getExternalStorageDirectory(),
				"ClipHeadPhoto/cache");
		if (!file.exists())
			file.mkdirs();

		directory = Environment.getExternalStorageDirectory()
				+ "/ClipHeadPhoto/cache/";
		// The file name is fixed once per setup as "<millis>.png", so every photo taken while this
		// screen lives uses the same path.
		filename = System.currentTimeMillis() + ".png";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick, photo or crop leaves the screen
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Gallery result: the content URI is resolved to a file path through the MediaStore
			// DATA column, and that path is sent to ClipActivity.
			case 0:
				if (data != null) {
					Uri uri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(uri,
							filePathColumn, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();
					selectedPhotoPath = cursor.getString(column_index);
					Intent intent = new Intent(this, ClipActivity.class);
					intent.putExtra("path", selectedPhotoPath);
					startActivityForResult(intent, 2);
				} else {
					return;
				}

				break;
			// Camera result: the photo is expected at directory + filename, the path built in
			// initView.
			case 1:
				selectedPhotoPath = directory + filename;
				Uri.fromFile(new File(selectedPhotoPath));
				Intent intent = new Intent(this, ClipActivity.class);
				intent.putExtra("path", selectedPhotoPath);
				startActivityForResult(intent, 2);
				break;
			// Crop result: the path comes from ClipSaveTask. getLoacalBitmap decodes the file and
			// also stores it as headPortrait_bike.png, which fillUserInfo loads on later visits.
			case 2:
				String path = data.getStringExtra("path");
				userInfo.setHeadPortrait("image_complete");
				headImageView.setImageBitmap(getLoacalBitmap(this, path));
				break;
				
			// Area picker result (request 110). For example, code 12 with name X is stored as
			// "12;X" in both area and userInfo.
			case 110:
				Bundle bundle = data.getExtras();
				if (!ObjectUtil.isEmpty(bundle)) {
					Serializable obj = bundle
							.getSerializable("SELECT_AREA_ACTIVITY_SELECT_AREA");
					if (!ObjectUtil.isEmpty(obj)) {
						SysAreaBean sysAreaBean = (SysAreaBean) obj;
						areaView.setText(sysAreaBean.getName());
						area = sysAreaBean.getCode() + ";" + sysAreaBean.getName();
						userInfo.setArea(area);
					}
				} else {
					return;
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_person_information;
	}

	private UserInfoDialogFragment infoDialog;

	/**
	 * xUtils binds each listed id to this handler, and the switch dispatches on the clicked view's
	 * id.
	 */
	@Override
	@OnClick({R.id.imgHeadIcon, R.id.person_sex_row, R.id.person_area_row, R.id.person_back, R.id.btnSave,
			R.id.person_age_row, R.id.person_stature_row, R.id.person_weight_row, R.id.person_email_row, R.id.txtShowName
		})
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.imgHeadIcon:
			showAvatarPopup(headImageView);
			break;
		case R.id.person_email_row:
			// A new EditText is created on each click and prefilled with the displayed email.
			// EmailConfirmListener receives both the field and the label.
			final EditText emailEdit = new EditText(this);
			emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			emailEdit.setText(emailView.getText().toString());
			showEmailEditDialog("邮箱地址", emailEdit, emailView);
			break;
		   
		case R.id.person_sex_row:
			showPropertyDialog(PropertyType.SEX);
			break;
		case R.id.person_age_row:
			showPropertyDialog(PropertyType.AGE);
			break;
		case R.id.person_stature_row:
			showPropertyDialog(PropertyType.STATURE);
			break;
		case R.id.person_weight_row:
			showPropertyDialog(PropertyType.WEIGHT);
			break;
		case R.id.person_area_row:
			// Request code 110 matches the area case in onActivityResult.
			startActivityForResult(new Intent(this, SelectAreaActivity.class),
					110);
			break;
		
		case R.id.txtShowName:
			final EditText showNameEdit = new EditText(this);
			showNameEdit.setText(showNameView.getText().toString());
			showNameEditDialog("昵称", showNameEdit, showNameView);
			break;
		case R.id.person_back:
			// 返回
			onBackPressed();
			break;
		case R.id.btnSave:
			// The module use is recorded before the save check, so it counts even when nothing
			// changes.
			ModuleUseRepository.save(this, ModuleType.ziliaoxiugai);

			saveUserInfo();
			break;
		}
	}


	private void showAvatarPopup(View parent) {
		if (null == popupWindow) {
			View popView = layoutInflater.inflate(R.layout.pop_mine_head_icon,
					null);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			initPop(popView);
		}

		// These settings are reapplied on every show, including when the popup is reused.
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow on older Android closes on an outside touch only when it has a background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Each of the three popup options gets a listener that holds this screen.
	 */
	public void initPop(View popView) {
		takePhotoView = (TextView) popView.findViewById(R.id.takePhoto);
		pickPhotoView = (TextView) popView.findViewById(R.id.leave_select_photo);
		cancelView = (LinearLayout) popView.findViewById(R.id.cancel_txt);

		takePhotoView.setOnClickListener(new TakePhotoClickListener(this));
		pickPhotoView.setOnClickListener(new PickPhotoClickListener(this));
		cancelView.setOnClickListener(new PopupCancelClickListener(this));
	}

	/**
	 * Returns null for an empty path or a missing file. On success it keeps the bitmap in
	 * headBitmap and writes a copy named headPortrait_bike.png through the context.
	 */
	public Bitmap getLoacalBitmap(Context context, String filePath) {
		if (RegexUtils.isEmpty(filePath)) {
			return null;
		}
		try {
			headBitmap = BitmapFactory.decodeStream(new FileInputStream(filePath));
			FileUtil.saveImage(context, "headPortrait_bike.png", headBitmap);
			return headBitmap;
		} catch (FileNotFoundException e) {
			if (enabled) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
			return null;
		}
	}
	
	/**
	 * The type is passed as its value to the constructor and as its ordinal in the arguments. The
	 * fragment rebuilds the value from the ordinal, so the ordinal is what survives recreation;
	 * for example, AGE has ordinal 0 and value 1.
	 */
	private void showPropertyDialog(UserInfoDialogFragment.PropertyType type) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		infoDialog = new UserInfoDialogFragment(this, type.getValue());
		Bundle bundle = new Bundle();
		bundle.putInt("type", type.ordinal());
		bundle.putSerializable("user", userInfo);
		infoDialog.setArguments(bundle);
		infoDialog.show(transaction, "dialog");
	}

	private void showEmailEditDialog(String title, EditText editText, TextView textView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(editText);
		// The negative button has no listener, so it only closes the dialog.
		builder.setPositiveButton("确认",new EmailConfirmListener(this,editText, textView));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	private void showNameEditDialog(String title, EditText editText, TextView textView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(editText);
		builder.setPositiveButton("确认",new ShowNameConfirmListener(this,editText, textView));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/*
	 *  判断是否符合邮箱格式，空字符串视为不符合
	 */
	boolean isValidEmail(String email) {
		boolean isValid = false;
		String expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pattern = Pattern.compile(expression);
		if (!StringUtils.isNotEmpty(email)) {
			isValid = false;
		} else {
			if (pattern.matcher(email).matches()) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Zero age, stature or weight means unset and leaves that label as it is. A stature of 170
	 * shows as "170cm".
	 */
	private void fillUserInfo(UserDto userInfo) {
		EditTextUtils.setText(nameEdit, userInfo.getName());
		TextViewUtils.setText(emailView, userInfo.getEmail());
		TextViewUtils.setText(showNameView, RegexUtils.valueOf(userInfo.getShowName()));
		
		if (userInfo.getAge().intValue() != 0) {
			TextViewUtils.setText(ageView, userInfo.getAge().toString());
		}
		if (userInfo.getStature().intValue() != 0) {
			TextViewUtils.setText(statureView, userInfo.getStature() + "cm");
		}
		if (userInfo.getWeight().intValue() != 0) {
			TextViewUtils.setText(weightView, userInfo.getWeight() + "kg");
		}
		
		// 区域格式为 code;name，只显示名称
		area = userInfo.getArea();
		// "12;X" shows X. A value with no ";" part after the code leaves the area label unchanged.
		if (!RegexUtils.isBlank(area)) {
			String[] values = area.split(";");
			if (values.length > 1) {
				areaView.setText(RegexUtils.nullStrToEmpty(values[1]));
			}
		}

		// 加载本地保存的头像
		headBitmap = FileUtil.loadImage(this, "headPortrait_bike.png");
		if (!ObjectUtil.isEmpty(headBitmap)) {
			headImageView.setImageBitmap(headBitmap);
		} else {
			// With no saved avatar, only headBitmap gets the fallback drawable and the image view
			// keeps its current picture.
			headBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.test);
		}

		// Any sex other than exactly "FEMALE" is shown and later sent as MALE.
		if (userInfo.getSex().equals("FEMALE")) {
			gender = ReqUserDto.GenderType.FEMALE;
			sexView.setText(ReqUserDto.GenderType.FEMALE.getDescription());
		} else {
			gender = ReqUserDto.GenderType.MALE;
			sexView.setText(ReqUserDto.GenderType.MALE.getDescription());
		}
	}

	/**
	 * Takes the dialog's object (userInfo itself, unless the dialog was recreated with this screen)
	 * and refreshes the views from it.
	 */
	public void onDialogDone(UserDto userInfo) { 
		this.userInfo = userInfo;
		fillUserInfo(userInfo);
	}

	@Override
	public void onBackPressed() {
		userInfo.setName(EditTextUtils.getText(nameEdit));
		if (!UserUtils
				.userIsEquesOlderUser(originalUserInfo, userInfo)) {
			// Any difference from the baseline, the typed name included, asks before leaving.
			// ExitConfirmListener and ExitCancelListener receive this screen.
			DialogUtils.showConfirmDialogConfirmCancel(this, "提示",
					"信息已修改，但是尚未保存，确认退出？", new ExitConfirmListener(this),
					new ExitCancelListener(this));
		} else {
			finish();
		}
	}
}
