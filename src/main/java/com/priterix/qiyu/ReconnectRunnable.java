/*
 * When the posted delay expires, calls startBtSmartService(false) on the thread that ran the post.
 */
package com.priterix.qiyu;

/**
 * Tries to connect to the saved bike again (posted by scheduleReconnect).
 */
class ReconnectRunnable implements Runnable {

	final CyclingService service;

	ReconnectRunnable(CyclingService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.startBtSmartService(false);
	}
}
