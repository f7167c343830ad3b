/*
 * Settings screen that shows the cache size and handles clearing the cache, logging out, resetting
 * the password, going back and sending owner commands to CyclingService. initValue reads the
 * logged-in user from CyclingApplication. initView binds CyclingService through
 * SettingServiceConnection and measures the cache, and onDestroy unbinds. Clearing the cache and
 * logging out go through confirm dialogs whose listeners get this activity. ClearCacheListener
 * rewrites the package-private cacheSize and cacheSizeText after a clear.
 */
package com.priterix.qiyu.setting;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.CacheUtils;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.MessageUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.StringUtils;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.activity.device.AboutActivity;
import com.priterix.qiyu.activity.user.ResetPwdActivity;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingActivity extends BaseActivity {
	private final String tag = SettingActivity.class.getSimpleName();
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.settings_cache_num_tv)
	TextView cacheSizeText;
	
	/**
	 * Formatted size text from CacheUtils; it is compared as text with "0KB" and "0K" to decide
	 * whether there is anything to clear.
	 */
	String cacheSize;
	@ViewInject(R.id.settings_reset_pwd)
	private LinearLayout resetPwdLayout;
	/**
	 * Copied from the user's id in initValue and sent as the owner id by addUserForBlueTooth.
	 */
	private int ownerId;
	private UserDto userInfo;
	private final int defaultOwnerId = 0;
	
	/**
	 * Not assigned in this class; while it is null, both owner commands are skipped.
	 */
	CyclingService cyclingService;

	private final ServiceConnection serviceConnection = new SettingServiceConnection(this);
	
	

	public SettingActivity() {
		 
	}
	
    private void showClearCacheDialog() {
        DialogUtils.showConfirmDialogConfirmCancel(this, getString(R.string.dialog_title_prompt), getString(R.string.clear_cache_confim),
                new ClearCacheListener(this), new CacheCancelListener(this));
    }

	private void openResetPwd() {
		Intent intent = new Intent(this, ResetPwdActivity.class);
		startActivity(intent);
	}

	private void showLogoutDialog() {
		// Confirming runs ClearDataListener, which clears data and finishes with RESULT_OK;
		// cancelling only dismisses the dialog.
		DialogUtils.showConfirmDialogConfirmCancel(this, "提示", "您确定要登出？", new ClearDataListener(this), new LogoutCancelListener(this));
		
	}
	
	public void addUserForBlueTooth() {
		AddOwnerDto senddata = new AddOwnerDto();
		senddata.setOwnerId(this.ownerId);
		String securityCodeStr	= CommonUtils.getSecurityCodeStr(this);
		// With no stored security code nothing is sent; a code that is not numeric makes parseInt
		// throw NumberFormatException.
		if (StringUtils.isNotEmpty(securityCodeStr)) {
			senddata.setSecurityCode(Integer.parseInt(securityCodeStr));
		    if (!ObjectUtil.isEmpty(this.cyclingService)) {
		    	// Command 2 carries the whole AddOwnerDto, and the module use is saved only when
		    	// the command is actually sent.
		    	this.cyclingService.sendCmd(2, senddata);
		    	ModuleUseRepository.save(this, ModuleType.add_master);
	        }
		}
		
	}
	
	public void deleteUserForBluetooth() {
		AddOwnerDto senddata = new AddOwnerDto();
		senddata.setOwnerId(this.userInfo.getId());
		String securityCodeStr	= CommonUtils.getSecurityCodeStr(this);
		if (StringUtils.isNotEmpty(securityCodeStr)) {
			senddata.setSecurityCode(Integer.parseInt(securityCodeStr));
		   if (!ObjectUtil.isEmpty(this.cyclingService)) {
			   // Unlike the add command, command 3 receives only the owner id, so the security
			   // code set above is not passed to sendCmd.
			   this.cyclingService.sendCmd(3, senddata.getOwnerId());
			   ModuleUseRepository.save(this, ModuleType.remove_master);
		   }
		}
		
	}

	@Override
	public void initValue() {
		userInfo = CyclingApplication.instance.getUserInfo();
		ownerId = userInfo.getId();
	}

	@Override
	public void initView() {
		titleText.setText(getString(R.string.settings));
		bindService(new Intent(this, CyclingService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		cacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
		cacheSizeText.setText(cacheSize);
		
		// For third-party accounts the reset-password row is disabled, recoloured and then hidden
		// with GONE, so it takes no layout space.
		if (CommonUtils.isThirdParty(getApplicationContext())) {
			resetPwdLayout.setEnabled(false);
			resetPwdLayout.setBackgroundColor(getResources().getColor(R.color.roadbook_filter_color));
			resetPwdLayout.setVisibility(View.GONE);
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST opens AboutActivity and id 2 is the quit item; test_menu is inflated after
		// these two.
		menu.add(Menu.NONE, Menu.FIRST, 0, R.string.about_us);
		menu.add(Menu.NONE, 2, 0, R.string.quit_app);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.test_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		default:
			break;
		}
		// Runs for every selected item, so the settings screen closes after AboutActivity is
		// started as well as on quit.
		finish();
		return super.onOptionsItemSelected(item);
	}

	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_settings;
	}

	@Override
	@OnClick({R.id.add_user_for_bluetooth, R.id.settings_reset_pwd, R.id.settings_back, R.id.settings_logout, R.id.settings_clear_cache_ll})
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.add_user_for_bluetooth:
			addUserForBlueTooth();
			break;
		case R.id.settings_clear_cache_ll:
        	// The empty check compares text: if the size reads "0KB" or "0K", only a notice is
        	// shown and no dialog opens.
        	if (cacheSize.equals("0KB") || cacheSize.equals("0K")) {
        		MessageUtils.show(this, R.string.nothing_need_to_do);
        	} else {
        		showClearCacheDialog();
        	}
        	break;
		case R.id.settings_reset_pwd:
			openResetPwd();
			break;
		case R.id.settings_back:
			finish();
			break;
		case R.id.settings_logout:
			 showLogoutDialog();
			 break;
		default:
			break;
		}
	}
}
