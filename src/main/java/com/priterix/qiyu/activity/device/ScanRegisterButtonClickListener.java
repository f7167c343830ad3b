/*
 * Dispatches the register screen's buttons by view id. The start button either asks for Bluetooth
 * to be enabled or shows the dialog and starts a scan. The select button opens the code capture
 * screen and closes this one.
 */
package com.priterix.qiyu.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.shdb.android.util.BluetoothUtils;
import com.priterix.qiyu.R;
import com.zbar.lib.CaptureActivity;

class ScanRegisterButtonClickListener implements View.OnClickListener {

	final ScanRegisterActivity activity;

	ScanRegisterButtonClickListener(ScanRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Check if we need to turn on Bluetooth
		if (R.id.btn_start_scanact == id) {
			// With Bluetooth off, no scan starts on this click; the helper is given request code
			// 1.
			if (!activity.bluetoothAdapter.isEnabled()) {
				BluetoothUtils.checkEnableBt(activity, activity.bluetoothAdapter, 1);
			} else {
				activity.showDialog();
				activity.statusText.setText(R.string.scanning);
				activity.toggleScan(true);
			}

		} else if (R.id.btn_select_set == id) {
			// 打开扫描界面扫描条形码或二维码
			Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
			Bundle extras = activity.getIntent().getExtras();
			if(extras != null){
				// Bundle.getInt returns 0 for a missing key. Extras with type 899 forward 899, and
				// no extras at all give 999. Extras with any other type add nothing; for example,
				// type 5 leaves the intent without captureactivity_type.
				int type = extras.getInt("captureactivity_type");
				if(type==899){
					openCameraIntent.putExtra("captureactivity_type", 899);
				}
			}else{
				openCameraIntent.putExtra("captureactivity_type", 999);
			}
			activity.startActivity(openCameraIntent);
			// Finishing here keeps this screen off the back stack below the capture screen.
			activity.finish();
		}
	}
}
