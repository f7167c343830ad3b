/*
 * Shows the bound bike computer's stored details and settings, and sends commands to it through a
 * bound CyclingService. onCreate injects the views and calls initViews, which binds the service,
 * requests wheel-size data, shows the security-code image or the scan button, loads cached details
 * from preferences and starts a repeating one-second timer task. The timer task, handler,
 * broadcast receiver and service connection are each constructed with this activity. refreshState
 * enables or greys the setting rows, depending on whether a security code is stored and whether
 * the service reports a Bluetooth connection. The timer stops in onPause and restarts in onResume,
 * which also re-registers the receiver.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.ScreenUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.device.ScanRegisterActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.custom.AlertUtils;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.device.dto.rsp.AutoPweroffDto;
import com.priterix.qiyu.device.dto.rsp.IdentifyRspDto;
import com.priterix.qiyu.action.ActionFilters;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyDeviceActivity extends Activity
{
	static String TAG = "BluetoothActivity";

	@ViewInject(R.id.titleText)
	protected TextView titleText;

	@ViewInject(R.id.securityCodeImage)
	protected ImageView securityCodeImage;

	@ViewInject(R.id.modelText)
	protected TextView modelText;

	@ViewInject(R.id.visionText)
	protected TextView visionText;

	@ViewInject(R.id.deviceNameText)
	private TextView deviceNameText;
	
	@ViewInject(R.id.ownerText)
	private TextView ownerText;
	
	@ViewInject(R.id.ownerRow)
	private RelativeLayout ownerRow;

	@ViewInject(R.id.deviceInfoText)
	protected TextView circumferenceText;
	
	@ViewInject(R.id.deviceAddressText)
	private TextView deviceAddressText;

	@ViewInject(R.id.deviceTimeText)
	TextView deviceTimeText;

	@ViewInject(R.id.bindDateText)
	protected TextView bindDateText;

	@ViewInject(R.id.unbindRow)
	protected RelativeLayout unbindRow;

	@ViewInject(R.id.unbindText)
	protected TextView unbindText;

	@ViewInject(R.id.btn_my_device_circumference)
	private RelativeLayout wheelSizeRow;

	@ViewInject(R.id.scan_btn)
	protected ImageButton scanButton;

	@ViewInject(R.id.auto_poweroff_title)
	private TextView autoPowerOffTitle;

	@ViewInject(R.id.auto_poweroff_row)
	private RelativeLayout autoPowerOffRow;

	@ViewInject(R.id.auto_poweroff_value)
	private TextView autoPowerOffValue;

	@ViewInject(R.id.wheelSizeText)
	private TextView wheelSizeText;

	@ViewInject(R.id.no_device_hint)
	private TextView noDeviceHint;

	int pendingCircumference;
	/**
	 * refreshState saves this only when it is non-empty; saveIdentifyInfo reads it without its own
	 * check.
	 */
	IdentifyRspDto identifyInfo;

	/**
	 * Starts at -1 and is overwritten from the login_success_id preference in
	 * deleteUserForBluetooth.
	 */
	private int loginSuccessId = -1;

	private HttpUtils httpUtils;

	CyclingService cyclingService;

	/**
	 * Makes command 1 go to the service at most once per activity instance, on the first
	 * refreshState that finds the device connected.
	 */
	private boolean needsInitCommand = true;

	/**
	 * Cleared the first time refreshState sees a successful owner check with identify info
	 * present, so that info is saved and uploaded only once.
	 */
	private boolean ownerCheckPending = true;

	private Timer timer;

	private TimerTask timerTask;

	/**
	 * True from startConnectTimer until onPause; onResume restarts the timer only when this is
	 * false, and onDestroy cancels only when it is true.
	 */
	private boolean timerStarted = false;

	/**
	 * Index i is the label for an i-minute delay, and index 0 means never; initAutoPowerOffOptions
	 * fills five entries.
	 */
	private ArrayList<String> autoPowerOffOptions;

	private WheelPickerDialog autoPowerOffDialog;

	@ViewInject(R.id.no_device_layout)
	private LinearLayout noDeviceLayout;

	/**
	 * These bounds appear in the wheel-size hint and are passed to the input listener for
	 * checking.
	 */
	private static int maxWheelCircumference = 2326; // unit: mm

	private static int minWheelCircumference = 935; // unit: mm

	/**
	 * Selected picker index, written by showAutoPowerOffSetting and onDialogDone and used as the
	 * picker's starting position.
	 */
	private int autoPowerOffIndex;

	/**
	 * Maps model codes "1" and "2" to model names and returns any other code unchanged; modeNo
	 * must not be null, because equals is called on it.
	 */
	String getModelName(String modeNo)
	{
		if (modeNo.equals("1"))
		{
			return "JW610";
		} else if (modeNo.equals("2"))
		{
			return "JW650";
		}
		return modeNo;
	}

	/**
	 * Asks for a password in an input dialog whose field masks the entry; the listener gets both
	 * the field and requestCode, so the code stays with the password when it is confirmed.
	 */
	void reConnectDevice(final int requestCode)
	{
		EditText editTextPassword = new EditText(this);
		editTextPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		PasswordConfirmListener listener = new PasswordConfirmListener(this, editTextPassword, requestCode);

		DialogUtils.showDialogInput(this, getString(R.string.input_password),
				editTextPassword, listener);
	}

	/**
	 * Turns the device's delay into a picker index: with the switch off the index is 0, and with
	 * it on the index is seconds/60, so 180 s selects index 3. A null dto leaves the display
	 * unchanged.
	 */
	void showAutoPowerOffSetting(AutoPweroffDto dto)
	{
		if (null != dto)
		{
			short currentSecs = dto.getDelayed();
			byte onOffVal = dto.getSwitchVal();
			int index = 0;
			if (onOffVal > 0)
			{
				index = currentSecs / 60;
			}
			autoPowerOffIndex = index;
			autoPowerOffValue.setText(autoPowerOffOptions.get(index));
		}
	}

	/**
	 * Posts the cached device details as a JSON body wrapped in header request params to the pair
	 * endpoint, and DeviceUnbindCallback gets the response together with the same HTTP method.
	 * When offline it only shows a toast.
	 */
	final void uploadDeviceInfo(final HttpMethod httpMethod, String secutryCode)
	{

		if (!NetworkUtils.isNetworkAvailable(MyDeviceActivity.this))
		{
			ToastUtils.showLongToast(MyDeviceActivity.this, R.string.networkerror);
			return;
		}

		int mode = -1;
		int vision = 0;
		int time = -1;
		long bindDate = -1;

		// If a preference read throws, the fields not yet read keep their defaults (-1, 0, -1, -1)
		// and the upload still goes ahead.
		try
		{
			mode = PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_MODE");
			vision = PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_VISION");
			time = PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_TIME");
			bindDate = PreferenceUtils.getLong(MyDeviceActivity.this, "DEVICE_BIND_DATE");
			// A stored bind date below 1 counts as missing; it is replaced by the current time and
			// saved, so later uploads send that same value.
			if (bindDate < 1)
			{
				long now = System.currentTimeMillis();
				PreferenceUtils.save(MyDeviceActivity.this, "DEVICE_BIND_DATE", now);
				bindDate = now;
			}
		}
		catch (Exception ex)
		{
			LogUtils.e(TAG, ex.getMessage(), ex);
		}

		String deviceName = CommonUtils.getDeviceName(MyDeviceActivity.this.getApplicationContext());

		// The stored name and address come first; the service's values are used only when the
		// stored ones are empty and the service is present.
		if (RegexUtils.isEmpty(deviceName) && ObjectUtil.isNotEmpty(cyclingService))
		{
			deviceName = cyclingService.getDeviceName();
		}

		String deviceAddress = CommonUtils.getDeviceAddress(MyDeviceActivity.this.getApplicationContext());

		if (RegexUtils.isEmpty(deviceAddress) && ObjectUtil.isNotEmpty(cyclingService))
		{
			deviceAddress = cyclingService.getDeviceAddress();
		}

		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("securityCode", secutryCode);
		bodyParams.put("deviceName", deviceName);
		bodyParams.put("securityCode", CommonUtils.getSecurityCodeStr(MyDeviceActivity.this.getApplicationContext()));

		bodyParams.put("deviceAddress", deviceAddress);
		// Every number is sent as a string in the JSON map.
		bodyParams.put("deviceMode", RegexUtils.valueOf(mode));
		bodyParams.put("deviceVision", RegexUtils.valueOf(vision));
		bodyParams.put("deviceTime", RegexUtils.valueOf(time));
		bodyParams.put("bindDate", RegexUtils.valueOf(bindDate));

		String params = JSON.toJSONString(bodyParams);
		RequestParams headRequestParams = CommonUtils.getHeadRequestParams(params, MyDeviceActivity.this);
		httpUtils.send(httpMethod, ApiUrls.pair, headRequestParams, new DeviceUnbindCallback(this, httpMethod));

	}

	/**
	 * Starts the login check with this password and code; PasswordCheckCallback also receives
	 * requestCode.
	 */
	final void requestLoginResult(final String pwd, final String secutryCode, final int requestCode )
	{
		CommonUtils.startLoginRequestResult(this, secutryCode, pwd, new PasswordCheckCallback(MyDeviceActivity.this, requestCode));
	}

	/**
	 * Disables and greys the auto power-off, unbind and wheel-size rows whatever the argument is.
	 * When the argument is true, the owner row is disabled and greyed too; refreshState passes
	 * true when no code is stored and false when a code is stored but the device is not connected.
	 */
	void setControlsEnabled(boolean enabled)
	{
		autoPowerOffRow.setEnabled(false);
		autoPowerOffTitle.setTextColor(this.getResources().getColor(R.color.modify_gray));

		unbindText.setTextColor(this.getResources().getColor(R.color.modify_gray));
		unbindRow.setEnabled(false);
		wheelSizeRow.setEnabled(false);
		wheelSizeText.setTextColor(this.getResources().getColor(R.color.modify_gray));
		if (enabled)
		{
			ownerRow.setEnabled(false);
			ownerText.setTextColor(this.getResources().getColor(R.color.modify_gray));
		}
	}

	private void showUnbindDialog()
	{
		AlertUtils.showConfirmUnbundlingAlert(MyDeviceActivity.this, new DeviceLoginDialogListener(MyDeviceActivity.this));
	}

	/**
	 * Order matters here: httpUtils must exist before getWheelInfo sends through it, and a
	 * security code that is blank or "0" means no device, so only the scan button is shown.
	 */
	private void initViews()
	{
		titleText.setText(getString(R.string.user_center_btn_my_bike));
		Intent service = new Intent(this, CyclingService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running; onDestroy unbinds it
		// through the same connection object.
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(5000);
		getWheelInfo();

		String securityCode = CommonUtils.getSecurityCodeStr(this);

		if (RegexUtils.isBlank(securityCode) || "0".equals(securityCode))
		{
			scanButton.setVisibility(View.VISIBLE);

		}
		else
		{
			showSecurityCodeImage();
			scanButton.setVisibility(View.GONE);

			loadDeviceInfo();
		}

		// Sets timerStarted, so the onResume that follows onCreate does not start a second timer.
		startConnectTimer();

		initAutoPowerOffOptions();
	}

	/**
	 * Builds the never label plus labels for 1 to 4 minutes from the min_unit format, then creates
	 * the picker dialog over that list.
	 */
	private void initAutoPowerOffOptions()
	{
		autoPowerOffOptions = new ArrayList<String>();
		autoPowerOffOptions.add(getString(R.string.never_sleep));
		for (int i = 1; i < 5; i++)
		{
			autoPowerOffOptions.add(String.format(getString(R.string.min_unit), i + ""));
		}
		autoPowerOffDialog = new WheelPickerDialog(this, autoPowerOffOptions);
	}

	final void refreshState()
	{
		// check host.
		String securityCode = CommonUtils.getSecurityCodeStr(this);

		// A stored code of "0" is treated the same as no code.
		if (RegexUtils.isBlank(securityCode) || "0".equals(securityCode))
		{
			// no host.
			setControlsEnabled(true);

			// This branch is reached with a blank code or with "0"; "0" is not blank, so it shows
			// the connection-failed hint, and only a blank code shows no-host.
			if (!RegexUtils.isBlank(CommonUtils.getSecurityCodeStr(this)))
			{
				noDeviceHint.setText(R.string.bluetooth_connect_failed);
			}
			else
			{
				noDeviceHint.setText(R.string.no_host);
			}
			noDeviceLayout.setVisibility(View.VISIBLE);

			return;

		}
		else
		{
			// have host.
			// check bluetooth state.
			ownerRow.setEnabled(true);
			ownerText.setTextColor(this.getResources().getColor(R.color.modify_white));
			
			// Reached only when a real code is stored; cyclingService is dereferenced without a
			// check here, so the service must already be bound.
			if (cyclingService.getBlueDeviceState())
			{
				// have connected.
				autoPowerOffRow.setEnabled(true);
				autoPowerOffTitle.setTextColor(this.getResources().getColor(R.color.modify_white));

				wheelSizeRow.setEnabled(true);
				unbindText.setTextColor(this.getResources().getColor(R.color.modify_white));
				unbindRow.setEnabled(true);
				wheelSizeText.setTextColor(this.getResources().getColor(R.color.modify_white));
				if (needsInitCommand && ObjectUtil.isNotEmpty(cyclingService))
				{
					cyclingService.sendCmd(1, null);
					needsInitCommand = false;

				}
				
				// Needs all three: the service reports a successful owner check, the check has not
				// been handled yet, and identify info is present.
				if(cyclingService.isOwnerInSuccess() && ownerCheckPending && (ObjectUtil.isEmpty(identifyInfo) == false))
				{
					ownerCheckPending = false;
					// saveIdentifyInfo returns false, so every save here is followed by a PUT
					// upload of the details.
					if(saveIdentifyInfo() == false)
					{
						uploadDeviceInfo(HttpMethod.PUT, CommonUtils.getSecurityCodeStr(getApplicationContext()));
					}
				}
				noDeviceLayout.setVisibility(View.GONE);

			}
			else
			{

				// A code is stored but the device is not connected: the owner row keeps the
				// enabled state set above, and the other rows are greyed.
				setControlsEnabled(false);

				if (!RegexUtils.isBlank(CommonUtils.getSecurityCodeStr(this)))
				{
					noDeviceHint.setText(R.string.bluetooth_connect_failed);
				}
				else
				{
					noDeviceHint.setText(R.string.no_host);
				}
				noDeviceLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Saves the identify info's mode, time and version to preferences, along with the service's
	 * device name and address (empty strings when there is no service), then returns false.
	 */
	private boolean saveIdentifyInfo()
	{
		PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_MODE");
		PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_VISION");
		PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_TIME");

		CommonUtils.getDeviceName(MyDeviceActivity.this);

		String dName = "";
		String dAddr = "";
		if (ObjectUtil.isNotEmpty(cyclingService))
		{
			dName = cyclingService.getDeviceName();
			dAddr = cyclingService.getDeviceAddress();
		}

		PreferenceUtils.save(MyDeviceActivity.this, "DEVICE_MODE", identifyInfo.getMode());
		PreferenceUtils.save(MyDeviceActivity.this, "DEVICE_TIME", identifyInfo.getTime());
		PreferenceUtils.save(MyDeviceActivity.this, "DEVICE_VISION", identifyInfo.getVision());
		CommonUtils.saveDeviceAddress(MyDeviceActivity.this, dAddr, dName);
		return false;
	}

	/**
	 * The field accepts numbers only; CircumferenceInputListener receives the field and both
	 * limits, and the negative button just closes the dialog.
	 */
	private void showWheelSizeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final EditText editTextWheel = new EditText(this);
		editTextWheel.setInputType(InputType.TYPE_CLASS_NUMBER);

		final int maxCircumference = maxWheelCircumference;
		final int minCircumference = minWheelCircumference;
		String hint = "\u8f6e\u5f84\u8303\u56f4" + minCircumference + " ~ " + maxCircumference + " mm";
		editTextWheel.setHint(hint);
		editTextWheel.setBackgroundColor(getResources().getColor(R.color.white));
		builder.setTitle("\u8bf7\u8f93\u5165\u8f6e\u5f84");
		builder.setView(editTextWheel);

		builder.setPositiveButton("\u786e\u8ba4",
				new CircumferenceInputListener(this, editTextWheel, minCircumference, maxCircumference)).setNegativeButton(
				"\u53d6\u6d88", null);

		builder.create().show();
	}

	/**
	 * Fills the labels from preferences, and falls back to the service for the name and address. A
	 * label whose stored value is 0 or -1 is left as it is.
	 */
	final void loadDeviceInfo()
	{
		String securityCode = CommonUtils.getSecurityCodeStr(this);

		if (!RegexUtils.isBlank(securityCode))
		{
			showSecurityCodeImage();
			scanButton.setVisibility(View.GONE);
		}

		int mode = -1;
		int vision = 0;
		int time = -1;
		long bindDate = -1;

		try
		{
			mode = PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_MODE");
			vision = PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_VISION");
			time = PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_TIME");
			bindDate = PreferenceUtils.getLong(MyDeviceActivity.this, "DEVICE_BIND_DATE");
		}
		catch (Exception ex)
		{
			LogUtils.e(TAG, ex.getMessage(), ex);
		}

		if (mode != -1 && mode != 0)
		{
			TextViewUtils.setText(modelText, getModelName(mode + ""));
		}

		if (vision != 0)
		{
			// The version is stored in tenths, so a stored 12 shows as V1.2.
			TextViewUtils.setText(visionText,
					"V" + PreferenceUtils.getInteger(MyDeviceActivity.this, "DEVICE_VISION") / 10.0d);
		}

		String deviceName = CommonUtils.getDeviceName(this.getApplicationContext());
		if (RegexUtils.isNotEmpty(deviceName))
		{
			deviceNameText.setText(deviceName);
		}
		else if (ObjectUtil.isNotEmpty(cyclingService))
		{
			deviceNameText.setText(cyclingService.getDeviceName());
		}

		String deviceAddress = CommonUtils.getDeviceAddress(this.getApplicationContext());
		if (RegexUtils.isNotEmpty(deviceAddress))
		{
			deviceAddressText.setText(deviceAddress);
		}
		else if (ObjectUtil.isNotEmpty(cyclingService))
		{
			deviceAddressText.setText(cyclingService.getDeviceAddress());
		}

		// show time

		if (time != -1 && time != 0)
		{
			// The device time is a stored int that TimeUtils turns into a Date; 0 and -1 mean it
			// is not set.
			Date date = TimeUtils.intToDate(time);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			deviceTimeText.setText(sdf.format(date));
		}
		if (bindDate != -1 && bindDate != 0)
		{
			// show bind date
			Calendar calc = java.util.Calendar.getInstance();
			// The bind date is in epoch milliseconds, as saved from currentTimeMillis in
			// uploadDeviceInfo.
			calc.setTimeInMillis(bindDate);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			bindDateText.setText(sdf.format(calc.getTime()));
		}

	}

	private void showSecurityCodeImage()
	{
		// When ScreenUtils.getWidth2 reports 720 or less, the image is drawn at 600x200; otherwise
		// it is drawn at 850x320.
		boolean smallScreen = ScreenUtils.getWidth2(this) <= 720;
		int width = smallScreen ? 600 : 850;
		int height = smallScreen ? 200 : 320;
		CommonUtils.getSecurityCodeShowOnImageView(this, width, height, securityCodeImage);
	}

	@OnClick(value =
	{ R.id.btnReturnTab0, R.id.btn_my_device_circumference, R.id.scan_btn, R.id.icon_check, R.id.auto_poweroff_row,
			R.id.ownerRow, R.id.unbindRow })
	public void myClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnReturnTab0:
				this.finish();
				break;
			case R.id.btn_my_device_circumference:
				showWheelSizeDialog();
				
				break;
			case R.id.scan_btn:
				Intent intent = new Intent(this, ScanRegisterActivity.class);
				intent.putExtra("captureactivity_type", 899);
				// The value 899 is both the scan type extra and the request code; onActivityResult
				// reads the stored security code, not the returned data.
				startActivityForResult(intent, 899);
				break;
			case R.id.auto_poweroff_row:

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();

				// Opens the picker at the current selection.
				autoPowerOffDialog.setInitPostion(autoPowerOffIndex);
				autoPowerOffDialog.show(ft, "dialog");

				break;
				
			case R.id.ownerRow:
				showUnbindDialog();
				break;
				
			case R.id.unbindRow:
				// Deleting is offered only after the service reports a successful owner check;
				// otherwise the tap does nothing.
				if (!ObjectUtil.isEmpty(cyclingService) && cyclingService.isOwnerInSuccess())
				{
					DialogUtils.showDialog(this, "", this.getString(R.string.confirm_del),
							new SendCommandClickListener(MyDeviceActivity.this));
				}
				break;
			default:
				break;
		}

	}

	/**
	 * These helpers are held in fields so the same instances are registered and unregistered, and
	 * bound and unbound, across the lifecycle calls.
	 */
	private final BroadcastReceiver bluetoothReceiver = new MyDeviceReceiver(MyDeviceActivity.this);

	final Handler handler = new DeviceConnectHandler(MyDeviceActivity.this);

	private final ServiceConnection serviceConnection = new DeviceServiceConnection(MyDeviceActivity.this);

	/**
	 * Runs for every result. When a code is now stored, it refreshes the display, sends command 40
	 * and PUTs the details, which needs cyclingService to be bound by then.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		String securityCode = CommonUtils.getSecurityCodeStr(this);
		if (RegexUtils.isBlank(securityCode) || "0".equals(securityCode))
		{
			scanButton.setVisibility(View.VISIBLE);
		}
		else
		{
			showSecurityCodeImage();

			scanButton.setVisibility(View.GONE);
			loadDeviceInfo();
			
			cyclingService.sendCmd(40, null);
			
			uploadDeviceInfo(HttpMethod.PUT, securityCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_tab);
		ViewUtils.inject(this);
		// A snapshot of the security code taken at creation time.
		securityCodeCache = CommonUtils.getSecurityCodeStr(this);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	int commandCount = 0;
	String securityCodeCache = "";

	/**
	 * Sends a GET for wheel-size data with the current time as the tm parameter, and
	 * WheelDataCallback handles the response. When offline it only shows a toast.
	 */
	public void getWheelInfo()
	{
		if (!NetworkUtils.isNetworkAvailable(this))
		{
			ToastUtils.showLongToast(this, R.string.networkerror);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("tm", Long.toString(System.currentTimeMillis()));
		RequestParams headRequestParams = CommonUtils.getGetHeadRequestParams(this, params);
		httpUtils.send(HttpMethod.GET, ApiUrls.trieSize, headRequestParams, new WheelDataCallback(MyDeviceActivity.this));
	}

	@Override
	public void onDestroy()
	{
		if (cyclingService != null)
		{
		}

		// Cancels the timer only if it is still running, then unbinds the service bound in
		// initViews and finishes any child activity started with request code 1.
		if (timerStarted)
		{
			timer.cancel();
			timerTask.cancel();
		}
		unbindService(serviceConnection);
		finishActivity(1);
		super.onDestroy();
	}

	private boolean pendingFlag = false;

	/**
	 * The picker index is a number of minutes: index 2 gives switch 1 and a delay of 120 s, and
	 * index 0 gives switch 0 and a delay of 0. The index is kept even without a service, but
	 * command 55 is sent only when the service is present.
	 */
	public void onDialogDone(int which)
	{
		autoPowerOffIndex = which;
		AutoPweroffDto dto = new AutoPweroffDto();
		short currentSecs = (short) (which * 60); // unit: second
		if (which > 0)
		{
			dto.setSwitchVal((byte) 1); // ON
		}
		else
		{
			dto.setSwitchVal((byte) 0); // OFF
		}
		dto.setDelayed(currentSecs);
		if (ObjectUtil.isEmpty(cyclingService))
		{
			return;
		}
		cyclingService.sendCmd(55, dto);

	}

	/**
	 * Needs a stored code made of digits, since Integer.parseInt throws NumberFormatException on
	 * anything else. Command 3 carries the stored login id, and remove_master use is recorded only
	 * when the service is present.
	 */
	public void deleteUserForBluetooth()
	{
		loginSuccessId = PreferenceUtils.getInteger(this, "login_success_id");
		AddOwnerDto addOwnerDto = new AddOwnerDto();
		addOwnerDto.setOwnerId(loginSuccessId);
		String securityCode = CommonUtils.getSecurityCodeStr(this);
		if (StringUtils.isNotEmpty(securityCode))
		{
			int secNo = Integer.parseInt(securityCode);
			addOwnerDto.setSecurityCode(secNo);
			if (ObjectUtil.isEmpty(cyclingService) == false)
			{
				cyclingService.sendCmd(3, loginSuccessId);
				ModuleUseRepository.save(this, ModuleType.remove_master);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		// Clears timerStarted so that onResume starts a new timer.
		if (timerStarted)
		{
			timerStarted = false;
			timer.cancel();
			timerTask.cancel();
		}

		// Unregisters the receiver registered in onResume; the same instance is used for both
		// calls.
		unregisterReceiver(bluetoothReceiver);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		if (timerStarted == false)
		{
			startConnectTimer();
		}

		IntentFilter filter = ActionFilters.getIntentFilter();
		registerReceiver(bluetoothReceiver, filter);
		super.onResume();
	}

	/**
	 * Cancels any previous task, then schedules a new ConnectTimeoutTask on a new Timer that first
	 * runs after 1 s and then every 1 s.
	 */
	public void startConnectTimer()
	{
		timerStarted = true;

		if (timerTask != null)
			timerTask.cancel();
		timer = new Timer();
		timerTask = new ConnectTimeoutTask(MyDeviceActivity.this);
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
	}

}
