/*
 * Request body for uploading user info. It is a bean whose accessors map one to one to fields,
 * except that userId is reached through getId and setId. Sex is a GenderType rather than a string,
 * and toString lists every field by reflection. Unset stature and weight read as 50 and 20, the
 * lowest entries of the picker wheels.
 */
package com.priterix.qiyu.activity.user.person;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 上传用户信息
 */
public class ReqUserDto {

	// 性别 类型： |男|女|不知道|
	private GenderType sex;
	private String headPortrait;
	private Integer stature;
	private Float weight;

	private String showName;// 昵称
	private String phone;
	private String area;
	private Integer totalMileage;
	private Integer totalTime;
	private String name;
	private String email;
	private Integer age;
	private Integer userId;
	public Integer getAge() {
		return age;
	}

	public String getArea() {
		return area;
	}

	public String getEmail() {
		return email;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public Integer getId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public GenderType getSex() {
		return sex;
	}

	public String getShowName() {
		return showName;
	}

	public Integer getStature() {
		// A null stature reads as 50, the first stature on the picker wheel.
		if (stature == null) {
			return Integer.valueOf(50);
		}
		return stature;
	}

	public Integer getTotalMileage() {
		return totalMileage;
	}

	public Integer getTotalTime() {
		return totalTime;
	}

	public Float getWeight() {
		// A null weight reads as 20.0, the first weight on the picker wheel.
		if (weight == null) {
			return Float.valueOf(20);
		}
		return weight;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public void setId(Integer userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(GenderType sex) {
		this.sex = sex;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setStature(Integer stature) {
		this.stature = stature;
	}

	public void setTotalMileage(Integer totalMileage) {
		this.totalMileage = totalMileage;
	}

	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * UNKNOWN is never returned by getGenderType: any string other than exactly "FEMALE",
	 * including "female", "UNKNOWN" or null, maps to MALE. The descriptions are the labels
	 * PersonActivity shows, and toString gives the names MALE and FEMALE that are sent and
	 * compared.
	 */
	public static enum GenderType {
		UNKNOWN("不知道"), FEMALE("女"), MALE("男");

		public static GenderType getGenderType(String gender) {
			if ("FEMALE".equals(gender)) {
				return FEMALE;
			}
			return MALE;
		}

		String description;

		GenderType(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}

}
