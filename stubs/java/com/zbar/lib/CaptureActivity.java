/*
 * Stand-in for zbar's CaptureActivity (camera QR scanner). It takes the scanned text as the
 * camera would give it, in the intent extra EXTRA_RESULT (set by whoever plays the camera), and
 * acts on it as a scanned security code: the code is stored with the device found before, then
 * registration goes on (type 999) or, from my device (type 899), the user is added as the owner
 * of the connected bike and my-device is shown again.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.LocalBinder;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.user.RegisterActivity;
import com.priterix.qiyu.activity.user.ThirdPartyLoginActivity;
import com.priterix.qiyu.common.CommonUtils;

public class CaptureActivity extends Activity {

	/** The decoded text of the scanned code. */
	public static final String EXTRA_RESULT = "capture_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		TextView prompt = new TextView(this);
		prompt.setGravity(Gravity.CENTER);
		prompt.setText(R.string.capture_prompt);
		setContentView(prompt);

		String result = getIntent().getStringExtra(EXTRA_RESULT);
		if (result != null) {
			handleDecode(result);
		}
	}

	/** A scanned security code: a positive number. */
	public void handleDecode(String result) {
		int code;
		try {
			code = Integer.parseInt(result.trim());
		} catch (NumberFormatException e) {
			code = 0;
		}
		if (code <= 0) {
			Toast.makeText(this, R.string.capture_invalid_code, Toast.LENGTH_SHORT).show();
			return;
		}
		CommonUtils.saveCode(this, code, CommonUtils.getDeviceAddress(this), CommonUtils.getDeviceName(this));

		if (getIntent().getIntExtra("captureactivity_type", 0) == 899) {
			// my device: the logged-in user becomes the owner of the connected bike with this code
			bindService(new Intent(this, CyclingService.class), new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder) {
					CommonUtils.addUserToDevice(null, CaptureActivity.this, ((LocalBinder) binder).getService());
					unbindService(this);
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			}, BIND_AUTO_CREATE);
			return;
		}
		// Registration goes on the way chosen before the scan (register_way); this screen stays
		// until registration finishes it.
		String way = PreferenceUtils.getString(this, "register_way");
		Intent next;
		if ("2".equals(way)) {
			next = new Intent(this, ThirdPartyLoginActivity.class).putExtra("thirdpartyplatname", Wechat.NAME);
		} else if ("3".equals(way)) {
			next = new Intent(this, ThirdPartyLoginActivity.class).putExtra("thirdpartyplatname", QQ.NAME);
		} else if ("4".equals(way)) {
			next = new Intent(this, ThirdPartyLoginActivity.class).putExtra("thirdpartyplatname", SinaWeibo.NAME);
		} else {
			next = new Intent(this, RegisterActivity.class);
		}
		startActivity(next);
	}
}
