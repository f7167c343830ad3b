/*
 * Holds one road book from a list answer and converts it to and from the local RoadBook entity.
 * dtoToRbEntity copies every list field and the owner's id, and marks the result as already on the
 * server. entityToRbDto copies the same fields back but leaves owner unset. Identity rests on id
 * alone through equals and hashCode, so sets and map keys of these dtos merge entries that share
 * an id.
 */
package com.priterix.qiyu.dto.json.receive;

import com.priterix.qiyu.db.RoadBook;
import java.io.Serializable;
import java.util.Date;

/**
 * One road book in a list answer. Two are equal when their ids are.
 */
public class RoadBookRspDto implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String areaCode;
	private String data;
	private String detailImgPath;
	/**
	 * Dates are mutable objects, and this class stores and returns them as given, with no copy.
	 */
	private Date startAt;
	private Date endAt;
	private String startPoint;
	private String endPoint;
	private String startPlace;
	private String endPlace;
	private int mileage;
	private int cyclingTime;
	private float maxSpeed;
	private float avgSpeed;
	private int calorie;
	private boolean shareMark;
	private int appraiseCount;
	private int collectionCount;
	/**
	 * Only the owner's id reaches RoadBook; showName and headPortrait are dropped, and
	 * entityToRbDto never rebuilds the owner.
	 */
	private UserBaseInfoDto owner;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAreaCode() { return areaCode; }
	public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getDetailImgPath() { return detailImgPath; }
	public void setDetailImgPath(String detailImgPath) { this.detailImgPath = detailImgPath; }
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
	public int getCyclingTime() { return cyclingTime; }
	public void setCyclingTime(int cyclingTime) { this.cyclingTime = cyclingTime; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getAvgSpeed() { return avgSpeed; }
	public void setAvgSpeed(float avgSpeed) { this.avgSpeed = avgSpeed; }
	public int getCalorie() { return calorie; }
	public void setCalorie(int calorie) { this.calorie = calorie; }
	public boolean isShareMark() { return shareMark; }
	public void setShareMark(boolean shareMark) { this.shareMark = shareMark; }
	public int getAppraiseCount() { return appraiseCount; }
	public void setAppraiseCount(int appraiseCount) { this.appraiseCount = appraiseCount; }
	public int getCollectionCount() { return collectionCount; }
	public void setCollectionCount(int collectionCount) { this.collectionCount = collectionCount; }
	public UserBaseInfoDto getOwner() { return owner; }
	public void setOwner(UserBaseInfoDto owner) { this.owner = owner; }

	/**
	 * Builds a new RoadBook field by field from the dto. dto must not be null. owner may be null,
	 * in which case setUserId is not called.
	 */
	public static RoadBook dtoToRbEntity(RoadBookRspDto dto)
	{
		RoadBook rb = new RoadBook();
		rb.setId(dto.getId());
		// Guards the only nested object; without this check, a dto with no owner would throw a
		// NullPointerException.
		if (dto.getOwner() != null)
			rb.setUserId(dto.getOwner().getId());
		rb.setName(dto.getName());
		rb.setAreaCode(dto.getAreaCode());
		rb.setData(dto.getData());
		rb.setDetailImgPath(dto.getDetailImgPath());
		rb.setStartAt(dto.getStartAt());
		rb.setEndAt(dto.getEndAt());
		rb.setStartPoint(dto.getStartPoint());
		rb.setEndPoint(dto.getEndPoint());
		rb.setStartPlace(dto.getStartPlace());
		rb.setEndPlace(dto.getEndPlace());
		rb.setMileage(dto.getMileage());
		rb.setCyclingTime(dto.getCyclingTime());
		rb.setMaxSpeed(dto.getMaxSpeed());
		rb.setAvgSpeed(dto.getAvgSpeed());
		rb.setCalorie(dto.getCalorie());
		rb.setShareMark(dto.isShareMark());
		rb.setAppraiseCount(dto.getAppraiseCount());
		rb.setCollectionCount(dto.getCollectionCount());
		// A book the server sent is on the server.
		rb.setUploadServer(true);
		return rb;
	}

	/**
	 * Reverses dtoToRbEntity for the same flat fields, and rb must not be null. owner stays null
	 * and the upload flag has no dto field. So a dto-to-entity-to-dto round trip loses the owner,
	 * and an entity-to-dto-to-entity round trip sets uploadServer to true whatever it was before.
	 */
	public static RoadBookRspDto entityToRbDto(RoadBook rb)
	{
		RoadBookRspDto dto = new RoadBookRspDto();
		dto.setId(rb.getId());
		dto.setName(rb.getName());
		dto.setAreaCode(rb.getAreaCode());
		dto.setData(rb.getData());
		dto.setDetailImgPath(rb.getDetailImgPath());
		dto.setStartAt(rb.getStartAt());
		dto.setEndAt(rb.getEndAt());
		dto.setStartPoint(rb.getStartPoint());
		dto.setEndPoint(rb.getEndPoint());
		dto.setStartPlace(rb.getStartPlace());
		dto.setEndPlace(rb.getEndPlace());
		dto.setMileage(rb.getMileage());
		dto.setCyclingTime(rb.getCyclingTime());
		dto.setMaxSpeed(rb.getMaxSpeed());
		dto.setAvgSpeed(rb.getAvgSpeed());
		dto.setCalorie(rb.getCalorie());
		dto.setShareMark(rb.isShareMark());
		dto.setAppraiseCount(rb.getAppraiseCount());
		dto.setCollectionCount(rb.getCollectionCount());
		return dto;
	}

	@Override
	public boolean equals(Object o)
	{
		// Equal only when both ids are non-null and equal. For example, two answers with id "42"
		// match even if their mileage differs, and a null id makes equals false for every
		// argument.
		return o instanceof RoadBookRspDto && id != null && id.equals(((RoadBookRspDto) o).id);
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals: equal ids give equal hash codes, and every dto with a null id
		// hashes to 0.
		return id == null ? 0 : id.hashCode();
	}
}
