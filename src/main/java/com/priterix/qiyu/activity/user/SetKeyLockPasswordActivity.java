/*
 * Lets the user pick a six-character key lock code from the digits 1 to 4 and send it, with a lock
 * open flag, to the bound CyclingService. onCreate binds the service, shows the current code from
 * the keylockpass extra and attaches the checkbox listener. cyclingService and lockOpen have
 * package access, so the helper connection and listener classes can set them. The receiver is
 * registered in onResume and removed in onPause. The set button opens a dialog of six wheels, and
 * OK goes through handleDialogButton to sendLockPassword.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterix.qiyu.custom.widget.WheelView;
import com.priterix.qiyu.custom.widget.adapters.NumericWheelAdapter;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.action.ActionFilters;
import com.priterix.qiyu.device.dto.req.KeylockInfoDto;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SetKeyLockPasswordActivity extends Activity {
	static String TAG = "BluetoothActivity";

	CyclingService cyclingService;

	/**
	 * A wheel position i maps to digits[i], so positions 0 to 3 give "1" to "4".
	 */
	private static String digits[] = { "1", "2", "3", "4" };
	@ViewInject(R.id.lockPasswordText)
	protected TextView titleText;
	private WheelView digitWheel1;
	private WheelView digitWheel2;
	private WheelView digitWheel3;
	private WheelView digitWheel4;
	private WheelView digitWheel5;
	private WheelView digitWheel6;
	@ViewInject(R.id.lock)
	private CheckBox lockCheckBox;
	
	boolean lockOpen = false;

	private final ServiceConnection serviceConnection = new KeyLockServiceConnection(this);
	
	private final BroadcastReceiver receiver = new KeyLockSetReceiver(this);
	/**
	 * handle key lock password dialog button click
	 * 
	 * @param which
	 */
	void handleDialogButton(int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// The password string comes from the current wheel positions when OK is pressed.
			sendLockPassword(String.valueOf(getLockPassword()), lockOpen);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Toast.makeText(SetKeyLockPasswordActivity.this,
					getString(R.string.fragment_alert_lockpassword_cancel),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	void showPassword(String pwd) {
		titleText.setText(pwd);
	}
	/**
	 * send key lock password to cyclingService
	 * @param pwd
	 */
	private void sendLockPassword(String pwd, boolean lockOpen) {
		KeylockInfoDto keylockInfoDto = new KeylockInfoDto();
		// A true flag is sent as byte 1, and false as byte 0.
		keylockInfoDto.setOpenPosition(
				(byte) (lockOpen == true ? 1 : 0));
		keylockInfoDto.setLockPwd(String.valueOf(getLockPassword()));
		// Command code 34 goes to cyclingService, which must already have been set by the service
		// connection before OK is pressed.
		cyclingService.sendCmd(34, keylockInfoDto);
	}
	
	@OnClick({ R.id.backBtn, R.id.setLockPasswordBtn })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.setLockPasswordBtn:
			showPasswordDialog();
			break;
		}
	}
	
	private void bindCheckListener() {
		lockCheckBox.setOnCheckedChangeListener(new KeyLockCheckedListener(this));
	}

	/**
	 * The six wheels are read left to right. For example, positions 0,1,2,3,0,0 give
	 * "1"+"2"+"3"+"4"+"1"+"1" = "123411". The wheels exist only after showPasswordDialog has run.
	 */
	final String getLockPassword() {
		return digits[digitWheel1.getCurrentItem()] + digits[digitWheel2.getCurrentItem()] + digits[digitWheel3.getCurrentItem()]
		+ digits[digitWheel4.getCurrentItem()] + digits[digitWheel5.getCurrentItem()] + digits[digitWheel6.getCurrentItem()];
	}
	
	private void showPasswordDialog() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 shares the row equally among the six wheels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Each time the dialog opens, six new wheels replace the earlier ones, so earlier choices
		// are not kept.
		digitWheel1 = createWheel();
		digitWheel2 = createWheel();
		digitWheel3 = createWheel();
		digitWheel4 = createWheel();
		digitWheel5 = createWheel();
		digitWheel6 = createWheel();
		layout.addView(digitWheel1, params);
		layout.addView(digitWheel2, params);
		layout.addView(digitWheel3, params);
		layout.addView(digitWheel4, params);
		layout.addView(digitWheel5, params);
		layout.addView(digitWheel6, params);
		// build password dialog
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("set lock password").setView(layout)
				.setPositiveButton("OK", new KeyLockPasswordOkListener(this))
				.setNegativeButton("CANCEL", new KeyLockPasswordCancelListener(this)).show();
		
	}

	/**
	 * 滚动选择控件
	 */
	private WheelView createWheel() {
		WheelView wv = new WheelView(this);
		// The adapter is built for the range 1 to 4, in line with the four entries of digits that
		// getLockPassword indexes.
		wv.setViewAdapter(new NumericWheelAdapter(this, 1, 4));
		wv.setVisibleItems(4);
		wv.setInterpolator(new AnticipateOvershootInterpolator());
		return wv;
	}

	/**
	 * 首次进入，
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_keylock_password);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		String pwd = intent.getStringExtra("keylockpass");
		Intent gattServiceIntent = new Intent(this, CyclingService.class);
		// BIND_AUTO_CREATE starts CyclingService if it is not already running. cyclingService
		// stays unset until the connection callback arrives.
		bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
		
		showPassword(pwd);
		bindCheckListener();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set_keylock_password, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		if (cyclingService != null) {
		}
		// unbindService always runs, matching the bind in onCreate.
		unbindService(serviceConnection);
		Toast.makeText(SetKeyLockPasswordActivity.this, "Disconnected from heart rate sensor.",
				Toast.LENGTH_SHORT).show();
		finishActivity(1);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// This is paired with the registration in onResume, so the receiver is active only while
		// the screen is in the foreground.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, ActionFilters.getIntentFilter());
	}
}
