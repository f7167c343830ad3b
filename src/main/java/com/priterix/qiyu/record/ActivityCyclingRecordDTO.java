/*
 * Mirrors one ride summary as the backend's record list returns it. RouteListFragment.saveRecords
 * copies every field into a local ActivityCyclingRecord, unless a record with the same id is
 * already stored. The class only stores values and checks none of them.
 */
package com.priterix.qiyu.record;

import java.util.Date;

/**
 * One ride summary as the backend lists it.
 */
public class ActivityCyclingRecordDTO
{
	/**
	 * saveRecords uses this id as the local primary key; when a local row already has it, the
	 * whole DTO is skipped.
	 */
	private String id;
	private String name;
	private String serialNumber;
	/**
	 * Times arrive as Date objects, while CyclingRecordUploadDto carries them as Long.
	 */
	private Date cyclingStartAt;
	private Date cyclingEndAt;
	private String cyclingStartPoint;
	private String cyclingEndPoint;
	private String cyclingStartPlace;
	private String cyclingEndPlace;
	/**
	 * Mileage and time are boxed and are null when the server sends no value. The list shows
	 * mileage divided by 1000 as km, and time through secondToHHMM, treating null as 0 in both
	 * cases.
	 */
	private Integer mileage;
	private Integer time;
	/**
	 * The speeds are primitive, so an absent value reads as 0 and cannot be told apart from a real
	 * 0.
	 */
	private float maxSpeed;
	private float minSpeed;
	private float avgSpeed;
	/**
	 * saveRecords casts this to int, so any fraction is lost locally.
	 */
	private float calorie;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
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
	public Integer getMileage() { return mileage; }
	public void setMileage(Integer mileage) { this.mileage = mileage; }
	public Integer getTime() { return time; }
	public void setTime(Integer time) { this.time = time; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getMinSpeed() { return minSpeed; }
	public void setMinSpeed(float minSpeed) { this.minSpeed = minSpeed; }
	public float getAvgSpeed() { return avgSpeed; }
	public void setAvgSpeed(float avgSpeed) { this.avgSpeed = avgSpeed; }
	public float getCalorie() { return calorie; }
	public void setCalorie(float calorie) { this.calorie = calorie; }
}
