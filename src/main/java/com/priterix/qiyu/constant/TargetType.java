/*
 * Enum of goal types, time or mileage, each with a description string; setDescription mutates that
 * shared constant, so the change is seen everywhere the constant is used.
 */
package com.priterix.qiyu.constant;

/**
 * 目标类型
 * 
 */
public enum TargetType {

	time("time"), mileage("mileage");

	String description;

	private TargetType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
