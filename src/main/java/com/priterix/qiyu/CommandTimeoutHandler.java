/*
 * A delayed what = 4 message acts as the owner-in deadline. ownerInSuccess, set in CyclingService,
 * decides at that moment whether the message is ignored.
 */
package com.priterix.qiyu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * what = 4: owner-in (cmd 4) got no answer in time; without a confirmed owner the link is
 * dropped.
 */
class CommandTimeoutHandler extends Handler {

	final CyclingService service;

	CommandTimeoutHandler(CyclingService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value, or arriving after a confirmed owner, do nothing.
		if (msg.what == 4 && !service.ownerInSuccess) {
			Toast.makeText(service, R.string.msg_ownerin_failed, Toast.LENGTH_SHORT).show();
			service.disconect(false);
		}
	}
}
