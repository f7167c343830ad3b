/*
 * Moves each frame off the thread that fed the parser and onto CyclingService's msgHandler thread.
 * The packet travels as Message.obj.
 */
package com.priterix.qiyu;

/**
 * Hands each frame from the bike to CyclingService's message handler (what = 1).
 */
class FrameListenerImpl implements FrameListener {

	final CyclingService service;

	FrameListenerImpl(CyclingService service) {
		this.service = service;
	}

	@Override
	public void onFrame(DevicePacket packet) {
		service.msgHandler.obtainMessage(1, packet).sendToTarget();
	}
}
