/*
 * Maps the ride summary table for the xUtils database layer: each annotated field becomes a column
 * under the name given in its annotation, and the class is otherwise a plain bean of getters and
 * setters. A row is linked to its ActivityId through the shared id, and isUploadServer records
 * whether the summary has been sent. Boxed fields (time, mileage, userId, createBy, updateBy) may
 * be null, while the primitive ones read 0 or false until set.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;
import java.util.Date;

/**
 * One finished ride (summary). The id is the ActivityId's activityId; time is in seconds,
 * mileage in metres, speeds in km/h, points are "lng;lat". Dates are stored as epoch ms.
 */
@Table(name = "activity_cycling_record")
public class ActivityCyclingRecord implements Serializable
{
	/**
	 * Fixed so that serialized instances can still be read after the class changes; changing it
	 * makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key is a string that no constructor here fills in, so it must be set before the row is
	 * saved.
	 */
	@Id(column = "id")
	private String id;
	@Column(column = "name")
	private String name;
	@Column(column = "type")
	private int type;
	@Column(column = "serialNumber")
	private String serialNumber;
	@Column(column = "cyclingStartAt")
	private Date cyclingStartAt;
	@Column(column = "cyclingEndAt")
	private Date cyclingEndAt;
	@Column(column = "cyclingStartPoint")
	private String cyclingStartPoint;
	@Column(column = "cyclingEndPoint")
	private String cyclingEndPoint;
	@Column(column = "cyclingStartPlace")
	private String cyclingStartPlace;
	@Column(column = "cyclingEndPlace")
	private String cyclingEndPlace;
	/**
	 * Boxed, so it stays null until set; getTime() then returns null, and unboxing that into an
	 * int throws a NullPointerException.
	 */
	@Column(column = "time")
	private Integer time;
	@Column(column = "mileage")
	private Integer mileage;
	@Column(column = "calorie")
	private int calorie;
	@Column(column = "maxSpeed")
	private float maxSpeed;
	@Column(column = "minSpeed")
	private float minSpeed;
	@Column(column = "avgSpeed")
	private float avgSpeed;
	/**
	 * The same pair of target fields also exists on ActivityId; here the type is a string and the
	 * value an int.
	 */
	@Column(column = "targetType")
	private String targetType;
	@Column(column = "targetData")
	private int targetData;
	/**
	 * The accessors for this flag are isUploadServer() and setUploadServer(); the stored column
	 * name comes from the annotation, not from the accessor names.
	 */
	@Column(column = "isUploadServer")
	private boolean isUploadServer;
	@Column(column = "userId")
	private Integer userId;
	@Column(column = "createBy")
	private Integer createBy;
	@Column(column = "createDate")
	private Date createDate;
	@Column(column = "updateBy")
	private Integer updateBy;
	/**
	 * Only stored and returned here; nothing in this class reads or acts on it.
	 */
	@Column(column = "delMark")
	private boolean delMark;

	public ActivityCyclingRecord()
	{
	}

	/**
	 * Fills only the creator and creation date; every other field keeps its default, so the ride
	 * values must be set before saving. The int argument is boxed into the Integer field.
	 */
	public ActivityCyclingRecord(int createBy, Date createDate)
	{
		this.createBy = createBy;
		this.createDate = createDate;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	public Date getCyclingStartAt() { return cyclingStartAt; }
	public void setCyclingStartAt(Date cyclingStartAt) { this.cyclingStartAt = cyclingStartAt; }
	public Date getCyclingEndAt() { return cyclingEndAt; }
	public void setCyclingEndAt(Date cyclingEndAt) { this.cyclingEndAt = cyclingEndAt; }
	public String getCyclingStartPoint() { return cyclingStartPoint; }
	public void setCyclingStartPoint(String cyclingStartPoint) { this.cyclingStartPoint = cyclingStartPoint; }
	public String getCyclingEndPoint() { return cyclingEndPoint; }
	public void setCyclingEndPoint(String cyclingEndPoint) { this.cyclingEndPoint = cyclingEndPoint; }
	public String getCyclingStartPlace() { return cyclingStartPlace; }
	public void setCyclingStartPlace(String cyclingStartPlace) { this.cyclingStartPlace = cyclingStartPlace; }
	public String getCyclingEndPlace() { return cyclingEndPlace; }
	public void setCyclingEndPlace(String cyclingEndPlace) { this.cyclingEndPlace = cyclingEndPlace; }
	public Integer getTime() { return time; }
	public void setTime(Integer time) { this.time = time; }
	public Integer getMileage() { return mileage; }
	public void setMileage(Integer mileage) { this.mileage = mileage; }
	public int getCalorie() { return calorie; }
	public void setCalorie(int calorie) { this.calorie = calorie; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getMinSpeed() { return minSpeed; }
	public void setMinSpeed(float minSpeed) { this.minSpeed = minSpeed; }
	public float getAvgSpeed() { return avgSpeed; }
	public void setAvgSpeed(float avgSpeed) { this.avgSpeed = avgSpeed; }
	public String getTargetType() { return targetType; }
	public void setTargetType(String targetType) { this.targetType = targetType; }
	public int getTargetData() { return targetData; }
	public void setTargetData(int targetData) { this.targetData = targetData; }
	public boolean isUploadServer() { return isUploadServer; }
	public void setUploadServer(boolean isUploadServer) { this.isUploadServer = isUploadServer; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
	public Integer getCreateBy() { return createBy; }
	public void setCreateBy(Integer createBy) { this.createBy = createBy; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
	public Integer getUpdateBy() { return updateBy; }
	public void setUpdateBy(Integer updateBy) { this.updateBy = updateBy; }
	public boolean isDelMark() { return delMark; }
	public void setDelMark(boolean delMark) { this.delMark = delMark; }
}
