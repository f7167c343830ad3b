/*
 * Runs a ride toward a goal. It starts an activity id from the "type" and "data" extras, shows the
 * rider's position on the map, binds CyclingService with the Bluetooth device passed in, and fills
 * a round progress bar whose maximum is the goal. Location updates, broadcasts and the service
 * binding go to helper objects built with this activity, which can reach its package-visible and
 * public fields such as trackPoints and activityStage. Stopping goes through a confirm dialog into
 * handleStopAction. That method either sends a command to the service or saves the data and opens
 * the result screen. Everything set up in initValue is released in onDestroy.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.util.ImageUtil;
import cn.com.shdb.android.util.TimeUtils;
import android.content.DialogInterface;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.custom.RoundProgressBar;
import com.priterix.qiyu.db.LatLngDian;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.action.ActionFilters;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RidingTargetEndActivity extends BaseActivity {

	static String TAG = "RidingTargetEndActivity";

	@ViewInject(R.id.map_other_map_view)
	MapView mapView;
	BaiduMap baiduMap;

	private LocationClient locationClient;

	// 轨迹点集合
	public ArrayList<LatLng> trackPoints = new ArrayList<LatLng>();

	/**
	 * Only appended to in onActivityResult, one entry per saved camera picture.
	 */
	private List<String> photoPaths = new ArrayList<String>();

	public boolean autoFollow = true;

	// 运动阶段
	public int activityStage = 1;
    
	LatLng lastLocation = null;

	@ViewInject(R.id.tv_target_label)
	private TextView targetLabel;

	@ViewInject(R.id.rp_progress)
	RoundProgressBar progressBar;

	String targetType; // 目标运动类型
	/**
	 * Goal value from the "data" extra, 0 when the extra is absent; it becomes the progress bar
	 * maximum whatever the goal type is.
	 */
	int targetData; // 目标数据

	/**
	 * Created in initValue by CommonUtils.startCyclingActivityId, then used as the key for track
	 * point queries, photos and the result screen.
	 */
	String activityId = null; // 活动识别码

	// 开始运动时间
	String startDate;

	CyclingService cyclingService;

	/**
	 * Set from a string resource in initValue before any dialog can be shown; empty until then.
	 */
	private String dialogTitle = "";

	/**
	 * Registered in initValue with the ActionFilters filter and unregistered in onDestroy, and the
	 * two calls must stay paired because unregistering a receiver that was never registered
	 * throws.
	 */
	private final BroadcastReceiver receiver = new StartRidingResultReceiver(this);

	/**
	 * Passed to bindService in initValue and to unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new StartRidingServiceConnection(this);

	/**
	 * Hands the activity id and the saved route to StartRidingResultActivity under the keys
	 * "activityid" and "routeDatas", the same keys RidingTargetResutlActivity.initValue reads. It
	 * then finishes, so back does not return to the ride screen.
	 */
	final void openResultActivity(ArrayList<RoadBookDto> routeData) {
		Intent intent = new Intent(this, StartRidingResultActivity.class);
		intent.putExtra("activityid", activityId);
		intent.putExtra("routeDatas", routeData);
		startActivity(intent);

		finish();
	}

	/**
	 * Checks the device state first, then the stage. When getBlueDeviceState is true it only sends
	 * command 21 with argument 0 and leaves the screen open. Otherwise stage 2 closes the screen
	 * without saving, and stage 3 stops and saves. Any other stage, including the initial 1, does
	 * nothing. cyclingService must already be bound, because it is dereferenced before any check.
	 */
	final void handleStopAction() {
		if (cyclingService.getBlueDeviceState()) {
			cyclingService.sendCmd(21, 0);
		} else {

			if (activityStage == 2) {
				finish();
			} else {

				// stopCyclingActivityId runs first as the argument, and its return value is what
				// saveActivityData stores and passes on as the route.
				if (activityStage == 3) {
					// 停止运动，保存数据后打开结果界面
					openResultActivity(CommonUtils.saveActivityData(this,
							CommonUtils.stopCyclingActivityId(activityId, this)));
				}
			}
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_riding_target_end;
	}

	@Override
	@OnClick({ R.id.iv_riding_target_layer, R.id.iv_riding_target_photo, R.id.rp_progress })
	public void setViewOnClickListen(View view) {
		switch (view.getId()) {
		case R.id.iv_riding_target_layer:
			// 打开图层选择
			Intent intent = new Intent(this, ShowLayerActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_riding_target_photo:
			// 获取当前位置
			double longitude = 0, latitude = 0;
			// The newest track point serves as the photo position; with no points yet both
			// coordinates stay 0.
			if (trackPoints != null && trackPoints.size() > 0) {
				LatLng position = trackPoints.get(trackPoints.size() - 1);
				longitude = position.longitude;
				latitude = position.latitude;
			}

			// 打开照片拍摄
			Intent photoIntent = new Intent(this, SaveMyPhotoActivity.class);
			photoIntent.putExtra("longitude", longitude);
			photoIntent.putExtra("latitude", latitude);
			// This key is "activityId" in camel case, unlike the "activityid" key used for the
			// result screen.
			photoIntent.putExtra("activityId", activityId);

			startActivity(photoIntent);

			break;
		case R.id.rp_progress:
			// Counts this ride's stored track points only to choose the dialog text. Fewer than 3,
			// or a failed query that leaves the list null, shows the finish message, and 3 or more
			// shows the pause message. Both confirm into the same handleStopAction.
			List<LatLngDian> dianList = null;
			try {
				Selector selector = Selector.from(LatLngDian.class);
				selector.where("activityId", "=", activityId);
				selector.orderBy("createDate", false);
				dianList = dbUtils.findAll(selector);
			} catch (DbException e) {
				LogUtils.e(TAG, "error : " + e.getMessage());
			}

			if (dianList == null || dianList.size() < 3) {
				// 运动结束
				String msg = getString(R.string.riding_finish_msg);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleStopAction();
					}
				};
				DialogUtils.showDialog(this, dialogTitle, msg, listener);

			} else {

				String msg = getString(R.string.riding_puase_msg);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handleStopAction();
					}
				};
				DialogUtils.showDialog(this, dialogTitle, msg, listener);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initValue() {
		dialogTitle = getString(R.string.riding_stop_dialog);

		// 读取参数
		Intent intent = getIntent();
		this.targetType = intent.getStringExtra("type");
		// getIntExtra falls back to 0, so a missing goal gives a progress bar with maximum 0.
		this.targetData = intent.getIntExtra("data", 0);

		// The id is set before the receiver is registered and the service bound below, so it
		// exists before any broadcast or connection callback can arrive.
		this.activityId = CommonUtils.startCyclingActivityId(this, targetType, targetData);
		// 开始运动时间
		this.startDate = TimeUtils.getDateString();

		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		baiduMap.getUiSettings().setRotateGesturesEnabled(true);

		baiduMap.getUiSettings().setCompassEnabled(true);

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		mapView.showZoomControls(false);
		LocationConfig.setMapCenter(baiduMap);

		// 定位初始化
		this.locationClient = new LocationClient(getApplicationContext());

		// 设置定位的相关配置
		locationClient.registerLocationListener(new StartRidingLocationListener(this));
		// Listener and options are set before start() so the first location fix already goes to
		// StartRidingLocationListener.
		locationClient.setLocOption(LocationConfig.getInitLocation());

		// 地图图层显示

		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

		// 启动定位
		locationClient.start();

		// 注册广播
		this.registerReceiver(receiver, ActionFilters.getIntentFilter());

		// 绑定蓝牙服务
		Intent bindIntent = new Intent(this, CyclingService.class);

		// The launching intent must carry extras, since getExtras() is used without a null check;
		// the device value, possibly null, is forwarded as is to the service.
		Parcelable device = intent.getExtras().getParcelable(BluetoothDevice.EXTRA_DEVICE);
		bindIntent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);

		bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);

		// targetType must be non-null here. "time" selects the time label, unit text and
		// background, and any other value selects the mileage style; both branches set the same
		// maximum, targetData.
		if (targetType.equals("time")) {
			String str = getString(R.string.riding_target_total_time);
			targetLabel.setText(str);
			progressBar.setTextIsUnit(true);
			progressBar.setBackgroundResource(R.drawable.riding_result_time);
			// 目标设置
			progressBar.max = targetData;
		} else {
			String str = getString(R.string.riding_target_total_store);
			targetLabel.setText(str);
			progressBar.setTextIsUnit(false);
			progressBar.setBackgroundResource(R.drawable.riding_result_mileage);
			// 目标设置
			progressBar.max = targetData;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only request code 100 with an OK result is handled; other codes and cancelled results do
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				String photoName = UUID.randomUUID().toString() + ".jpg";
				String photoPath = FileUtil.getPath(this.getApplicationContext()) + "/" + photoName;
				// The camera returns a thumbnail Bitmap in the "data" extra. It is written to a
				// file named by a random UUID under the FileUtil directory, and the path is
				// recorded after the write attempt.
				Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
				try {
					ImageUtil.saveBitmap2file(bitmap, photoPath);
				} catch (Exception ex) {

				}
				photoPaths.add(photoPath);

				// 保存数据到本地库
				MyAlbum album = new MyAlbum();
				album.setPath(photoPath);
				album.setCreateDate(new Date());
				album.setActivityid(this.activityId);
				album.setLastModified(System.currentTimeMillis());
				if (trackPoints != null && trackPoints.size() > 0) {
					LatLng position = trackPoints.get(trackPoints.size() - 1);
					// Stored as "longitude;latitude", so a point at latitude 31.2 and longitude
					// 121.5 gives "121.5;31.2"; with no track points the location stays unset.
					album.setLocation(position.longitude + ";" + position.latitude);
				}
				album.setInfo("");
				try {
					dbUtils.save(album);
				} catch (DbException e) {
					LogUtils.e(TAG, "error : " + e.getMessage());
				}

				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Each call after super undoes one setup step of initValue, so all of them assume
		// initValue ran to the end.
		super.onDestroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		// 结束定位
		locationClient.stop();
		// 反注册
		unregisterReceiver(receiver);
		// 解绑
		unbindService(serviceConnection);
	}

	@Override
	public void initView() {

	}

	/**
	 * Back only shows the confirm dialog, and the screen closes only through handleStopAction.
	 * Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String msg = getString(R.string.riding_quit_msg);

		// 这个键代表手机的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleStopAction();
				}
			};
			DialogUtils.showDialog(this, dialogTitle, msg, listener);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
