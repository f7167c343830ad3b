/*
 * Maps one alarm to a row of the alarm_record table: when it happened, its type, where it came
 * from, whether it has been uploaded, and who created it.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;

/**
 * One alarm raised by the bike or the app; type is the alarm type's name.
 */
@Table(name = "alarm_record")
public class AlarmRecord
{
	/**
	 * An int key that no constructor sets, so it reads 0 until assigned.
	 */
	@Id(column = "id")
	private int id;
	@Column(column = "time")
	private Date time;
	@Column(column = "type")
	private String type;
	/**
	 * Free text; nothing here limits its values.
	 */
	@Column(column = "alarmFrom")
	private String alarmFrom;
	@Column(column = "isUploadServer")
	private boolean isUploadServer;
	/**
	 * Boxed, so a row made with the no-argument constructor has a null creator.
	 */
	@Column(column = "createBy")
	private Integer createBy;
	@Column(column = "createDate")
	private Date createDate;

	public AlarmRecord()
	{
	}

	/**
	 * Sets only the creator and creation date; time, type and alarmFrom stay null until set.
	 */
	public AlarmRecord(int createBy, Date createDate)
	{
		this.createBy = createBy;
		this.createDate = createDate;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public Date getTime() { return time; }
	public void setTime(Date time) { this.time = time; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getAlarmFrom() { return alarmFrom; }
	public void setAlarmFrom(String alarmFrom) { this.alarmFrom = alarmFrom; }
	public boolean isUploadServer() { return isUploadServer; }
	public void setUploadServer(boolean isUploadServer) { this.isUploadServer = isUploadServer; }
	public Integer getCreateBy() { return createBy; }
	public void setCreateBy(Integer createBy) { this.createBy = createBy; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
}
