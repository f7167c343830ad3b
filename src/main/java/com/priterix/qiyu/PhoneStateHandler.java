/*
 * While the bike is connected, a ringing call sets CyclingService.callInActive and sends the
 * caller's number as command 24. Every other call state is ignored.
 */
package com.priterix.qiyu;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * An incoming call is shown on the connected bike (cmd 24 with the caller's number).
 */
class PhoneStateHandler extends PhoneStateListener {

	final CyclingService service;

	PhoneStateHandler(CyclingService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING && service.getBlueDeviceState()) {
			service.callInActive = true;
			service.sendCmd(24, incomingNumber);
		}
	}
}
