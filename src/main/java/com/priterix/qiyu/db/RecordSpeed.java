/*
 * Maps one ride point received from the bike. DeviceRecordHelper.analyzeRspCmd builds these from
 * 13-byte point records, and getCsvString turns one into a line for the upload.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;

/**
 * One ride point read from the bike: speed in km/h, times (s) and mileage (m) counted from the
 * start of the ride, dates the day key (yyyy-MM-dd).
 */
@Table(name = "record_speed")
public class RecordSpeed
{
	@Id(column = "id")
	private int id;
	@Column(column = "activityId")
	private String activityId;
	@Column(column = "createDate")
	private Date createDate;
	@Column(column = "speed")
	private double speed;
	@Column(column = "times")
	private int times;
	@Column(column = "mileage")
	private int mileage;
	/**
	 * analyzeRspCmd does not set it, so points decoded there keep it null.
	 */
	@Column(column = "types")
	private String types;
	@Column(column = "dates")
	private String dates;
	/**
	 * The raw state byte of the point, read unsigned, so 0 to 255.
	 */
	@Column(column = "state")
	private int state;
	/**
	 * analyzeRspCmd sets it to false for every point it decodes.
	 */
	@Column(column = "isUploadServer")
	private boolean isUploadServer;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getActivityId() { return activityId; }
	public void setActivityId(String activityId) { this.activityId = activityId; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public double getSpeed() { return speed; }
	public void setSpeed(double speed) { this.speed = speed; }
	public int getTimes() { return times; }
	public void setTimes(int times) { this.times = times; }
	public int getMileage() { return mileage; }
	public void setMileage(int mileage) { this.mileage = mileage; }
	public String getTypes() { return types; }
	public void setTypes(String types) { this.types = types; }
	public String getDates() { return dates; }
	public void setDates(String dates) { this.dates = dates; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public boolean isUploadServer() { return isUploadServer; }
	public void setUploadServer(boolean isUploadServer) { this.isUploadServer = isUploadServer; }

	/**
	 * The point as one CSV line for the upload: activityId,createDate (epoch ms),speed,mileage,times,state.
	 */
	public String getCsvString()
	{
		// A null createDate gives an empty second field, and a null activityId prints as "null".
		// For example, activity a1 at 1000000 ms with speed 25.3, mileage 1200, times 300 and
		// state 1 gives a1,1000000,25.3,1200,300,1. Because speed is a double, 25 km/h prints as
		// 25.0.
		return activityId + "," + (createDate == null ? "" : String.valueOf(createDate.getTime())) + "," + speed + ","
				+ mileage + "," + times + "," + state;
	}
}
