/*
 * Shows a speed-over-time line chart for the records passed in the intent. initView picks the
 * samples: with exactly one record it takes that record's list as it is; with any other count it
 * merges the samples of every record that has data and sorts them by timestamp. SpeedChartHelper
 * then plots them, and initValue only sets the title.
 */
package com.priterix.qiyu.record;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.TextViewUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;

public class RecordDetailSpeedChartActivity extends BaseActivity {

	@ViewInject(R.id.speedchart_tv_title)
	private TextView titleText;
	//速度图
	@ViewInject(R.id.detailspeed_layout)
	private MyLineChart speedChart;
	
	private ArrayList<RecordDetailDto> recordDetails;
	private ArrayList<RecordSpeedDto> speedList;
	
	private final static String logTag = RecordDetailSpeedChartActivity.class.getSimpleName();
	
	@Override
	public int setMyContentView() {
		return R.layout.activity_detail_speed_chart;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		Intent intent = getIntent();
		speedList = new ArrayList<RecordSpeedDto>();
		recordDetails = (ArrayList<RecordDetailDto>)intent.getSerializableExtra("recorddetailactivity_detail_data");
		
		// 只有一条记录，就显示自己的速度图
		boolean isSingle = recordDetails.size() == 1;
		// An empty record list fails this test too, takes the merge branch and leaves speedList
		// empty, so the chart shows its no-data text.
		if (isSingle) {
			// The single record's list is used unsorted and without the null checks of the merge
			// branch.
			speedList = (ArrayList<RecordSpeedDto>) recordDetails.get(0).getRecordData().getSpeedData();
		} else {
			// 多条记录，合并显示速度图
			for (RecordDetailDto r : recordDetails) {
				// Records without data are skipped instead of stopping the merge.
				if (!ObjectUtil.isEmpty(r) && !ObjectUtil.isEmpty(r.getRecordData()) && !CollectionUtils.isEmpty(r.getRecordData().getSpeedData())) {
					speedList.addAll(r.getRecordData().getSpeedData());
				}
			}
			
			// 根据时间升序排序
			RecordDateComparator comparator = new RecordDateComparator();
			// Sorting matters because the chart uses each sample's list position as its x value.
			Collections.sort(speedList, comparator);
		}
		
		SpeedChartHelper.setMyLineChart(speedChart, speedList, this);
	}

	@Override
	public void initValue() {
		TextViewUtils.setText(titleText, "速度详细数据");
	}

	@OnClick({R.id.speed_chart_back})
	@Override
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.speed_chart_back:
			finish();
			break;

		default:
			break;
		}
	}

}
