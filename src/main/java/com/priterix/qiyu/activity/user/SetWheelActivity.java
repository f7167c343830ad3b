/*
 * Lets the user pick a tire size and sends its index and circumference to the bound
 * CyclingService. onCreate reads the tire list from wheel_data_file.ini as JSON, binds the service
 * and shows the wheel extra as the title. The set button opens a dialog containing a WheelView. OK
 * goes through handleDialogButton to getSelectedTire and then sendWheelInfo. cyclingService has
 * package access so WheelServiceConnection can set it. The receiver is registered in onResume and
 * removed in onPause.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.action.ActionFilters;
import com.priterix.qiyu.activity.baidu.StringArrayAdapter;
import com.priterix.qiyu.custom.widget.WheelView;
import com.priterix.qiyu.device.dto.req.WheelInfoDto;
import com.priterix.qiyu.dto.json.receive.TireSizeDto;
import cn.com.shdb.android.util.FileUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SetWheelActivity extends Activity {
	static String TAG = "BluetoothActivity";

	CyclingService cyclingService;

	private WheelView wheelView;
	@ViewInject(R.id.wheelText)
	protected TextView titleView;

	/**
	 * Stays null when the file parses to nothing. In that case OK sends nothing.
	 */
	private List<TireSizeDto> tireSizes;

	private final ServiceConnection serviceConnection = new WheelServiceConnection(
			this);

	private final BroadcastReceiver receiver = new WheelResultReceiver(this);

	/**
	 * handle wheel dialog button click
	 * 
	 * @param which
	 */
	void handleDialogButton(int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			TireSizeDto selectedTire = getSelectedTire();
			// With no tire list, a selection is skipped without any message.
			if (selectedTire != null) {
				sendWheelInfo(selectedTire.getIndex(), selectedTire.getLength());
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Toast.makeText(SetWheelActivity.this,
					getString(R.string.fragment_alert_lockpassword_cancel),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void sendWheelInfo(int index, short length) {
		WheelInfoDto wheelInfo = new WheelInfoDto();
		// The index is narrowed to a byte. Values above 127 wrap, so 200 becomes -56.
		wheelInfo.setTypeIndex((byte) index);
		wheelInfo.setCircumference(length);
		// If the service is not connected yet, a failure toast is shown instead of sending.
		if (cyclingService != null) {
			// Command code 41 carries the selected type index and circumference.
			cyclingService.sendCmd(41, wheelInfo);
		} else {
			Toast.makeText(SetWheelActivity.this,
					getString(R.string.wheel_setting_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	void showTitle(String wheel) {
		titleView.setText(wheel);
	}

	@OnClick({ R.id.backBtn, R.id.setWheelBtn })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.setWheelBtn:
			showWheelDialog();
			break;
		}
	}

	final TireSizeDto getSelectedTire() {
		TireSizeDto tireSize = null;
		if (tireSizes != null) {
			// The wheel position is used directly as the list index. The wheel shows five
			// positions, 0 to 4, so a list with fewer entries throws IndexOutOfBoundsException
			// when a higher position is chosen.
			tireSize = tireSizes.get(wheelView.getCurrentItem());
		}
		return tireSize;
	}

	private void showWheelDialog() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 lets the inflated view fill the row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		View wheelDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_set_wheel, null);
		// Each time the dialog opens, wheelView is replaced by a new view, which getSelectedTire
		// then reads.
		wheelView = (WheelView) wheelDialogView.findViewById(R.id.wheelView);
		setupWheelView();
		layout.addView(wheelDialogView, params);
		// build wheel dialog
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("set wheel").setView(layout)
				.setPositiveButton("OK", new WheelDialogOkListener(this))
				.setNegativeButton("CANCEL", new WheelDialogCancelListener(this))
				.show();
	}

	private void setupWheelView() {
		ArrayList<String> wheels = new ArrayList<String>();
		// The labels are the fixed strings "0" to "4", not taken from tireSizes, so position i
		// selects tireSizes.get(i).
		for (int i = 0; i < 5; i++) {
			wheels.add(String.valueOf(i));
		}
		// Force wheel to display all items
		wheelView.setVisibleItems(wheels.size());
		// Set color scheme
		wheelView
				.setWheelBackground(R.drawable.border_view_wheel_background);
		wheelView
				.setWheelForeground(R.drawable.border_view_wheel_foreground);
		wheelView.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
		// Reset
		wheelView.setCurrentItem(0);
		// Cyclic scrolling wraps from position 4 back to 0.
		wheelView.setCyclic(true);

		// Connect adapter
		wheelView.setViewAdapter(new StringArrayAdapter(this, wheels));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_wheel);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		String wheel = intent.getStringExtra("wheel");
		// the tyre table my device saved from the server (getWheelInfo)
		tireSizes = JSON.parseArray(FileUtil.readFileData("wheel_data_file.ini", this), TireSizeDto.class);
		Intent gattServiceIntent = new Intent(this, CyclingService.class);
		bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);

		showTitle(wheel);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		if (cyclingService != null) {
		}
		// unbindService always runs, matching the bind in onCreate.
		unbindService(serviceConnection);
		Toast.makeText(SetWheelActivity.this,
				"Disconnected from heart rate sensor.", Toast.LENGTH_SHORT)
				.show();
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
