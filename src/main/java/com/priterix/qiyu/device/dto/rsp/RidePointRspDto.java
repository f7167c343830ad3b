/*
 * Holds one batch of ride points from the device: the count still left on the device, the count in
 * this batch, and the raw bytes.
 */
package com.priterix.qiyu.device.dto.rsp;

import java.io.Serializable;

/**
 * 骑行点应答 (148)：本批点数据，每点13字节
 */
public class RidePointRspDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 本批之后设备上剩余的点数 */
	private int point;
	/** 本批点数 */
	private int currentPoint;
	/**
	 * Raw point bytes, 13 per point, so a batch of 5 points takes 65 bytes; the array is stored
	 * and returned by reference, never copied.
	 */
	private byte[] currentPointData;

	public RidePointRspDto(int point, int currentPoint, byte[] currentPointData) {
		this.point = point;
		this.currentPoint = currentPoint;
		this.currentPointData = currentPointData;
	}

	public int getPoint() {
		return point;
	}

	public int getCurrentPoint() {
		return currentPoint;
	}

	public byte[] getCurrentPointData() {
		return currentPointData;
	}
}
