/*
 * Maps one row of cycling_record: the JSON-encoded track of a ride, tied to its activity by
 * activityId.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;

/**
 * The track and speed samples of one ride: data holds a RecordDataDto as JSON.
 */
@Table(name = "cycling_record")
public class CyclingRecord
{
	@Id(column = "id")
	private int id;
	/**
	 * Holds the ActivityId key as a string; nothing here checks that the activity exists.
	 */
	@Column(column = "activityId")
	private String activityId;
	/**
	 * The whole JSON text is stored as one string, and parsing it is left to the reader.
	 */
	@Column(column = "data")
	private String data;
	@Column(column = "createBy")
	private Integer createBy;
	@Column(column = "createDate")
	private Date createDate;

	public CyclingRecord()
	{
	}

	/**
	 * Sets only the creator and creation date; activityId and data must be filled before saving.
	 */
	public CyclingRecord(int createBy, Date createDate)
	{
		this.createBy = createBy;
		this.createDate = createDate;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getActivityId() { return activityId; }
	public void setActivityId(String activityId) { this.activityId = activityId; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public Integer getCreateBy() { return createBy; }
	public void setCreateBy(Integer createBy) { this.createBy = createBy; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
}
