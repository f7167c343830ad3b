/*
 * Carries one ride's summary with times as Long values, not Dates as in ActivityCyclingRecordDTO.
 * The id is stored in recordId but exposed only through getId and setId, so bean-style tools see a
 * property named id, not recordId. Mileage, time and the two timestamps can be null; the point,
 * place and name strings are kept exactly as set.
 */
package com.priterix.qiyu.record;

/**
 * Plain holder for one cycling record's summary fields. Nothing here checks or derives a value.
 */
public class CyclingRecordUploadDto {
	/**
	 * There is no getRecordId or setRecordId. Code that reads properties through getters sees this
	 * value as id.
	 */
	private String recordId;// 骑行记录id
    private String name;// 骑行记录名称
    private String serialNumber;// 车身序列号

    // 开始
    private Long cyclingStartAt;
    /**
     * Start and end times are boxed Long and may be null. The point and place strings are stored
     * as given.
     */
    private String cyclingStartPoint;
    private String cyclingStartPlace;   
    
    // 结束
    private Long cyclingEndAt;			
    /**
     * The end point and place follow the same rules as the start ones: plain strings, with no
     * format checked.
     */
    private String cyclingEndPoint;
    private String cyclingEndPlace;
    
    // 里程
    private Integer mileage;	
    // 用时
    private Integer time;			
  
    /**
     * The speeds and calorie are primitive floats that default to 0, while mileage and time above
     * are boxed and may be null.
     */
    private float maxSpeed;			
    /**
     * An unset speed reads as 0, so a missing value cannot be told apart from a measured 0.
     */
    private float minSpeed;			
    private float avgSpeed;			
    private float calorie;			

	public float getAvgSpeed() {
		return avgSpeed;
	}

	public float getCalorie() {
		return calorie;
	}

	/**
	 * Returns the boxed value; unboxing it to long when it is null throws NullPointerException.
	 */
	public Long getCyclingEndAt() {
		return cyclingEndAt;
	}

	public String getCyclingEndPlace() {
		return cyclingEndPlace;
	}

	public String getCyclingEndPoint() {
		return cyclingEndPoint;
	}

	public Long getCyclingStartAt() {
		return cyclingStartAt;
	}

	public String getCyclingStartPlace() {
		return cyclingStartPlace;
	}

	public String getCyclingStartPoint() {
		return cyclingStartPoint;
	}

	/**
	 * getId and setId read and write recordId.
	 */
	public String getId() {
		return recordId;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * May return null; the caller has to choose a default.
	 */
	public Integer getMileage() {
		return mileage;
	}

	public float getMinSpeed() {
		return minSpeed;
	}

	public String getName() {
		return name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public Integer getTime() {
		return time;
	}

	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	/**
	 * Passing null clears the end time; nothing compares it with the start time.
	 */
	public void setCyclingEndAt(Long cyclingEndAt) {
		this.cyclingEndAt = cyclingEndAt;
	}

	public void setCyclingEndPlace(String cyclingEndPlace) {
		this.cyclingEndPlace = cyclingEndPlace;
	}

	public void setCyclingEndPoint(String cyclingEndPoint) {
		this.cyclingEndPoint = cyclingEndPoint;
	}

	public void setCyclingStartAt(Long cyclingStartAt) {
		this.cyclingStartAt = cyclingStartAt;
	}

	public void setCyclingStartPlace(String cyclingStartPlace) {
		this.cyclingStartPlace = cyclingStartPlace;
	}

	public void setCyclingStartPoint(String cyclingStartPoint) {
		this.cyclingStartPoint = cyclingStartPoint;
	}

	public void setId(String id) {
		this.recordId = id;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setMileage(Integer mileage) {
		this.mileage = mileage;
	}

	public void setMinSpeed(float minSpeed) {
		this.minSpeed = minSpeed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setTime(Integer time) {
		this.time = time;
	}
}
