/*
 * Debug screen for a Bluetooth device built on CyclingService. onCreate binds the service and
 * onDestroy unbinds it. A DeviceStateReceiver is registered with the ActionFilters filter only
 * while the screen is resumed. The field cyclingService is never assigned in this class, so
 * myClick depends on another class setting it before a button is pressed. The many info and detail
 * TextViews are injected from their ids and are not private, so other classes in this package can
 * reach them.
 */
package com.priterix.qiyu.activity.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.action.ActionFilters;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 蓝牙设备调试界面
 */
public class DeviceActivity extends Activity {
	static String logTag = "BluetoothActivity";
	CyclingService cyclingService;

	/**
	 * Both buttons currently send command 1 with no data.
	 */
	@OnClick({ R.id.startPairBtn, R.id.startUnbindBtn })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.startPairBtn: // 开始配对按钮
			cyclingService.sendCmd(1, null);
			break;
		case R.id.startUnbindBtn: // 开始解除绑定按钮
			cyclingService.sendCmd(1, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scm);

		// 自动注入控件
		ViewUtils.inject(this);
		if (this.getIntent() != null) {
		}
		// BIND_AUTO_CREATE creates the service if it is not running. The binding is released in
		// onDestroy.
		this.bindService(new Intent(this, CyclingService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		if (cyclingService != null)
			;
		// Pairs with the bindService call in onCreate.
		this.unbindService(serviceConnection);
		// Finishes any activity this one started with request code 1.
		this.finishActivity(1);

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		item.getItemId();
	
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so each pause removes exactly what the
		// preceding resume added.
		this.unregisterReceiver(bluetoothReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.registerReceiver(bluetoothReceiver, ActionFilters.getIntentFilter());
	}

	static int requestCodeEnableBt = 1111;
	static int requestCodeScan = 1234;
	static int defaultRequestCode = 0;
	/**
	 * The receiver and connection are built during field initialisation, before onCreate runs, so
	 * at that point all injected views are still null.
	 */
	private final BroadcastReceiver bluetoothReceiver = new DeviceStateReceiver(this);
	// 系统连接蓝牙服务
	private final ServiceConnection serviceConnection = new DeviceServiceConnection(this);
	int unusedCounter = 0;

	// 基本信息
	@ViewInject(R.id.infoTextA)
	protected TextView infoTextA;
	@ViewInject(R.id.infoTextB)
	protected TextView infoTextB;
	@ViewInject(R.id.infoTextC)
	protected TextView infoTextC;
	@ViewInject(R.id.infoTextD)
	protected TextView infoTextD;
	@ViewInject(R.id.infoTextE)
	protected TextView infoTextE;
	@ViewInject(R.id.infoTextF)
	protected TextView infoTextF;
	@ViewInject(R.id.infoTextG)
	protected TextView infoTextG;
	@ViewInject(R.id.infoTextH)
	protected TextView infoTextH;
	@ViewInject(R.id.infoTextI)
	protected TextView infoTextI;
	// 基本信息的详细信息
	@ViewInject(R.id.detailTextA)
	protected TextView detailTextA;// 基本信息A
	@ViewInject(R.id.detailTextB)
	protected TextView detailTextB;// 基本信息B
	@ViewInject(R.id.detailTextC)
	protected TextView detailTextC;// 基本信息C
	@ViewInject(R.id.detailTextD)
	protected TextView detailTextD;// 基本信息D
	@ViewInject(R.id.detailTextE)
	protected TextView detailTextE;// 基本信息E
	@ViewInject(R.id.detailTextF)
	protected TextView detailTextF;// 基本信息F
	@ViewInject(R.id.detailTextG)
	protected TextView detailTextG;// 基本信息G
	@ViewInject(R.id.detailTextH)
	protected TextView detailTextH;// 基本信息H
	@ViewInject(R.id.detailTextI)
	protected TextView detailTextI;// 基本信息I
	@ViewInject(R.id.detailTextJ)
	protected TextView detailTextJ;// 基本信息J
	@ViewInject(R.id.detailTextK)
	protected TextView detailTextK;// 基本信息K
	@ViewInject(R.id.detailTextL)
	protected TextView detailTextL;// 基本信息L
	@ViewInject(R.id.detailTextM)
	protected TextView detailTextM;// 基本信息M
	@ViewInject(R.id.detailTextN)
	protected TextView detailTextN;// 基本信息N
	@ViewInject(R.id.detailTextO)
	protected TextView detailTextO;// 基本信息O
	@ViewInject(R.id.detailTextP)
	protected TextView detailTextP;// 基本信息P
	@ViewInject(R.id.detailTextQ)
	protected TextView detailTextQ;// 基本信息Q
	@ViewInject(R.id.detailTextR)
	protected TextView detailTextR;// 基本信息R
	@ViewInject(R.id.detailTextS)
	protected TextView detailTextS;// 基本信息S
	@ViewInject(R.id.detailTextT)
	protected TextView detailTextT;// 基本信息T
	@ViewInject(R.id.detailTextU)
	protected TextView detailTextU;// 基本信息U
	@ViewInject(R.id.detailTextV)
	protected TextView detailTextV;// 基本信息V
	@ViewInject(R.id.detailTextW)
	protected TextView detailTextW;// 基本信息W
	@ViewInject(R.id.detailTextX)
	protected TextView detailTextX;// 基本信息X
	@ViewInject(R.id.detailTextY)
	protected TextView detailTextY;// 基本信息Y
	@ViewInject(R.id.detailTextZ)
	protected TextView detailTextZ;// 基本信息Z
}
