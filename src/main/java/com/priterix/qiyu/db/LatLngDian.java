/*
 * Maps one stored GPS position in lat_lng_dian as a bean with no constructor of its own. Each
 * point carries the activityId of the ride it belongs to.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;

/**
 * One GPS point of a ride; dateStr is the day key (yyyy-MM-dd).
 */
@Table(name = "lat_lng_dian")
public class LatLngDian
{
	@Id(column = "id")
	private int id;
	/**
	 * Null until the point is linked to a ride; DeviceRecordHelper.create passes a new activity's
	 * id and time span to CommonUtils.updateLatLngDianAll.
	 */
	@Column(column = "activityId")
	private String activityId;
	@Column(column = "createDate")
	private Date createDate;
	@Column(column = "latitude")
	private double latitude;
	@Column(column = "longitude")
	private double longitude;
	/**
	 * Kept as text alongside createDate; nothing here derives one from the other, so both must be
	 * set.
	 */
	@Column(column = "dateStr")
	private String dateStr;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getActivityId() { return activityId; }
	public void setActivityId(String activityId) { this.activityId = activityId; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public String getDateStr() { return dateStr; }
	public void setDateStr(String dateStr) { this.dateStr = dateStr; }
}
