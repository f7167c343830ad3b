/*
 * Holds the full detail of one road book: id, name, track text, ride totals, owner, the collected
 * flag, and the comments with their count. Unlike RoadBookRspDto, it carries the comment list and
 * the collected flag but no times, places or image path. It also has no conversion to the RoadBook
 * entity.
 */
package com.priterix.qiyu.dto.json.receive;

import com.priterix.qiyu.roadbook.BookAppraiseResDto;
import java.io.Serializable;
import java.util.List;

/**
 * One road book with its track (data, GPX) and comments.
 */
public class RoadBookMapDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String data;
	private int mileage;
	private int cyclingTime;
	private float maxSpeed;
	private float avgSpeed;
	private int calorie;
	private UserBaseInfoDto owner;
	private boolean collected;
	/**
	 * Kept separately from appraiseList, and nothing in this class keeps the two in step.
	 */
	private int appraiseCount;
	/**
	 * Stays null until set, so check it before iterating.
	 */
	private List<BookAppraiseResDto> appraiseList;
	private String areaCode;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public int getMileage() { return mileage; }
	public void setMileage(int mileage) { this.mileage = mileage; }
	public int getCyclingTime() { return cyclingTime; }
	public void setCyclingTime(int cyclingTime) { this.cyclingTime = cyclingTime; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getAvgSpeed() { return avgSpeed; }
	public void setAvgSpeed(float avgSpeed) { this.avgSpeed = avgSpeed; }
	public int getCalorie() { return calorie; }
	public void setCalorie(int calorie) { this.calorie = calorie; }
	public UserBaseInfoDto getOwner() { return owner; }
	public void setOwner(UserBaseInfoDto owner) { this.owner = owner; }
	public boolean isCollected() { return collected; }
	public void setCollected(boolean collected) { this.collected = collected; }
	public int getAppraiseCount() { return appraiseCount; }
	public void setAppraiseCount(int appraiseCount) { this.appraiseCount = appraiseCount; }
	public List<BookAppraiseResDto> getAppraiseList() { return appraiseList; }
	public void setAppraiseList(List<BookAppraiseResDto> appraiseList) { this.appraiseList = appraiseList; }
	public String getAreaCode() { return areaCode; }
	public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
}
