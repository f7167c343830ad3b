/*
 * Scan screen used during device registration. onCreate binds CyclingService, looks up the views,
 * gives the hidden actionButton to a DeviceListAdapter built with false, registers an
 * adapter-state receiver and finally fetches the Bluetooth adapter. toggleScan starts or stops a
 * scan that ends after scanTimeoutMs, and both directions push the static scanResults back to the
 * adapter. A RegisterTickTask runs every 500 ms while the screen is resumed: it starts in onResume
 * and is cancelled in onPause or onDestroy, and nextStepStarted records whether it is live.
 * Pressing Back disconnects a connected device before finishing. connectDevice saves the address
 * and starts the service without closing the screen.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.BluetoothUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.ObjectUtil;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.adapter.DeviceListAdapter;
import com.priterix.qiyu.common.BleUuidUtils;
import com.priterix.qiyu.common.CommonUtils;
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
public class ScanRegisterActivity extends Activity {
	static String logTag = "ScanResultsActivity";
	// 头部
	@ViewInject(R.id.left_btn)
	private TextView backButton;
	public ProgressBar progressBar;
	// 设备状态文本
	@ViewInject(R.id.tv_status_scanact)
	TextView statusText;
	ListView deviceList = null;
	/**
	 * 30 * 1000 = 30000 ms, the delay before timeoutRunnable runs after a scan starts.
	 */
	protected long scanTimeoutMs = 30 * 1000;
	/**
	 * Set on every pause and cleared when the enable-Bluetooth result returns. It makes the next
	 * onResume request enabling Bluetooth.
	 */
	private boolean enableRequested = false;
	/**
	 * True only while the tick timer is scheduled. Set in isCanNextStep and cleared in onPause.
	 */
	boolean nextStepStarted = false;

	/**
	 * 扫描静态属性
	 */
	static ArrayList<ScanInfo> scanResults = new ArrayList<ScanInfo>();

	static HashSet<String> scannedAddresses = new HashSet<String>();
	private static Handler uiHandler = new Handler();
	static DeviceListAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter = null;
	/** 扫描按钮 **/
	ImageButton scanButton = null;
	// 自定BleService
	CyclingService cyclingService;
	/** 按钮单击事件 **/
	View.OnClickListener clickListener = new ScanRegisterButtonClickListener(this);
	/**
	 * Starts hidden. The adapter holds a reference to it.
	 */
	Button actionButton;
	Timer scanTimer;
	TimerTask scanTimerTask;
	ScanInfo connectedInfo;

	/**
	 * Unlike the plain scan screen, starting a scan also swaps the button for the progress bar
	 * here.
	 */
	final void toggleScan(boolean enable) {
		if (enable) {
			uiHandler.postDelayed(timeoutRunnable, scanTimeoutMs);
			clearScanResults();
			setProgressBarIndeterminateVisibility(true);
			bluetoothAdapter.startLeScan(leScanCallback);
			scanButton.setEnabled(false);
			showDialog();

		} else {
			uiHandler.removeCallbacks(timeoutRunnable);
			setProgressBarIndeterminateVisibility(false);
			bluetoothAdapter.stopLeScan(leScanCallback);
			missDialog();
			scanButton.setEnabled(true);
		}
		// Both branches end by handing the current list back to the adapter and redrawing it.
		deviceAdapter.setData(scanResults);
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * @desc 显示扫描进度条，隐藏扫描按钮
	 */
	public void showDialog() {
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

	final Handler tickHandler = new ScanRegisterHandler(this);

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result of enable bluetooth request
		enableRequested = false;
		// Handles the result of checkEnableBt, which onResume calls with request code 1. Refusing
		// disables the scan button.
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
		// A fresh static list replaces any list left by an earlier instance.
		this.scanResults = new ArrayList<ScanInfo>();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.scan_register_results);
		// 自动注入控件
		ViewUtils.inject(this);
		// 绑定service
		this.bindService(new Intent(this, CyclingService.class),
				this.serviceConnection, Context.BIND_AUTO_CREATE);
		progressBar = (ProgressBar) findViewById(R.id.pb_progressBar_scanact);
		actionButton = (Button) findViewById(R.id.btn_select_set);
		actionButton.setVisibility(View.GONE);
		actionButton.setOnClickListener(clickListener);
		deviceList = (ListView) findViewById(R.id.lv_list_scanact);
		getResources().getColor(
				R.color.scanactivityandlistview);
		deviceAdapter = new DeviceListAdapter(ScanRegisterActivity.this,
				scanResults, cyclingService, false);
		// The adapter receives the action button before the adapter is attached to the list.
		deviceAdapter.actionButton = actionButton;
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(itemClickListener);
		deviceAdapter.setData(scanResults);
		deviceAdapter.notifyDataSetChanged();
		scanButton = (ImageButton) findViewById(R.id.btn_start_scanact);
		// Shares one listener with actionButton.
		scanButton.setOnClickListener(clickListener);

		backButton.setOnClickListener(new ScanRegisterCloseClickListener(this));

		IntentFilter filter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		// Unregistered in onDestroy.
		registerReceiver(stateReceiver, filter);
		// 获取蓝牙适配器
		BluetoothManager bluetoothManager = (BluetoothManager) this
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// Fetched last in onCreate, which still comes before onResume passes it to checkEnableBt.
		this.bluetoothAdapter = bluetoothManager.getAdapter();

	}

	protected void onDestroy() {
		// Normally onPause has already cleared the flag and cancelled the timer, so this branch
		// only covers a destroy that was not preceded by onPause clearing it.
		if (nextStepStarted) {
			scanTimer.cancel();
			scanTimerTask.cancel();

		}
		this.unregisterReceiver(stateReceiver);
		this.unbindService(serviceConnection);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果已经连接 则断开蓝牙
			if (cyclingService != null && cyclingService.getBlueDeviceState()) {
				cyclingService.disconect(false);
			}
			this.missDialog();
			finish();

		}
		return false;
	}

	protected void onPause() {
		// The scan is stopped before the timer is cancelled, and super.onPause is called last.
		this.toggleScan(false);
		if (this.nextStepStarted) {
			nextStepStarted = false;
			scanTimer.cancel();
			scanTimerTask.cancel();

		}
		// Because every pause sets this, every resume after the first asks to enable Bluetooth,
		// while the first resume does not.
		this.enableRequested = true;
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		if (!this.nextStepStarted) {
			isCanNextStep();
		}
		if (this.enableRequested) {
			// Uses request code 1, the code onActivityResult checks.
			BluetoothUtils.checkEnableBt(this, bluetoothAdapter, 1);
		}
	}

	final BluetoothAdapter.LeScanCallback leScanCallback = new ScanRegisterLeScanCallback(
			this);

	private final Runnable timeoutRunnable = new ScanRegisterStopScanRunnable(this);

	final void clearScanResults() {
		scanResults.clear();
		scannedAddresses.clear();
		deviceAdapter.setData(scanResults);
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Same logic as the plain scan screen. A connected device is put first in the list; otherwise
	 * a scan starts only if requested and Bluetooth is on.
	 */
	final void checkConnectedDevice(boolean needScanAfter) {
		// 检查手机里面联网设备
		ScanInfo device = BleUuidUtils.getConnectionDevice(
				ScanRegisterActivity.this, cyclingService);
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
	 * 蓝牙状态广播
	 */
	private final BroadcastReceiver stateReceiver = new RegisterStateReceiver(this);
	/**
	 * 系统连接蓝牙服务
	 */
	private final ServiceConnection serviceConnection = new ScanRegisterServiceConnection(this);
	private final AdapterView.OnItemClickListener itemClickListener = new ScanRegisterItemClickListener(this);

	/**
	 * Unlike the plain scan screen, this does not finish. For a non-empty address it saves the
	 * address, redraws the list and starts the service through the owner variant. A null or ""
	 * address only logs.
	 */
	final void connectDevice(String anAddress, String deviceName) {
		LogUtils.e(logTag, "\u5f00\u59cb\u8fde\u63a5\u84dd\u7259-------->>>>>>" + "\u84dd\u7259\u8fde\u63a5\u5730\u5740 ----->"
				+ anAddress + "\u84dd\u7259\u540d\u79f0----------->>>>>>" + deviceName);
		if (StringUtils.isNotEmpty(anAddress)) {
			CommonUtils.saveDeviceAddress(getApplicationContext(), anAddress,
					deviceName);
			deviceAdapter.setData(scanResults);
			deviceAdapter.notifyDataSetChanged();
			cyclingService.startBtSmartServiceAddOwner(true);
		}

	}

	/**
	 * Cancels any previous task, then schedules RegisterTickTask after 100 ms and every 500 ms
	 * after that, for example at 100, 600 and 1100 ms.
	 */
	public void isCanNextStep() {
		nextStepStarted = true;
		if (scanTimerTask != null) {
			scanTimerTask.cancel();

		}
		scanTimer = new Timer();
		scanTimerTask = new RegisterTickTask(this);
		scanTimer.scheduleAtFixedRate(scanTimerTask, 100, 500);

	}

}
