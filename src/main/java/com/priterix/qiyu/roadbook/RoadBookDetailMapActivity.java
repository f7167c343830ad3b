/*
 * Shows one road book's track on a Baidu map together with its mileage, cycling time, speeds,
 * calories and name. initView takes a RoadBookMapDTO from the intent extra, parses a fixed GPX
 * file into LatLng points through RoadBookTrackUtils, and draws them when the list is non-empty.
 * initValue reads that DTO into the text views, so it depends on initView having set roadBookMap
 * first. The MapView's resume, pause and destroy are forwarded from the activity lifecycle, and
 * the R.id.kk click closes the screen.
 */
package com.priterix.qiyu.roadbook;

import android.view.View;
import android.widget.TextView;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.roadbook.RoadBookTrackUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.dto.json.receive.RoadBookMapDTO;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class RoadBookDetailMapActivity extends BaseActivity{

    private static final String TAG = RoadBookDetailMapActivity.class.getSimpleName();
    /**
     * These views are bound from the layout by xUtils' ViewInject, not by findViewById.
     */
    @ViewInject(R.id.roadbookdetailactivity_text_name)
    private TextView nameText;
    
	@ViewInject(R.id.roadbookdetailmapactivity_text_mileage)
	private TextView mileageText;
	@ViewInject(R.id.roadbookdetailmapactivity_text_cyclingTime)
    private TextView cyclingTimeText;
    @ViewInject(R.id.roadbookdetailmapactivity_text_maxSpeed)
    private TextView maxSpeedText;
    @ViewInject(R.id.roadbookdetailmapactivity_text_avgSpeed)
    private TextView avgSpeedText;
    @ViewInject(R.id.roadbookdetailmapactivity_text_calorie)
    private TextView calorieText;
	@ViewInject(R.id.roadbookdetailmapactivity_map)
	MapView mapView;
	/**
	 * Assigned in drawTrack from mapView; null until a track is drawn.
	 */
	BaiduMap baiduMap;
  //从上页面带过来
    private RoadBookMapDTO roadBookMap;
	/**
	 * Track points parsed in initView; drawTrack reads this field.
	 */
	private List<LatLng> latLngList;
	
	private void drawTrack() {
        mapView.showZoomControls(false);// 去掉地图的缩放按钮控件属性
        //获取百度map对象
        baiduMap = mapView.getMap();
        
        // A polyline needs two points, so a track with exactly one point passes the non-empty
        // check in initView but draws nothing here.
        if (latLngList != null && latLngList.size()>=2) {
            
            final int color = getResources().getColor(R.color.roadbook_track_line_color);
            
            //绘制轨迹
            BaiduMapUtils.addTrackBaiduMap(latLngList, baiduMap, color);
        }
    }

	@Override
	public void initValue() {
	    // Mileage divided by 1000.0 before formatting; for example 8500 becomes 8.5.
	    TextViewUtils.setText(mileageText, NumberUtils.getRoundDefStr1(roadBookMap.getMileage() / 1000.0));
		// This screen shows seconds (HHMMSS), whereas the list rows use secondToHHMM.
		TextViewUtils.setText(cyclingTimeText, TimeUtils.secondToHHMMSS(roadBookMap.getCyclingTime()));
		TextViewUtils.setText(maxSpeedText, RegexUtils.valueOf(roadBookMap.getMaxSpeed()));
		TextViewUtils.setText(avgSpeedText, RegexUtils.valueOf(roadBookMap.getAvgSpeed()));
		TextViewUtils.setText(calorieText, RegexUtils.valueOf(roadBookMap.getCalorie()));
		TextViewUtils.setText(nameText, roadBookMap.getName());
	}

	@Override
	public void initView() {
	    
	    // Only initView assigns roadBookMap; if the extra is absent, initValue dereferences null.
	    roadBookMap = (RoadBookMapDTO) this.getIntent().getSerializableExtra("roadbookdetailmapactivity_detail_data");
	    
	    //加载轨迹
        latLngList = RoadBookTrackUtils.trackToLatLngs("roadbookdetailactivity_detail_data.gpx", this);
        if (CollectionUtils.isEmpty(latLngList)) {
            LogUtils.e(TAG, "null == latLngList");
        } else {
            drawTrack();
        }
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_roadbook_detail_map;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must get the same lifecycle calls as the activity, or the map keeps rendering
		// while paused and keeps its resources after destroy.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
    @OnClick(R.id.kk)
    public void setViewOnClickListen(View v) {
        // Only R.id.kk has a case; it closes the activity.
        switch (v.getId()) {
        case R.id.kk:
            this.finish();
            break;

        default:
            break;
        }
        
    }
}
