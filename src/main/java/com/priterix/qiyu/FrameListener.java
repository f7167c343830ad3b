/*
 * FrameParser calls onFrame once per valid frame, in arrival order, after it has released its
 * lock.
 */
package com.priterix.qiyu;

/**
 * Receives each whole frame that FrameParser reassembles.
 */
public interface FrameListener {
	void onFrame(DevicePacket packet);
}
