/*
 * Maps one road book in road_book: its name and data, the ride figures it was built from (times,
 * points, places, mileage, speeds, calorie), share and upload flags, and usage counters. The
 * two-argument constructor is for new books and assigns the id at once; the no-argument one leaves
 * everything empty.
 */
package com.priterix.qiyu.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.util.Date;
import java.util.UUID;

/**
 * A road book kept on the phone. A new one gets a random id at once, so its files can be named
 * before it is saved.
 */
@Table(name = "road_book")
public class RoadBook
{
	/**
	 * A string key; it is null after the no-argument constructor and must be set before such an
	 * object is saved.
	 */
	@Id(column = "id")
	private String id;
	@Column(column = "userId")
	private Integer userId;
	/**
	 * A Date kept apart from createDate, which the constructor fills; this one is set only through
	 * its setter.
	 */
	@Column(column = "recordCreateAt")
	private Date recordCreateAt;
	@Column(column = "name")
	private String name;
	/**
	 * The whole payload as one string; this class does not fix its format.
	 */
	@Column(column = "data")
	private String data;
	@Column(column = "shareMark")
	private boolean shareMark;
	@Column(column = "isUploadServer")
	private boolean isUploadServer;
	@Column(column = "startAt")
	private Date startAt;
	@Column(column = "endAt")
	private Date endAt;
	/**
	 * Point strings; this class neither parses them nor checks their format.
	 */
	@Column(column = "startPoint")
	private String startPoint;
	@Column(column = "endPoint")
	private String endPoint;
	@Column(column = "startPlace")
	private String startPlace;
	@Column(column = "endPlace")
	private String endPlace;
	/**
	 * Primitive, so an unset value reads 0 and cannot be told apart from a real zero; the same
	 * holds for the counters, cycling time, speeds and calorie below.
	 */
	@Column(column = "mileage")
	private int mileage;
	/**
	 * These three counters are plain ints set from outside; the class never increments them.
	 */
	@Column(column = "useCount")
	private int useCount;
	@Column(column = "collectionCount")
	private int collectionCount;
	@Column(column = "appraiseCount")
	private int appraiseCount;
	/**
	 * A single path string; the class does not check that the file exists.
	 */
	@Column(column = "detailImgPath")
	private String detailImgPath;
	@Column(column = "cyclingTime")
	private int cyclingTime;
	@Column(column = "maxSpeed")
	private float maxSpeed;
	@Column(column = "avgSpeed")
	private float avgSpeed;
	@Column(column = "minSpeed")
	private float minSpeed;
	@Column(column = "calorie")
	private int calorie;
	/**
	 * The ride this book was built from, as an ActivityId key string; nothing here enforces the
	 * link.
	 */
	@Column(column = "activityId")
	private String activityId;
	/**
	 * A free-text code that nothing here validates.
	 */
	@Column(column = "areaCode")
	private String areaCode;
	/**
	 * Boxed, so it is null on a book made with the no-argument constructor.
	 */
	@Column(column = "createBy")
	private Integer createBy;
	@Column(column = "createDate")
	private Date createDate;

	public RoadBook()
	{
	}

	/**
	 * UUID.randomUUID gives a random 36-character id, so two books made this way will in practice
	 * never share a key. Every field other than id, createBy and createDate keeps its default
	 * until set.
	 */
	public RoadBook(int createBy, Date createDate)
	{
		this.id = UUID.randomUUID().toString();
		this.createBy = createBy;
		this.createDate = createDate;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
	public Date getRecordCreateAt() { return recordCreateAt; }
	public void setRecordCreateAt(Date recordCreateAt) { this.recordCreateAt = recordCreateAt; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public boolean isShareMark() { return shareMark; }
	public void setShareMark(boolean shareMark) { this.shareMark = shareMark; }
	public boolean isUploadServer() { return isUploadServer; }
	public void setUploadServer(boolean isUploadServer) { this.isUploadServer = isUploadServer; }
	public Date getStartAt() { return startAt; }
	public void setStartAt(Date startAt) { this.startAt = startAt; }
	public Date getEndAt() { return endAt; }
	public void setEndAt(Date endAt) { this.endAt = endAt; }
	public String getStartPoint() { return startPoint; }
	public void setStartPoint(String startPoint) { this.startPoint = startPoint; }
	public String getEndPoint() { return endPoint; }
	public void setEndPoint(String endPoint) { this.endPoint = endPoint; }
	public String getStartPlace() { return startPlace; }
	public void setStartPlace(String startPlace) { this.startPlace = startPlace; }
	public String getEndPlace() { return endPlace; }
	public void setEndPlace(String endPlace) { this.endPlace = endPlace; }
	public int getMileage() { return mileage; }
	public void setMileage(int mileage) { this.mileage = mileage; }
	public int getUseCount() { return useCount; }
	public void setUseCount(int useCount) { this.useCount = useCount; }
	public int getCollectionCount() { return collectionCount; }
	public void setCollectionCount(int collectionCount) { this.collectionCount = collectionCount; }
	public int getAppraiseCount() { return appraiseCount; }
	public void setAppraiseCount(int appraiseCount) { this.appraiseCount = appraiseCount; }
	public String getDetailImgPath() { return detailImgPath; }
	public void setDetailImgPath(String detailImgPath) { this.detailImgPath = detailImgPath; }
	public int getCyclingTime() { return cyclingTime; }
	public void setCyclingTime(int cyclingTime) { this.cyclingTime = cyclingTime; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getAvgSpeed() { return avgSpeed; }
	public void setAvgSpeed(float avgSpeed) { this.avgSpeed = avgSpeed; }
	public float getMinSpeed() { return minSpeed; }
	public void setMinSpeed(float minSpeed) { this.minSpeed = minSpeed; }
	public int getCalorie() { return calorie; }
	public void setCalorie(int calorie) { this.calorie = calorie; }
	public String getActivityId() { return activityId; }
	public void setActivityId(String activityId) { this.activityId = activityId; }
	public String getAreaCode() { return areaCode; }
	public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
	public Integer getCreateBy() { return createBy; }
	public void setCreateBy(Integer createBy) { this.createBy = createBy; }
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
}
