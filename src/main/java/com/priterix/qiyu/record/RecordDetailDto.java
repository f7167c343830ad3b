package com.priterix.qiyu.record;

import com.priterix.qiyu.db.ActivityCyclingRecord;

import java.io.Serializable;

/**
 * 记录详情对象
 */
public class RecordDetailDto implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = -4188520104298306469L;

	/**
	 * The DTO travels as an intent extra, so both fields are serialized with it and their types
	 * must be Serializable too.
	 */
	private ActivityCyclingRecord activityCyclingRecord;

	/** 轨迹速度信息 */
	private RecordDataDto recordData;

	/**
	 * 获取 activityCyclingRecord
	 *
	 * @return activityCyclingRecord
	 */

	public ActivityCyclingRecord getActivityCyclingRecord() {
		return activityCyclingRecord;
	}

	/**
	 * 获取 recordData
	 *
	 * @return recordData
	 */

	public RecordDataDto getRecordData() {
		return recordData;
	}

	/**
	 * 设置 activityCyclingRecord
	 *
	 * @param activityCyclingRecord
	 */

	public void setActivityCyclingRecord(ActivityCyclingRecord activityCyclingRecord) {
		this.activityCyclingRecord = activityCyclingRecord;
	}

	/**
	 * 设置 recordData
	 *
	 * @param recordData
	 */

	public void setRecordData(RecordDataDto recordData) {
		this.recordData = recordData;
	}

}
