/*
 * Main screen hosting the home, route list, discover and profile tabs plus the ride fragment in
 * one container. mContent names the fragment on show; switchContent hides it and adds or shows the
 * target, so earlier fragments stay in the manager, hidden. The two start methods open a ride,
 * hide the bottom bar and set inActivityFlow so the home tab returns to the ride; endFragment
 * removes it and goes home. onCreate binds CyclingService and registers OwnerActionReceiver,
 * onDestroy undoes both, and tab clicks log module visits through ModuleUseRepository.
 */
package com.priterix.qiyu.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.com.shdb.android.util.AppManager;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.ToastUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.action.ActionFilters;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.baidu.ActivityFragment;
import com.priterix.qiyu.activity.user.LoginWithoutUserNameActivity;
import com.priterix.qiyu.activity.user.RegisterOrLoginActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.dto.json.receive.AppraiseRequestDto;
import com.priterix.qiyu.fragment.FragmentFound;
import com.priterix.qiyu.fragment.HomeFragment;
import com.priterix.qiyu.fragment.ProfileFragment;
import com.priterix.qiyu.fragment.RouteListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	CyclingService cyclingService;

	private ServiceConnection serviceConnection;
	private BroadcastReceiver receiver;
	boolean isNewUser = false;// 是否新用户

	@ViewInject(R.id.layout_bottom_bar)
	private LinearLayout bottomBar;// 底部栏
	@ViewInject(R.id.disform_tab)
	private ImageButton discoverTab;// 发现
	@ViewInject(R.id.travel_tab)
	private ImageButton routeTab;// 路书
	@ViewInject(R.id.home_tab)
	private ImageButton homeTab;// 首页
	@ViewInject(R.id.future_tab)
	private ImageButton profileTab;// 扩展
	HomeFragment homeFragment;
	private Fragment routeFragment;
	private Fragment discoverFragment;
	private Fragment profileFragment;
	private ActivityFragment activityFragment;

	Fragment mContent; // 当前Fragment

	/**
	 * While true, the home tab re-shows activityFragment instead of the home fragment; set by both
	 * start methods, cleared by endFragment.
	 */
	private boolean inActivityFlow = false;
	/**
	 * True after a discover click created a new FragmentFound; a second discover click in a row
	 * reloads page 1 in place, and any other tab resets it so the next visit builds a fresh
	 * fragment.
	 */
	private boolean discoverLoaded = false;

	/**
	 * Target-ride settings are kept so a return through the home tab can apply them again to
	 * activityFragment.
	 */
	private boolean isTargetMode = false;
	private String targetType;
	private int targetValue;

	AddOwnerDto ownerDto;

	private static final String TAG = ActivityFragment.class.getSimpleName();

	/**
	 * Resets all icons, then highlights one: 1 home, 2 route, 3 discover, 4 profile; any other
	 * value leaves all four unhighlighted.
	 */
	private void selectTab(int tab) {
		resetTabIcons();
		switch (tab) {
		case 1:
			homeTab.setImageResource(R.drawable.atab_news_active);
			break;
		case 2:
			routeTab.setImageResource(R.drawable.atab_route_active);
			break;
		case 3:
			discoverTab.setImageResource(R.drawable.atab_disform_active);
			break;
		case 4:
			profileTab.setImageResource(R.drawable.atab_profile_active);
			break;
		default:
			break;
		}
	}

	private void resetTabIcons() {
		homeTab.setImageResource(R.drawable.atab_news_normal);
		routeTab.setImageResource(R.drawable.atab_route_normal);
		discoverTab.setImageResource(R.drawable.atab_disform_normal);
		profileTab.setImageResource(R.drawable.atab_profile_normal);
	}

	private ArrayList<RoadBookDto> routeDatas;

	/** 开启新的骑行。。。 */
	public void startFragment(ArrayList<RoadBookDto> routeData) {
		LogUtils.d(TAG, "活动开始111111111111111111111");
		inActivityFlow = true;
		MainActivity.this.selectTab(1);
		isTargetMode = false;
		activityFragment = new ActivityFragment();
		// Only a non-empty list is passed on and remembered for the home tab; null or empty starts
		// a ride with no road book.
		if (routeData != null && routeData.size() > 0) {
			activityFragment.setRouteDatas(routeData);
			this.routeDatas = routeData;
		} else {
			activityFragment.setRouteDatas(null);
		}
		this.switchContent(mContent, activityFragment);
		this.setBottomView(false);

	}

	public void startTargetFragment(String type, int value) {
		LogUtils.d(TAG, "活动开始222222222222222222222222222");
		inActivityFlow = true;
		// Unlike startFragment this does not touch routeDatas; the fragment gets the type, target
		// value and target flag instead.
		isTargetMode = true;
		MainActivity.this.selectTab(1);
		this.targetType = type;
		this.targetValue = value;
		activityFragment = new ActivityFragment();
		activityFragment.setType(type);
		activityFragment.setTargetValue(value);
		activityFragment.setIsfTarget(true);
		this.switchContent(mContent, activityFragment);
		this.setBottomView(false);

	}

	public void endFragment() {
		this.routeDatas = null;
		inActivityFlow = false;
		selectTab(1);
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The ride fragment is removed in its own transaction and the field nulled, so the next
		// start builds a new one.
		ft.remove(activityFragment);
		ft.commit();
		activityFragment = null;
		switchContent(mContent, homeFragment);
		this.setBottomView(true);
	}

	/** 切换fragment */
	public void switchContent(Fragment from, Fragment to) {
		// Switching to the fragment already on show does nothing; the first visit adds it to
		// fragment_container and later visits only show it, while from is hidden rather than
		// removed. commitAllowingStateLoss lets this run even after the activity state was saved,
		// for example when reached from onActivityResult.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.fragment_container, to)
						.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	private void requestCyclingRecords() {
		AppraiseRequestDto requestDto = new AppraiseRequestDto();
		requestDto.setPageNumber(1);
		// Page 1 with size Integer.MAX_VALUE asks for the whole list in one page; the
		// RouteListFragment is built only to issue the request, and results reach
		// MainHandlerCallback through the Handler made here on the main thread.
		requestDto.setPageSize(Integer.MAX_VALUE);
		RouteListFragment fragment = new RouteListFragment();
		fragment.requestActivityCyclingRecordList(this, requestDto, 0, new Handler(
				new MainHandlerCallback(this)));
	}

	/** 绑定服务并注册广播 */
	private void registerServices() {
		receiver = new OwnerActionReceiver(this);
		serviceConnection = new BluetoothServiceConnection(this);

		// BIND_AUTO_CREATE creates CyclingService if it is not running; the receiver listens for
		// the ActionFilters actions until onDestroy.
		bindService(new Intent(this, CyclingService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		registerReceiver(receiver, ActionFilters.getIntentFilter());
	}

	/** 底部栏点击 */
	@OnClick({ R.id.home_tab, R.id.travel_tab, R.id.disform_tab,
			R.id.future_tab })
	public void myClick(View v) {
		Fragment to = null;
		switch (v.getId()) {
		case R.id.home_tab:
			discoverLoaded = false;
			// In the ride flow to stays null, so the switch at the end is skipped and only the
			// ride fragment is shown again with its saved settings.
			if (inActivityFlow) {// 活动页面。
				if (isTargetMode) {// 目标骑行
					selectTab(1);
					activityFragment.setType(targetType);
					activityFragment.setTargetValue(targetValue);
					activityFragment.setIsfTarget(true);
					// 切换到骑行页面
					switchContent(mContent, activityFragment);
					this.setBottomView(false);
				} else {
					CyclingApplication.instance.rideHidden = false;
					selectTab(1);// 激活HomeTab
					if (routeDatas != null && routeDatas.size() > 0) {
						activityFragment.setRouteDatas(routeDatas);
					}
					switchContent(mContent, activityFragment);
					this.setBottomView(false);
				}
			} else {
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
				}
				homeFragment.initBottom();
				to = homeFragment;
				selectTab(1);// 激活HomeTab
				// Only the home path outside a ride logs a visit here; the route and discover tabs
				// log theirs below and the profile tab logs none.
				ModuleUseRepository.save(this, ModuleType.duanlianyemian);
			}
			break;
		case R.id.travel_tab:
			discoverLoaded = false;
			// Route and profile tabs build a new fragment on every click, so each such click goes
			// through the add branch of switchContent.
			routeFragment = new RouteListFragment();
			to = routeFragment;
			selectTab(2);// 激活RouteTab
			ModuleUseRepository.save(this, ModuleType.qixingliebiao);
			break;
		case R.id.disform_tab:
			if (discoverLoaded && discoverFragment != null) {
				((FragmentFound) discoverFragment).LoadingData(1);
			} else {
				discoverFragment = new FragmentFound();
				discoverLoaded = true;
			}
			to = discoverFragment;
			selectTab(3);// 激活发现
			ModuleUseRepository.save(this, ModuleType.faxianliebiao);
			break;
		case R.id.future_tab:
			discoverLoaded = false;
			profileFragment = new ProfileFragment();
			to = profileFragment;
			selectTab(4);// 扩展
			break;
		}
		if (to != null) {
			switchContent(mContent, to);// 切换界面
			if (to instanceof HomeFragment) {
				HomeFragment hFragment = (HomeFragment) to;
				hFragment.initBottom();
				hFragment.initUserInfo();
			}
		}
	}

	/** 设置底部状态栏可见 */
	public void setBottomView(boolean visible) {
		if (visible) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/** 通知提醒方法 */
	public void myNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		CharSequence from = "骑遇";
		CharSequence message = "恭喜您，锻炼目标已完成!";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.logo, from,
				when);
		// Default lights and vibration are added, and the sound is set to the system notification
		// tone.
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 点击后自动取消通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.sound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(getApplicationContext(), from, message,
				contentIntent);
		// With the fixed id 2 a later call replaces the earlier notification instead of stacking;
		// tapping it opens MainActivity.
		manager.notify(2, notification);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("MainActivity", "" + requestCode + " |||  " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Handled only on RESULT_OK. 666 opens the route tab; 330 disconnects, sends the user
			// to a login screen and exits the app; 103 shows a test toast; 414 rides a road book.
			case 666:
				myClick(routeTab);
				break;
			case 414:
				// Expects a serializable list under routeDatas; when it is absent no ride starts.
				ArrayList<RoadBookDto> roadBookRoute = (ArrayList<RoadBookDto>) data.getSerializableExtra("routeDatas");
				if (roadBookRoute != null) {
					startFragment(roadBookRoute);
				}
				break;
			case 330:
				if (!ObjectUtil.isEmpty(cyclingService)) {
					cyclingService.disconect(false);
				}
				onResume();
				// Third-party logins go to the register/login screen, others to
				// LoginWithoutUserNameActivity, before the activity finishes and AppManager exits
				// the app.
				if (CommonUtils.isThirdParty(this)) {
					Intent intent = new Intent(this, RegisterOrLoginActivity.class);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(MainActivity.this,LoginWithoutUserNameActivity.class);
					startActivity(loginIntent);
				}
				finish();
				AppManager.getInstance().exitApp(getApplicationContext());
				break;
			case 103:
				ToastUtils.showLongToast(getApplication(), "测试执行");
				break;
			}
		}

		// Runs for any result code, so the home bottom area is refreshed even on cancel.
		if (mContent instanceof HomeFragment) {
			((HomeFragment) mContent).initBottom();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views are injected before selectTab, which needs the tab buttons.
		ViewUtils.inject(this);

		MainActivity.this.selectTab(1);

		Intent intent = getIntent();
		isNewUser = intent.getBooleanExtra(
				"mainactivity_is_new_user_parameter", false);

		registerServices();
		homeFragment = new HomeFragment();
		// mContent is set before the first transaction so switchContent has a fragment to hide on
		// the first tab click.
		mContent = homeFragment;

		this.requestCyclingRecords();

		AppManager.getInstance().addActivity(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, mContent).commit();
	}

	@Override
	protected void onDestroy() {
		if (null != receiver) {
			unregisterReceiver(receiver);
		}
		// Both stopService and unbindService are called, since the service was started by
		// LoadActivity and bound here.
		Intent intent = new Intent(MainActivity.this, CyclingService.class);
		stopService(intent);
		if (null != serviceConnection) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		String returnKeyStr = getApplication().getString(
				R.string.dailog_return_tip);
		// Back during a ride asks, through ExitDialogListener, whether to leave the ride;
		// elsewhere it asks whether to quit the app. Other keys only reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mContent instanceof ActivityFragment) {
				DialogUtils.showDialog(this,
						getString(R.string.exit_activity_title),
						getString(R.string.exit_activity_message),
						new ExitDialogListener(this));
			} else {
				DialogUtils.showConfirmDialogConfirmCancel(this, "退出",
						returnKeyStr, new ExitAppClickListener(this),
						new DismissClickListener(this));
			}
		}
		return false;
	}

}
