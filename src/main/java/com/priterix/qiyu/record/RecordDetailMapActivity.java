/*
 * Shows one cycling record, or all records of a day, as red tracks on a Baidu map, and fills a
 * summary header for a single record. initView reads the mode flag and serialized data from the
 * launching intent, converts the points to LatLng lists and draws them, which also assigns
 * baiduMap; initValue then fills the header from the mode it set. The save button snapshots the
 * map into RoadBookSnapshotCallback with a generated file name. saveRoadBook separately builds a
 * GPX file from the record's points and stores a RoadBook through dbUtils.
 */
package com.priterix.qiyu.record;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.map.BaiduMapUtils;
import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NumberUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;
import cn.com.shdb.android.util.TimeUtils;
import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.roadbook.RoadBookTrackUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.db.ActivityCyclingRecord;
import com.priterix.qiyu.db.RoadBook;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordDetailMapActivity extends BaseActivity {

	@ViewInject(R.id.record_map_view)
	MapView mapView;
	/**
	 * Assigned only by drawTrack or drawMultiTrack; the snapshot in setViewOnClickListen needs it
	 * non-null, so initView must have drawn first.
	 */
	BaiduMap baiduMap;
	/**
	 * Set in this class only in single-record mode from the intent; initValue and saveRoadBook
	 * read the header values and track data from it.
	 */
	RecordDetailDto recordDetailDto;

	/**
	 * In multi mode this ends up holding the last converted list, because the loop reuses it.
	 */
	private List<LatLng> latLngList;
	private final static String logTag = RecordDetailMapActivity.class.getSimpleName();

	// 活动骑行记录头部信息
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	@ViewInject(R.id.detailmap_tv_mileage)
	private TextView mileageText;
	@ViewInject(R.id.detailmap_tv_time)
	private TextView timeText;
	@ViewInject(R.id.detailmap_tv_maxspeed)
	private TextView maxSpeedText;
	@ViewInject(R.id.detailmap_tv_avgSpeed)
	private TextView avgSpeedText;
	@ViewInject(R.id.detailmap_tv_calorie)
	private TextView calorieText;
	// 头部摘要信息布局
	@ViewInject(R.id.detailmap_summary_layout)
	private LinearLayout summaryLayout;

	/**
	 * Built inside saveRoadBook from the road book's id; the GPX file is written and then read
	 * back under this name.
	 */
	private String roadBookFileName;
	
	/**
	 * Multi-mode input: one list of road-book points per record, converted one-to-one into
	 * multiLatLngLists.
	 */
	private List<ArrayList<RoadBookDto>> multiRecordData;
	private List<ArrayList<LatLng>> multiLatLngLists;
	
	/**
	 * Empty unless assigned elsewhere; saveRoadBook copies it into the road book's detail image
	 * path.
	 */
	String detailImgPath = "";
	
	/**
	 * Read from the intent extra "isOne" in initView; false, the default, selects the view with
	 * several tracks and no summary.
	 */
	private boolean isSingleRecord = false;
	
	/**
	 * Draws only if the outer list is non-empty; unlike drawTrack, the size of each inner list is
	 * not checked here.
	 */
	private void drawMultiTrack() {
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		
		if (!CollectionUtils.isEmpty(multiLatLngLists)) {
			int lineColor = getResources().getColor(R.color.red);
			BaiduMapUtils.addMultiTrackBaiduMap(multiLatLngLists, baiduMap, lineColor);
		}
	}
	
	/**
	 * Shows the progress dialog, fills a new RoadBook from the current record and saves it; both
	 * the success and the DbException path dismiss the dialog, but only success shows a toast.
	 */
	final void saveRoadBook(String roadBookName) {
		showDialog();
		Date createDate = new Date();
		Integer userId = CommonUtils.getLoginId(this);
		RoadBook roadBook = new RoadBook(userId, createDate);

		ActivityCyclingRecord activityCyclingRecord = recordDetailDto
				.getActivityCyclingRecord();
		// The name embeds the id that the new RoadBook reports before it is saved, e.g. id 42
		// gives roadbook_42.gpx.
		roadBookFileName = "roadbook_" + roadBook.getId()+ ".gpx";

		// 生成路书的gpx文件
		String data = "";
		// The GPX file is written from the lat/lon data only when speed data exists; otherwise the
		// road book is saved with an empty data string.
		if (!ObjectUtil.isEmpty(recordDetailDto.getRecordData())
				&& !CollectionUtils.isEmpty(recordDetailDto.getRecordData().getSpeedData())) {
			RoadBookTrackUtils.writeTrackFile(roadBookFileName,
					recordDetailDto.getRecordData().getLatLonData(), this);
			// 读取gpx文件
			data = FileUtil.readFileData(roadBookFileName, this);
		}

		roadBook.setData(data);
		roadBook.setUserId(userId);
		// The record-creation time and the start time both come from the cycling start time.
		roadBook.setRecordCreateAt(activityCyclingRecord.getCyclingStartAt());
		roadBook.setName(roadBookName);
		roadBook.setShareMark(false);

		roadBook.setStartAt(activityCyclingRecord.getCyclingStartAt());
		roadBook.setStartPoint(activityCyclingRecord.getCyclingStartPoint());
		roadBook.setStartPlace(activityCyclingRecord.getCyclingStartPlace());
		roadBook.setEndAt(activityCyclingRecord.getCyclingEndAt());
		roadBook.setEndPoint(activityCyclingRecord.getCyclingEndPoint());
		roadBook.setEndPlace(activityCyclingRecord.getCyclingEndPlace());
		roadBook.setMileage(activityCyclingRecord.getMileage());

		// A newly saved road book starts with zero use, collection and appraisal counts.
		roadBook.setUseCount(0);
		roadBook.setCollectionCount(0);
		roadBook.setAppraiseCount(0);

		roadBook.setDetailImgPath(detailImgPath);
		roadBook.setCyclingTime(activityCyclingRecord.getTime());
		roadBook.setMaxSpeed(activityCyclingRecord.getMaxSpeed());
		roadBook.setAvgSpeed(activityCyclingRecord.getAvgSpeed());
		roadBook.setMinSpeed(activityCyclingRecord.getMinSpeed());
		roadBook.setCalorie(activityCyclingRecord.getCalorie());
		roadBook.setActivityId(activityCyclingRecord.getId());

		try {
			dbUtils.save(roadBook);
			Toast.makeText(getApplicationContext(),
					getString(R.string.toast_save_roadbook_ok), Toast.LENGTH_SHORT)
					.show();
			disMissDialog();
			LogUtils.e(logTag, "路书保存成功");
		} catch (DbException e) {
			disMissDialog();
			LogUtils.e(logTag, e.getMessage(), e);
		}
	}
	
	/**
	 * A line needs at least two points; with fewer, this still hides the zoom controls and assigns
	 * baiduMap, but leaves the map without a track.
	 */
	private void drawTrack() {
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		
		if (latLngList != null && latLngList.size() >= 2) {
			int lineColor = getResources().getColor(R.color.red);
			BaiduMapUtils.addTrackBaiduMap(latLngList, baiduMap, lineColor);
		}
	}
	
	@Override
	public int setMyContentView() {
		return R.layout.activity_detail_map;
	}

	/**
	 * The MapView lifecycle is forwarded from the activity's own callbacks, so the map resumes,
	 * pauses and is destroyed together with the screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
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

	/**
	 * The extra for the chosen mode must be present: the single branch dereferences
	 * recordDetailDto and the multi branch iterates multiRecordData without a null check.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		Intent intent = getIntent();
		isSingleRecord = intent.getBooleanExtra("isOne", false);
		
		if (isSingleRecord) {
			recordDetailDto = (RecordDetailDto) intent.getSerializableExtra("recorddetailmapactivity_detail_map_data.gpx");
			latLngList = RoadBookTrackUtils.dtoListToLatLon(recordDetailDto.getRecordData().getLatLonData());
			
			// 显示轨迹图
			if (CollectionUtils.isEmpty(latLngList)) {
				LogUtils.e(logTag, "null == latLngList");
			}
			// An empty track is only logged above; drawTrack still runs so that baiduMap gets
			// assigned, and it skips the line.
			drawTrack();
		} else {
			// The multi view has no single record to summarise, so the header is hidden.
			summaryLayout.setVisibility(View.GONE);
			
			multiRecordData = (List<ArrayList<RoadBookDto>>)intent.getSerializableExtra("recorddetailmapactivity_detail_map_mut_data");
			multiLatLngLists = new ArrayList<ArrayList<LatLng>>();
			for (ArrayList<RoadBookDto> recordData : multiRecordData) {
				latLngList = RoadBookTrackUtils.dtoListToLatLon(recordData);
				// The cast needs dtoListToLatLon to return an ArrayList at runtime, otherwise it
				// throws ClassCastException.
				multiLatLngLists.add((ArrayList<LatLng>)latLngList);
			}
			
			drawMultiTrack();
		}
	}

	@Override
	public void initValue() {
		// Relies on isSingleRecord having been set by initView. In multi mode the day label is
		// shown first, and a present recordDetailDto would then overwrite it with the record's
		// name.
		if (!isSingleRecord) {
			TextViewUtils.setText(nameText, "该天所有数据");
		}
		
		// Mileage is divided by 1000.0 before formatting, e.g. 12345 becomes 12.345 before
		// rounding; calories go through RegexUtils.valueOf instead of a number formatter.
		if (!ObjectUtil.isEmpty(recordDetailDto) && !ObjectUtil.isEmpty(recordDetailDto.getActivityCyclingRecord())) {
			TextViewUtils.setText(nameText, recordDetailDto.getActivityCyclingRecord().getName());
			// 路程
			TextViewUtils.setText(mileageText, NumberUtils.getRoundDefStr1(recordDetailDto.getActivityCyclingRecord().getMileage() / 1000.0));
			// 总时长 
			TextViewUtils.setText(timeText, TimeUtils.secondToHHMMSS(recordDetailDto.getActivityCyclingRecord().getTime()));
			// 最大速度
			TextViewUtils.setText(maxSpeedText, NumberUtils.getRoundDefStr1(recordDetailDto.getActivityCyclingRecord().getMaxSpeed()));
			// 平均速度
			TextViewUtils.setText(avgSpeedText, NumberUtils.getRoundDefStr1(recordDetailDto.getActivityCyclingRecord().getAvgSpeed()));
			// 卡路里
			TextViewUtils.setText(calorieText, RegexUtils.valueOf(recordDetailDto.getActivityCyclingRecord().getCalorie()));
		}
	}

	@OnClick({ R.id.btn_back, R.id.detailmap_tv_save })
	@Override
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.detailmap_tv_save:
			// The dialog opened here is not closed in this method.
			showDialog();
			// The timestamp keeps each snapshot file name distinct. The snapshot result goes to
			// RoadBookSnapshotCallback together with this name.
			String fileName = "roadbook_" + System.currentTimeMillis()+".png";

			baiduMap.snapshot(new RoadBookSnapshotCallback(this, fileName));
			break;

		default:
			break;
		}
	}

}
