/*
 * Holds the full account record from the backend: profile fields, running totals and the list of
 * bound bikes. Every number is a boxed Integer, so any of them may be null. Unboxing one into an
 * int without a null check throws a NullPointerException.
 */
package com.priterix.qiyu.dto.json.receive;

import java.io.Serializable;
import java.util.List;

/**
 * The account as the backend sends it (sex "MALE"/"FEMALE", weight kg, stature cm, mileage m, time s).
 */
public class UserDto implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Same Integer type as the id in UserBaseInfoDto and LoginResultDto, so the ids compare with
	 * equals rather than ==.
	 */
	private Integer id;
	private String phone;
	private String loginName;
	private String showName;
	private String name;
	private String email;
	/**
	 * A String rather than an enum, so values other than the two named ones pass through
	 * unchecked.
	 */
	private String sex;
	private Integer age;
	/**
	 * For example, totalMileage 12500 with totalTime 3600 means 12.5 km in one hour, an average of
	 * 12.5 km/h.
	 */
	private Integer totalMileage;
	private Integer totalTime;
	private Integer weight;
	private Integer stature;
	private String area;
	private String headPortrait;
	/**
	 * Each DeviceInfoDto is one bound bike; the list is null until set and may be empty.
	 */
	private List<DeviceInfoDto> deviceInfo;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getShowName() { return showName; }
	public void setShowName(String showName) { this.showName = showName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public Integer getAge() { return age; }
	public void setAge(Integer age) { this.age = age; }
	public Integer getTotalMileage() { return totalMileage; }
	public void setTotalMileage(Integer totalMileage) { this.totalMileage = totalMileage; }
	public Integer getTotalTime() { return totalTime; }
	public void setTotalTime(Integer totalTime) { this.totalTime = totalTime; }
	public Integer getWeight() { return weight; }
	public void setWeight(Integer weight) { this.weight = weight; }
	public Integer getStature() { return stature; }
	public void setStature(Integer stature) { this.stature = stature; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getHeadPortrait() { return headPortrait; }
	public void setHeadPortrait(String headPortrait) { this.headPortrait = headPortrait; }
	public List<DeviceInfoDto> getDeviceInfo() { return deviceInfo; }
	public void setDeviceInfo(List<DeviceInfoDto> deviceInfo) { this.deviceInfo = deviceInfo; }
}
