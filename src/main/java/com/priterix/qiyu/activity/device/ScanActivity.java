/*
 * Lets the user scan for Bluetooth LE devices, see them in a list and pick one to connect.
 * onCreate binds CyclingService, takes an optional ScanDeviceDto of earlier results from the
 * intent, wires up the list and buttons, and registers a receiver for adapter state changes.
 * toggleScan starts or stops a scan and posts timeoutRunnable to end it after scanTimeoutMs.
 * Results live in the static scanResults and scannedAddresses, shown through the static
 * deviceAdapter, and are shared with the listener, callback and handler objects built with this
 * activity. A Timer started in onResume runs ScanTickTask every 500 ms until onDestroy.
 * connectDevice saves the chosen address, starts the service and finishes.
 */
package com.priterix.qiyu.activity.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.ObjectUtil;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.adapter.DeviceListAdapter;
import com.priterix.qiyu.common.BleUuidUtils;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.ind.ScanDeviceDto;
import com.priterix.qiyu.device.dto.ind.ScanInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙扫描界面
 */
@SuppressLint("NewApi")
public class ScanActivity extends Activity {
	static String logTag = "ScanResultsActivity";
	public ProgressBar progressBar;
	@ViewInject(R.id.tv_status_scanact)
	TextView statusText;
	ListView deviceList = null;
	/**
	 * 30 * 1000 = 30000 ms, so timeoutRunnable runs 30 seconds after a scan starts unless the scan
	 * is stopped first.
	 */
	protected long scanTimeoutMs = 30 * 1000;
	/**
	 * Set to true on every pause and back to false when an activity result arrives.
	 */
	private boolean scanRequested = false;
	boolean autoConnectStarted = false;
	public static String scanDeviceExtra = "ScanActivity_ScanActivity";

	/**
	 * 扫描静态属性
	 */
	static ArrayList<ScanInfo> scanResults = new ArrayList<ScanInfo>();
	/**
	 * Emptied together with scanResults in clearScanResults.
	 */
	static HashSet<String> scannedAddresses = new HashSet<String>();
	private static Handler uiHandler = new Handler();
	static DeviceListAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter = null;

	ImageButton scanButton = null;

	// 自定BleService
	CyclingService cyclingService;
	/** 扫描按钮单击事件 **/
	View.OnClickListener scanClickListener = new ScanStartListener(this);

	/** 开始或停止扫描 */
	final void toggleScan(boolean enable) {
		// Start order: post the timeout, empty the list, begin the LE scan, then disable the scan
		// button so no second scan can start until this one stops.
		if (enable) {
			uiHandler.postDelayed(timeoutRunnable, scanTimeoutMs);
			clearScanResults();
			setProgressBarIndeterminateVisibility(true);
			bluetoothAdapter.startLeScan(leScanCallback);
			scanButton.setEnabled(false);

		} else {
			// Removing the pending timeout keeps an old timeout from firing during a later scan.
			uiHandler.removeCallbacks(timeoutRunnable);
			setProgressBarIndeterminateVisibility(false);
			bluetoothAdapter.stopLeScan(leScanCallback);
			missDialog();
			scanButton.setEnabled(true);

		}
	}

	Timer scanTimer;
	TimerTask scanTimerTask;

	boolean nextStepStarted = false;

	/**
	 * Sets nextStepStarted so that onResume does not start a second timer. The task first runs
	 * after 100 ms and then every 500 ms on the Timer thread, for example at 100, 600 and 1100 ms.
	 */
	public void isCanNextStep() {
		nextStepStarted = true;
		if (scanTimerTask != null) {
			scanTimerTask.cancel();
		}
		scanTimer = new Timer();
		scanTimerTask = new ScanTickTask(this);
		scanTimer.scheduleAtFixedRate(scanTimerTask, 100, 500);
	}

	/**
	 * @desc 显示扫描进度条，隐藏扫描按钮
	 */
	public void showDialog() {
		// Does nothing until onCreate has looked up both views.
		if (ObjectUtil.isNotEmpty(progressBar)
				&& ObjectUtil.isNotEmpty(scanButton)) {
			scanButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @desc 隐藏扫描进度条，显示扫描按钮
	 */
	public void missDialog() {
		if (ObjectUtil.isNotEmpty(progressBar)
				&& ObjectUtil.isNotEmpty(scanButton)) {
			scanButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	final Handler tickHandler = new ScanActivityHandler(this);

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result of enable bluetooth request
		scanRequested = false;
		// For request code 1, any result other than RESULT_OK disables the scan button and shows a
		// toast.
		if (requestCode == 1
				&& resultCode != Activity.RESULT_OK) {
			// 蓝牙不可用，给用户提示
			scanButton.setEnabled(false);
			Toast.makeText(this, R.string.bluetooth_unavailable,
					Toast.LENGTH_LONG).show();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigns the static field, so each new instance starts with a fresh list instead of one
		// left by an earlier instance.
		this.scanResults = new ArrayList<ScanInfo>();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This second request replaces the portrait request on the line above.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.scan_results);
		// 自动注入控件
		ViewUtils.inject(this);
		// Popupwindow以外区域不会被销毁
		setFinishOnTouchOutside(false);
		// 绑定service
		this.bindService(new Intent(this, CyclingService.class),
				this.serviceConnection, Context.BIND_AUTO_CREATE);

		// 获取蓝牙适配器
		BluetoothManager bluetoothManager = (BluetoothManager) this
				.getSystemService(Context.BLUETOOTH_SERVICE);
		this.bluetoothAdapter = bluetoothManager.getAdapter();
		// 从启动参数获取携带的蓝牙信息
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			// When the DTO is present, its list replaces scanResults and the status shows success.
			// With no extras at all the status shows failure. With extras but no DTO the status
			// text is left unchanged.
			ScanDeviceDto scanDeviceEntity = (ScanDeviceDto) bundle
					.getSerializable(scanDeviceExtra);
			if (!ObjectUtil.isEmpty(scanDeviceEntity)) {
				scanResults = scanDeviceEntity.getmScanResults();
				statusText.setText(R.string.successcon);
			}

		} else {
			statusText.setText(R.string.failcon);
		}
		progressBar = (ProgressBar) findViewById(R.id.pb_progressBar_scanact);
		deviceList = (ListView) findViewById(R.id.lv_list_scanact);
		int dividerColor = getResources().getColor(
				R.color.scanactivityandlistview);
		deviceList.setDivider(new ColorDrawable(dividerColor));
		deviceList.setDividerHeight(1);
		// Built after scanResults is settled, so the adapter shows either the results from the
		// intent or the fresh empty list.
		deviceAdapter = new DeviceListAdapter(ScanActivity.this, scanResults,
				cyclingService, true);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(itemClickListener);
		scanButton = (ImageButton) findViewById(R.id.btn_start_scanact);
		scanButton.setOnClickListener(scanClickListener);

		ImageView view = (ImageView) findViewById(R.id.iv_close_scanact);
		view.setOnClickListener(new ScanCloseListener(this));

		IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		// Unregistered in onDestroy.
		registerReceiver(stateReceiver, filter);

	}

	protected void onDestroy() {
		super.onDestroy();
		// scanTimer is set only once isCanNextStep has run in onResume, hence the null check.
		if (scanTimer != null) {
			scanTimer.cancel();
		}
		this.unregisterReceiver(stateReceiver);
		this.unbindService(serviceConnection);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the progress bar and finishes. The method returns false for every key,
		// including Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.missDialog();
			finish();
		}
		return false;
	}

	protected void onPause() {
		super.onPause();
		// Every pause stops any scan and cancels its timeout.
		toggleScan(false);
		scanRequested = true;
	}

	protected void onResume() {
		super.onResume();
		if (!this.nextStepStarted) {
			isCanNextStep();
		}
		if (this.scanRequested) {
		}
	}

	final BluetoothAdapter.LeScanCallback leScanCallback = new BleScanListener(
			this);

	private final Runnable timeoutRunnable = new ScanStopTask(this);

	final void clearScanResults() {
		// The shared list is emptied in place and the adapter is told to redraw it as empty.
		scanResults.clear();
		scannedAddresses.clear();
		deviceAdapter.setData(scanResults);
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks BleUuidUtils for a device the service already reports as connected. If one is found, it
	 * goes first in the list and no scan starts. Otherwise a scan starts only when needScanAfter
	 * is true and Bluetooth is on.
	 */
	final void checkConnectedDevice(boolean needScanAfter) {
		// 检查手机里面联网设备
		ScanInfo device = BleUuidUtils.getConnectionDevice(
				ScanActivity.this, cyclingService);
		if (!ObjectUtil.isEmpty(device)) {
			statusText.setText(R.string.successcon);
			if (CollectionUtils.isEmpty(scanResults)) {
				scanResults = new ArrayList<ScanInfo>();
			}
			scanResults.add(0, device);

		} else if (needScanAfter && bluetoothAdapter.isEnabled()) {
			showDialog();
			toggleScan(true);
		}
	}

	/**
	 * BroadcastReceiver for receiving the state of the Bluetooth adapter
	 */

	private final BroadcastReceiver stateReceiver = new ScanStateReceiver(this);

	/**
	 * 系统连接蓝牙服务
	 */
	private final ServiceConnection serviceConnection = new ScanActivityServiceConnection(
			this);

	private final AdapterView.OnItemClickListener itemClickListener = new ScanActivityItemClickListener(
			this);

	/**
	 * The address is saved and the service started only for a non-empty address. Null or "" only
	 * logs. The screen finishes in every case.
	 */
	final void connectDevice(String anAddress, String deviceName) {
		LogUtils.e(logTag, "\u5f00\u59cb\u8fde\u63a5\u84dd\u7259-------->>>>>>" + "\u84dd\u7259\u8fde\u63a5\u5730\u5740 ----->"
				+ anAddress + "\u84dd\u7259\u540d\u79f0----------->>>>>>" + deviceName);
		if (StringUtils.isNotEmpty(anAddress)) {
			CommonUtils.saveDeviceAddress(getApplicationContext(), anAddress,
					deviceName);
			cyclingService.startBtSmartService(true);
		}
		finish();
	}

}
