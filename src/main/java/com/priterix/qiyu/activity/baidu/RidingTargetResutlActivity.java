/*
 * Shows the summary of a finished goal ride. initValue loads the ActivityCyclingRecord for the
 * "activityid" extra to fill the goal progress and totals. It parses the matching CyclingRecord
 * JSON for the speed chart, draws the "routeDatas" extra as a track on the map and lists the
 * ride's saved photos. The buttons close the screen, open the camera with request code 100, or
 * start sharing. onActivityResult stores the camera picture as a new MyAlbum row for the same
 * activity id, and back asks for confirmation before opening the main screen.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.util.ImageUtil;
import cn.com.shdb.android.util.TimeUtils;
import android.content.DialogInterface;
import cn.com.shdb.android.util.DialogUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.custom.RoundImageView;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.CyclingRecord;
import com.priterix.qiyu.db.MyAlbum;
import com.priterix.qiyu.record.SpeedChartHelper;
import com.priterix.qiyu.record.MyLineChart;
import com.priterix.qiyu.record.RecordDataDto;
import com.priterix.qiyu.record.RecordSpeedDto;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class RidingTargetResutlActivity extends BaseActivity implements com.github.mikephil.charting.listener.OnChartGestureListener {

	@ViewInject(R.id.target_title)
	private TextView targetTitle;
	@ViewInject(R.id.mapView)
	private MapView mapView;

	@ViewInject(R.id.create_tv_approximate_distance)
	protected TextView distanceText;

	@ViewInject(R.id.create_tv_approximate_time)
	protected TextView durationText;

	@ViewInject(R.id.tv_result_max_speed)
	protected TextView maxSpeedText;

	@ViewInject(R.id.tv_result_ave_speed)
	protected TextView avgSpeedText;

	@ViewInject(R.id.tv_result_calorie)
	protected TextView calorieText;

	@ViewInject(R.id.create_tv_target)
	protected TextView targetText;

	@ViewInject(R.id.create_pb_target)
	protected ProgressBar targetProgress;
	@ViewInject(R.id.ll_result_photo)
	protected HorizontalScrollView photoScroll;

	@ViewInject(R.id.ll_riding_photos)
	private LinearLayout photoContainer;

	private BaiduMap baiduMap;

	/**
	 * Read from the "activityid" extra in initValue. It keys the record, speed data and photo
	 * lookups and tags photos taken here.
	 */
	private String activityId;

	// 路径数据
	private ArrayList<RoadBookDto> routeData;

	@ViewInject(R.id.lc_speed_chart)
	private MyLineChart speedChart;

	// 速度数据
	private ArrayList<RecordSpeedDto> speedData = new ArrayList<RecordSpeedDto>();

	/**
	 * Passed as the share image in both shareToPlatform and qqShare.
	 */
	private String imagePath;

	@Override
	public int setMyContentView() {
		return R.layout.activity_riding_target_result;
	}

	String shareText = "";

	/**
	 * Initialises the share SDK, builds the content from string resources and the logo, and shows
	 * the share UI. A null platformName skips setPlatform, while setSilent(true) is applied in
	 * every case.
	 */
	final void shareToPlatform(String platformName) {
		ShareSDK.initSDK(this);
		com.priterix.qiyu.common.ShareResultListener oks = new com.priterix.qiyu.common.ShareResultListener(null, null);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 设置分享内容
		oks.setNotification(R.drawable.logo, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("www.cycling-app.example");
		oks.setText(getString(R.string.riding_share_route_content_1));
		// 设置分享图片
		oks.setImagePath(imagePath);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("www.cycling-app.example");

		// 指定分享平台
		if (platformName != null) {
			oks.setPlatform(platformName);
		}

		oks.setSilent(true);
		// 启动分享GUI
		oks.show(this);

	}

	// 点击监听事件
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}

	};

	@Override
	@OnClick({ R.id.iv_delete_record, R.id.iv_capture_dynamic_route, R.id.iv_share, R.id.iv_save_record_to_web })
	public void setViewOnClickListen(View view) {
		// Delete and save each show a toast and finish. Capture starts the camera with request
		// code 100, which onActivityResult answers.
		switch (view.getId()) {
		case R.id.iv_delete_record:
			ToastUtils.showLongToast(this, "数据删除成功");
			this.finish();
			break;
		case R.id.iv_capture_dynamic_route:
			
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(captureIntent, 100);
			break;

		case R.id.iv_save_record_to_web:
			ToastUtils.showLongToast(this, "数据保存");
			this.finish();
			break;

		case R.id.iv_share:
			shareToPlatform(null);
			break;

		}
		
	}

	@Override
	public void initView() {

	}

	// 分享至QQ
	public void qqShare() {
		// Shares only the image at imagePath through the share library's platform class. The
		// listener's callbacks are empty, so completion, error and cancel all pass without any
		// feedback.
		ShareSDK.initSDK(this);
		QQ qq = new QQ(this);
		QQ.ShareParams sp = new QQ.ShareParams();
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		}); // 设置分享事件回调
		// 执行图文分享
		sp.setImagePath(imagePath);
		qq.share(sp);
	}

	/**
	 * Returns null when the path is missing, is a directory, cannot be decoded or throws, so
	 * callers get an empty image instead of an exception. Each call decodes the whole file.
	 */
	public Bitmap getBitmaps(String photoPath) {
		Bitmap bitmap = null;
		try {
			File file = new File(photoPath);
			if (file.exists()) {
				if (file.isDirectory()) {
				} else {
					bitmap = BitmapFactory.decodeFile(photoPath);
					if (bitmap == null) {
						bitmap = null;
					}
				}
			}

		} catch (Exception e) {
		}

		return bitmap;

	}

	// 速度图表Y坐标

	public int getPointHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHieght = dm.heightPixels;
		int topLayoutHeight = 170;
		int totalMapHight = screenHieght - topLayoutHeight;
		int mapHight = (int) (totalMapHight * 0.55);
		int counterHeight = 25;
		// The expression reduces to mapHight + 170 + 25. For a display 1920 pixels high: 1920 -
		// 170 = 1750, and 1750 * 0.55 = 962.5, truncated to 962, so the result is 962 + 195 =
		// 1157.
		int height = screenHieght - (screenHieght - mapHight - topLayoutHeight - counterHeight);
		LogUtils.e("sssss", "自己算的坐标Y坐标是>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + height);
		return height;
	}

	@Override
	public void initValue() {

		// 获取百度地图
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.getUiSettings().setRotateGesturesEnabled(true);
		baiduMap.getUiSettings().setCompassEnabled(true);
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		mapView.showZoomControls(false);

		// 读取参数
		Intent intent = getIntent();
		this.activityId = intent.getStringExtra("activityid");

		// A DbException anywhere in this block skips the rest of it, leaving the text views as
		// laid out and speedData as the empty list.
		try {
			ActivityCyclingRecord activityRecord = dbUtils.findById(ActivityCyclingRecord.class, activityId);
			// A target type other than "time", including null, selects the mileage branch. In both
			// branches the bar's maximum is targetData and the progress is the ride's time or
			// mileage, which ProgressBar clamps to that maximum.
			if (activityRecord != null) {

				// 目标运动相关
				if (activityRecord.getTargetType() != null && activityRecord.getTargetType().equals("time")) {
					// 1.时间
					targetTitle.setText(this.getString(R.string.target_time));
					targetProgress.setMax(activityRecord.getTargetData());
					targetProgress.setProgress(activityRecord.getTime().intValue());
					targetText.setText(TimeUtils.secondToHHMM(activityRecord.getTargetData()));
				} else {
					// 1.里程
					targetTitle.setText(this.getString(R.string.target_mile));
					targetProgress.setMax(activityRecord.getTargetData());
					targetProgress.setProgress(activityRecord.getMileage().intValue());
					// Integer division drops the remainder, so a targetData of 25500 shows "25".
					// The distance below divides by 1000.0 and keeps the fraction, so 12345 gives
					// 12.345 before NumberUtils rounds it.
					targetText.setText(String.valueOf(activityRecord.getTargetData() / 1000));
				}

				// 结果数据相关
				distanceText.setText(NumberUtils.getRoundDefStr(activityRecord.getMileage().intValue() / 1000.0));
				durationText.setText(TimeUtils.secondToHHMM(activityRecord.getTime().intValue()));
				maxSpeedText.setText(String.valueOf(activityRecord.getMaxSpeed()));
				avgSpeedText.setText(String.valueOf(activityRecord.getAvgSpeed()));
				calorieText.setText(String.valueOf(activityRecord.getCalorie()));

				CyclingRecord record = null;
				Selector where = Selector.from(CyclingRecord.class).where("activityId", "=", activityId);
				// Without a CyclingRecord for the id, speedData stays empty.
				record = dbUtils.findFirst(where);
				// The record's data column holds JSON that fastjson parses into RecordDataDto;
				// only its speed list is used.
				RecordDataDto recordDto = record == null ? null : JSON.parseObject(record.getData(), RecordDataDto.class);

				if (recordDto != null && recordDto.getSpeedData() != null) {
					// The cast requires the parsed speed list to be an ArrayList.
					speedData = (ArrayList<RecordSpeedDto>) recordDto.getSpeedData();
				}
			}
		} catch (DbException e) {
			LogUtils.e("StartRidingResultActivity", "error : " + e.getMessage());
		}

		// The route list must be present in the extras, since the loop below iterates it without a
		// null check. Each RoadBookDto becomes one LatLng in latitude, longitude order.
		routeData = (ArrayList<RoadBookDto>) intent.getSerializableExtra("routeDatas");

		// 绘制轨迹
		List<LatLng> latLngs = new ArrayList<LatLng>();
		for (RoadBookDto dto : routeData) {
			latLngs.add(new LatLng(dto.latitude, dto.longitude));
		}

		int lineColor = getResources().getColor(R.color.line_default);

		BaiduMapUtils.addTrackBaiduMap(latLngs, baiduMap, lineColor);

		// 得到照片
		List<MyAlbum> myAlubms = null;
		try {
			Selector selector = Selector.from(MyAlbum.class).where("activityid", "=", activityId);
			myAlubms = dbUtils.findAll(selector);
		} catch (DbException e) {
			LogUtils.e("StartRidingResultActivity", "error : " + e.getMessage());
		}
		List<String> photos = new ArrayList<String>();
		// Photos appear in query order. Each one becomes a RoundImageView with 10-pixel padding,
		// and a path that fails to load shows an empty view. With no album rows the whole scroll
		// strip is hidden.
		if (myAlubms != null && myAlubms.size() > 0) {
			for (MyAlbum album : myAlubms) {
				photos.add(album.getPath());
			}

			for (String photo : photos) {
				RoundImageView iv = new RoundImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

				iv.setImageBitmap(getBitmaps(photo));
				iv.setPadding(10, 10, 10, 10);
				photoContainer.addView(iv);
			}
		} else {
			photoScroll.setVisibility(View.GONE);
		}

		// Runs after speedData is settled, so the chart receives either the parsed speeds or the
		// empty list the field starts with.
		SpeedChartHelper.setMyLineChart(speedChart, speedData, RidingTargetResutlActivity.this);
		// 添加手势监听
		speedChart.setOnChartGestureListener(this);

	}

	/**
	 * These gesture callbacks are empty, so chart gestures cause nothing beyond the chart's own
	 * handling.
	 */
	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Stores the camera thumbnail as a UUID-named JPEG and an album row for this activity.
			// Unlike the ride screen's version, it records no location and keeps no in-memory path
			// list.
			case 100:
				String photoName = UUID.randomUUID().toString() + ".jpg";
				String photoPath = FileUtil.getPath(this.getApplicationContext()) + "/" + photoName;
				Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
				try {
					ImageUtil.saveBitmap2file(bitmap, photoPath);
				} catch (Exception ex) {

				}

				// 保存数据到本地库
				MyAlbum album = new MyAlbum();
				album.setPath(photoPath);
				album.setCreateDate(new Date());
				album.setActivityid(this.activityId);
				album.setLastModified(System.currentTimeMillis());
				album.setInfo("");
				try {
					dbUtils.save(album);
				} catch (DbException e) {
					LogUtils.e("StartRidingActivity", "error : " + e.getMessage());
				}

				break;
			}
		}

	}

	/**
	 * Confirming opens the main tab screen without finishing this one. Back never falls through to
	 * default handling; other keys do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		String dialogMsg = this.getString(R.string.result_back_hit);
		// 这个键代表手机的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.showDialog(this, this.getString(R.string.result_back_confirm), dialogMsg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(RidingTargetResutlActivity.this, com.priterix.qiyu.activity.MainActivity.class);
					startActivity(intent);
				}
			});

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
