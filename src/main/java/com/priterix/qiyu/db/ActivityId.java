/*
 * Maps one ride's time span in the activity_id table. DeviceRecordHelper.create gives the key a
 * random UUID string, stores the creator, and sets both flags to true.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;

/**
 * The time span of one ride; points recorded between startTime and endTime belong to it.
 * updateFlag marks an activity whose record must be (re)built.
 */
@Table(name = "activity_id")
public class ActivityId
{
	/**
	 * Null until set, and it must be unique because it is the primary key.
	 */
	@Id(column = "activityId")
	private String activityId;
	@Column(column = "startTime")
	private Date startTime;
	/**
	 * DeviceRecordHelper sets it either to one second before the start of the next activity or to
	 * the end of the point's day.
	 */
	@Column(column = "endTime")
	private Date endTime;
	@Column(column = "createBy")
	private int createBy;
	@Column(column = "targetType")
	private String targetType;
	@Column(column = "targetData")
	private int targetData;
	/**
	 * Both flags start true for a new activity; DeviceRecordHelper.updateActivityIdFlag writes
	 * back just these two columns and leaves the rest of the row as stored.
	 */
	@Column(column = "updateFlag")
	private boolean updateFlag;
	@Column(column = "needMergeSpeedFlag")
	private boolean needMergeSpeedFlag;

	public String getActivityId() { return activityId; }
	public void setActivityId(String activityId) { this.activityId = activityId; }
	public Date getStartTime() { return startTime; }
	public void setStartTime(Date startTime) { this.startTime = startTime; }
	public Date getEndTime() { return endTime; }
	public void setEndTime(Date endTime) { this.endTime = endTime; }
	public int getCreateBy() { return createBy; }
	public void setCreateBy(int createBy) { this.createBy = createBy; }
	public String getTargetType() { return targetType; }
	public void setTargetType(String targetType) { this.targetType = targetType; }
	public int getTargetData() { return targetData; }
	public void setTargetData(int targetData) { this.targetData = targetData; }
	public boolean isUpdateFlag() { return updateFlag; }
	public void setUpdateFlag(boolean updateFlag) { this.updateFlag = updateFlag; }
	public boolean isNeedMergeSpeedFlag() { return needMergeSpeedFlag; }
	public void setNeedMergeSpeedFlag(boolean needMergeSpeedFlag) { this.needMergeSpeedFlag = needMergeSpeedFlag; }
}
