/*
 * Shows three reminder switches whose on/off state lives only in boolean fields and is drawn with
 * blue on/off images. The first switch is a master: toggling it repaints all three images and,
 * when the service is bound, sends command 51 to CyclingService. The other two switches toggle
 * only while the master is on. initView binds CyclingService through PhoneRemindServiceConnection,
 * which fills cyclingService, and registers PhoneRemindReceiver; onDestroy undoes both.
 */
package com.priterix.qiyu.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.ImageButton;

import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.action.ActionFilters;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PhoneRemindActivity extends BaseActivity {
	
	final String tag = PhoneRemindActivity.class.getSimpleName();
	@ViewInject(R.id.remind_switch_one)
	private ImageButton remindSwitchOne;
	@ViewInject(R.id.remind_switch_two)
	private ImageButton remindSwitchTwo;
	@ViewInject(R.id.remind_switch_three)
	private ImageButton remindSwitchThree;
	/**
	 * Master state; while it is false, taps on the second and third switches only show a prompt
	 * toast.
	 */
	private boolean masterOn = false;
	private boolean switchTwoOn = false;
	private boolean switchThreeOn = false;
	
	/**
	 * Set and cleared by PhoneRemindServiceConnection and null until the bind completes, so it is
	 * checked before any command is sent.
	 */
	CyclingService cyclingService;
	
	
	private final ServiceConnection serviceConnection = new PhoneRemindServiceConnection(this);
	
	private final BroadcastReceiver receiver = new PhoneRemindReceiver(this);

	@Override
	public void initValue() {
		
	}
	
	@Override
	public void initView() {
		bindService(new Intent(this, CyclingService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		registerReceiver(receiver, ActionFilters.getIntentFilter());
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations from initView, in the same pairing: the bound connection and
		// then the registered receiver.
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	@OnClick({R.id.remind_switch_one, R.id.remind_switch_two, R.id.remind_switch_three})
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.remind_switch_one:
			if (masterOn) {
				remindSwitchOne.setImageResource(R.drawable.img_changeblue_off);
				remindSwitchTwo.setImageResource(R.drawable.img_changeblue_off);
				remindSwitchThree.setImageResource(R.drawable.img_changeblue_off);
				masterOn = false;
			} else {
				remindSwitchOne.setImageResource(R.drawable.img_changeblue_on);
				remindSwitchTwo.setImageResource(R.drawable.img_changeblue_on);
				remindSwitchThree.setImageResource(R.drawable.img_changeblue_on);
				masterOn = true;
			}
			// Command 51 is sent on every master toggle, whether on or off, but only once the
			// service is bound; a tap before then changes the images and sends no command.
			if (!ObjectUtil.isEmpty(cyclingService)) {
				cyclingService.sendCmd(51, null);
			}
			break;
			
		case R.id.remind_switch_two:
			if (!masterOn) {
				ToastUtils.showShortToast(this, getString(R.string.open_switch_first));
				// Returns instead of breaking, so neither the image nor the flag of this switch
				// changes while the master is off.
				return;
			}
			
			if (switchTwoOn) {
				remindSwitchTwo.setImageResource(R.drawable.img_changeblue_off);
				switchTwoOn = false;
			} else { // off to on
				switchTwoOn = true;
				remindSwitchTwo.setImageResource(R.drawable.img_changeblue_on);
			}
			break;
			
		case R.id.remind_switch_three:
			if (!masterOn) {
				ToastUtils.showShortToast(this, getString(R.string.open_switch_first));
				return;
			}
			
			if (switchThreeOn) {
				remindSwitchThree.setImageResource(R.drawable.img_changeblue_off);
				switchThreeOn = false;
			} else { // off to on
				remindSwitchThree.setImageResource(R.drawable.img_changeblue_on);
				switchThreeOn = true;
			}
			break;
		}
	}
	
	@Override
	public int setMyContentView() {
		return R.layout.activity_phone_remind;
	}
}
