/*
 * Immutable holder of a device identify answer. The constructor sets the four ints once, getters
 * read them, and there are no setters.
 */
package com.priterix.qiyu.device.dto.rsp;

import java.io.Serializable;

/**
 * 设备识别应答 (101)
 */
public class IdentifyRspDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 1: JW610, 2: JW650 */
	private int mode;
	/** 版本号 x10 */
	private int vision;
	/** 设备时间 (秒) */
	private int time;
	/** 设备序列号 */
	private int device;

	public IdentifyRspDto(int mode, int vision, int time, int device) {
		this.mode = mode;
		this.vision = vision;
		this.time = time;
		this.device = device;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Returns the version as received, times ten; for example, 12 stands for 1.2, so divide by 10
	 * for display.
	 */
	public int getVision() {
		return vision;
	}

	public int getTime() {
		return time;
	}

	public int getDevice() {
		return device;
	}

	@Override
	public String toString() {
		return "IdentifyRspDto [mode=" + mode + ", vision=" + vision + ", time=" + time + ", device=" + device + "]";
	}
}
