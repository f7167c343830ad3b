/*
 * Drives the home screen. initValue requests one location fix (CityLocationListener then triggers
 * requestWeather), shows the user's name, avatar and today's ride totals, registers
 * RideInfoReceiver on the application context and binds CyclingService, whose connection starts
 * the Bluetooth state poller. RidePointsReceiver is registered on the activity only between
 * onResume and onPause and shows ride-point sync progress. The helper classes share state through
 * this fragment's package-visible fields: the location strings, service, handlers, isFirstPoint
 * and totalPoints. onDestroyView undoes the receiver registration, state polling, location client
 * and service binding set up in initValue.
 */
package com.priterix.qiyu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.shdb.android.util.CalorieUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.StringUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;

import com.baidu.location.LocationClient;
import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.action.ActionFilters;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.activity.baidu.RidingTargetActivity;
import com.priterix.qiyu.activity.baidu.RoutePlanActivity;
import com.priterix.qiyu.activity.device.ScanActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.constant.WeatherIcons;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment{
    /**
     * Log tag, also used by the helper listener and callback classes.
     */
    static final String TAG = HomeFragment.class.getSimpleName();
	
	/**
	 * Assigned in initValue; initUserInfo and CityLocationListener read it, so initValue must run
	 * before either uses it.
	 */
	CyclingApplication app;
	
	@ViewInject(R.id.weather_text)
	protected TextView weatherText;
	@ViewInject(R.id.tv_date)
	protected TextView dateText;
	@ViewInject(R.id.tv_name)
	protected TextView nameText;
	@ViewInject(R.id.iv_head_portrait)
    protected ImageView headPortraitView;
	@ViewInject(R.id.bt_bluetooth)
    protected ImageButton bluetoothButton;
	@ViewInject(R.id.weather_icon)
    protected ImageView weatherIcon;
	@ViewInject(R.id.sync_progress_text)
    protected TextView syncProgressText;
	
	@ViewInject(R.id.distance_text)
	protected TextView distanceText;
	@ViewInject(R.id.duration_text)
	protected TextView durationText;
	@ViewInject(R.id.max_speed_text)
	protected TextView maxSpeedText;
	@ViewInject(R.id.average_speed_text)
	protected TextView avgSpeedText;
	@ViewInject(R.id.calorie_text)
	protected TextView calorieText;

	/**
	 * Returns 0 when the key is absent or the value is blank, so a day with no records (SQL sum
	 * gives NULL) counts as 0. Text that is not an integer makes Integer.parseInt throw
	 * NumberFormatException, which initBottom does not catch.
	 */
	private int getIntValue(HashMap<String, String> hm, String key) {
		if(hm.containsKey(key)) {
			String val = hm.get(key);
			return StringUtils.isBlank(val) ? 0 : Integer.parseInt(val);
		} else {
			return 0;
		}
	}

	/**
	 * Written by CityLocationListener and restored from preferences in initValue; requestWeather
	 * sends them, and they are empty strings until one of those has run.
	 */
	public String province = "";
    public String city = "";
    public String district = "";
    public String cityCode = "";
    LocationClient locationClient;
    private UserDto userInfo;
    private RideInfoReceiver rideInfoReceiver;
    
    /**
     * handler reposts StateUpdateRunnable every 3 s and heartbeatHandler reposts HeartbeatRunnable
     * every 10 s. Both Handlers bind to the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();
    Runnable stateRunnable = new StateUpdateRunnable(this);
    Handler heartbeatHandler = new Handler();
    Runnable heartbeatRunnable = new HeartbeatRunnable(this);
    /**
     * Null until DeviceServiceConnection connects and again after a disconnect; both runnables
     * dereference it without a check.
     */
    CyclingService service;
    private final ServiceConnection serviceConnection = new DeviceServiceConnection(this);
    //基线点的处理
    boolean isFirstPoint = true;
    //基线点总数
    int totalPoints = 0;
    
	@Override
	public int setMyContentView() {
		return R.layout.fragment_home;
	}
	
	@Override
	@OnClick({R.id.bt_ride, R.id.bt_target, R.id.bt_rote, R.id.bt_bluetooth,R.id.weather_icon})
	public void setViewOnClickListen(View view) {
		// Request codes 102 and 103 must match the branches in onActivityResult; the weather_icon
		// click is accepted but does nothing.
		switch (view.getId()) {
		// 开始骑行，动感腾飞
		case R.id.bt_ride:
			((MainActivity)getActivity()).startFragment(null);
			break;
		// 目标骑行
		case R.id.bt_target:
			Intent targetIntent = new Intent(getActivity(), RidingTargetActivity.class);
			startActivityForResult(targetIntent, 102);
			break;
		// 设定路线
		case R.id.bt_rote:
			ModuleUseRepository.save(CyclingApplication.appContext, ModuleType.guihua);
			Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
			startActivityForResult(intent, 103);
			break;
			case R.id.bt_bluetooth:	
				// A non-empty security code means an owner exists, so scanning opens directly;
				// otherwise the user is asked first whether to go and add one.
				if(StringUtils.isNotEmpty(CommonUtils.getSecurityCodeStr(getActivity()))){
					Intent scanIntent = new Intent(getActivity(), ScanActivity.class);
					scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(scanIntent);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
				    builder.setMessage("您还未添加主人，是否立即跳转添加主人？");  
				    builder.setPositiveButton("立即添加", new AddDeviceClickListener(this));
				   
					builder.setNegativeButton("暂不添加", new CancelClickListener(this));
				    // The dialog can only be closed through its two buttons, not with back or an
				    // outside tap.
				    builder.setCancelable(false);
				    builder.show();
				}
				break;
			case R.id.weather_icon:	
				break;
		}
	}
	 
    /**
     * Sends the current location fields as GET parameters, with header parameters from
     * CommonUtils, to the weather API; WeatherCallback updates the header and the cache.
     */
    final void requestWeather() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("provinceName", province);
		map.put("cityName", city);
		map.put("districtName", district);
		map.put("cityCode", cityCode);
		RequestParams params = CommonUtils.getGetHeadRequestParams(CyclingApplication.appContext, map);
		sendGetHeadHttpUtils(HttpMethod.GET, ApiUrls.weather, params, new WeatherCallback(this));
    }
    
	/**
	 * 汇总当天的骑行数据，并显示当天的最大速度
	 */
	public synchronized void initBottom() {
		// Sums mileage and time of the current user's records whose start falls on today's local
		// date. For example, 12 345 m and 3 000 s pass the filter and give distance from 12.345
		// km, a duration of 3 000 s and 50 minutes for the calorie estimate.
		CyclingApplication app = (CyclingApplication) CyclingApplication.appContext;
        Object[] values = new Object[]{new Date(), app.getUserInfo().getId()};
    	try {
			// Start times are epoch milliseconds; dividing by 1000 gives the seconds 'unixepoch'
			// expects. With 'localtime', both days are compared as local yyyymmdd.
			DbModel model = dbUtils.findDbModelFirst(new SqlInfo(
					"select  sum(mileage) as totleMileage,sum(time) as totleTime from activity_cycling_record " +
							"where strftime('%Y%m%d', cyclingStartAt / 1000, 'unixepoch', 'localtime') = " +
							"strftime('%Y%m%d', ? / 1000, 'unixepoch', 'localtime') and createBy = ? ", values));
			if (!ObjectUtil.isEmpty(model)) {
				HashMap<String, String> hm = model.getDataMap();
				int totalMileage = getIntValue(hm, "totleMileage");
				int totalTime = getIntValue(hm, "totleTime");
				//过滤掉骑行时间小于50s,骑行行程小于60m的骑行记录
				if (totalTime >= 50 && totalMileage >= 60) {
					String distance = NumberUtils.getRoundDefStr1(totalMileage / 1000d);
					distanceText.setText(distance );
					String durationStr = TimeUtils.secondToHHMM(totalTime);
					durationText.setText(durationStr);
					//平均速度
					float aveSpeeds = CommonUtils.getACRAvgSpeed(totalTime, totalMileage);
					avgSpeedText.setText(NumberUtils.getRoundDefStr1(aveSpeeds));
					//计算卡路里
					int time = totalTime / 60;// 换算为运动分钟数
					int weight = PreferenceUtils.getInteger(CyclingApplication.appContext, "login_success_weight");
					// A stored weight of 0, which covers an unset value, falls back to 60.
					weight = weight == 0 ? 60 : weight;
					int calorie = (int) CalorieUtils.calculate(weight, time, (totalMileage / 1000d));
					calorieText.setText(String.valueOf(calorie));
				}
			}

		} catch (DbException e) {
			LogUtils.e(TAG, e.getMessage(), e);
		}


		//最大速度
		String today = PreferenceUtils.getString(getActivity(), "today");
		// The max speed is shown only while the saved "today" string matches the current date
		// string; RideInfoReceiver keeps that pair and the "maxspeed" value in step.
		if(today.equals(TimeUtils.getDateString())){
			float maxspeed = PreferenceUtils.getFloat(getActivity(), "maxspeed");
			if (maxspeed > 0.0F) {

				maxSpeedText.setText(NumberUtils.getRoundDefStr1(maxspeed));
			}
		}
	}
	
	/**
	 * 初始化用户信息头像，名字，日期
	 */
	public void initUserInfo(){
		// A locally saved headPortrait_bike.png is preferred; the avatar URL is loaded only when
		// no local bitmap exists, with head_orange as both the loading and failure image.
		userInfo = app.getUserInfo();
		if(userInfo != null){
			TextViewUtils.setText(nameText, userInfo.getShowName());
			dateText.setText(TimeUtils.getDateString());
			
			//头像
			Bitmap bitmap = FileUtil.loadImage(CyclingApplication.appContext, "headPortrait_bike.png");
			if(ObjectUtil.isNotEmpty(bitmap)){
				headPortraitView.setImageBitmap(bitmap);
			}else{
				//没有头像，再去加载网络头像
				if (!StringUtils.isEmpty(userInfo.getHeadPortrait())) {
					bitmapUtils.configDefaultLoadingImage(R.drawable.head_orange);
					bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_orange);
					bitmapUtils.display(headPortraitView, userInfo.getHeadPortrait());
				}
			}
			
		}
	}
    
	@Override
	public void initValue() {
		app = CyclingApplication.instance;
		// The location client uses the application context and is stopped both by the listener
		// after its fix and in onDestroyView.
		locationClient = new LocationClient(CyclingApplication.appContext.getApplicationContext());
		
		// 初始化定位配置
		locationClient.setLocOption(LocationConfig.getInitLocationSingle());
		locationClient.registerLocationListener(new CityLocationListener(this));
		locationClient.setLocOption(LocationConfig.getInitLocationSingle());
		locationClient.start();

		//初始化用户信息
		initUserInfo();
		//初始化显示底部数据
		initBottom();
		
		// Registered on the application context here and unregistered in onDestroyView, so it
		// receives broadcasts while the view exists, including while paused.
		rideInfoReceiver = new RideInfoReceiver(this);
		CyclingApplication.appContext.registerReceiver(rideInfoReceiver, ActionFilters.getIntentFilter());

		Intent serviceIntent = new Intent(CyclingApplication.appContext, CyclingService.class);
		CyclingApplication.appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        PreferenceUtils.getString(CyclingApplication.appContext, "address");
        // Values saved by CityLocationListener on an earlier fix restore the application's city
        // settings; a non-empty cityCode must be numeric for parseInt.
        province = PreferenceUtils.getString(CyclingApplication.appContext, "province");
        city = PreferenceUtils.getString(CyclingApplication.appContext, "city");
        district = PreferenceUtils.getString(CyclingApplication.appContext, "district");
        cityCode = PreferenceUtils.getString(CyclingApplication.appContext, "cityCode");
        if(StringUtils.isNotEmpty(cityCode)){
            app.setLocalCity(city);
            app.setLocalCode(Integer.parseInt(cityCode));
            app.setCityCode(cityCode);
        }
	}

	@Override
	public void initView(View contentView) {
		// Shows the weather cached by WeatherCallback so the header is filled before a new request
		// returns; the preference keys, spelling included, must match the keys WeatherCallback
		// writes.
		String text = PreferenceUtils.getString(CyclingApplication.appContext, "weahter_info");
		if(!StringUtils.isEmpty(text)){
			String low = PreferenceUtils.getInteger(CyclingApplication.appContext, "weahter_low")+"";
			String hight = PreferenceUtils.getInteger(CyclingApplication.appContext, "weahter_hight")+"";
			weatherText.setText(text + "  "+low + "/" + hight + "℃"  );
			WeatherIcons.setWeatherIconAnyTable(PreferenceUtils.getInteger(CyclingApplication.appContext, "weahter_icon"), weatherIcon);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 103 carries the planned route list and result 102 carries the target type and
		// value (default 0); both are handed to MainActivity to start riding.
		if (resultCode == Activity.RESULT_OK) {
			// 路线导航
			if (requestCode == 103) {
				ArrayList list = (ArrayList) data.getSerializableExtra("routeDatas");
				
				((MainActivity)getActivity()).startFragment(list);
			}
			// 目标骑行
			else if (requestCode == 102) {
				String targetType = data.getStringExtra("targetType");
				int targetValue = data.getIntExtra("targetValue", 0);
				((MainActivity)getActivity()).startTargetFragment(targetType, targetValue);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		// Teardown mirrors initValue. serviceConnection is final and set at construction, so the
		// null check always passes.
		CyclingApplication.appContext.unregisterReceiver(rideInfoReceiver);
		handler.removeCallbacks(stateRunnable);
		locationClient.stop();
		if(serviceConnection != null){
			CyclingApplication.appContext.unbindService(serviceConnection);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(ridePointsReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(ridePointsReceiver, ActionFilters.getIntentFilter());

	}
	
	/**
	 * Created when the fragment is constructed, so it already exists when onResume first registers
	 * it.
	 */
	private BroadcastReceiver ridePointsReceiver = new RidePointsReceiver(this);

}
