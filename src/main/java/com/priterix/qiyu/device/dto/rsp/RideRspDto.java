/*
 * Immutable snapshot of one ride-info answer: two float speeds, a distance and an elapsed time,
 * all set once by the constructor.
 */
package com.priterix.qiyu.device.dto.rsp;

import java.io.Serializable;

/**
 * 骑行信息应答 (159)；速度单位km/h
 */
public class RideRspDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private float speed;
	private float maxSpeed;
	/** 米 */
	private int mileage;
	/** 秒 */
	private int time;

	/**
	 * Takes speed before maxSpeed and mileage before time; each pair shares a type, so swapped
	 * arguments still compile.
	 */
	public RideRspDto(float speed, float maxSpeed, int mileage, int time) {
		this.speed = speed;
		this.maxSpeed = maxSpeed;
		this.mileage = mileage;
		this.time = time;
	}

	public float getSpeed() {
		return speed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public int getMileage() {
		return mileage;
	}

	public int getTime() {
		return time;
	}
}
