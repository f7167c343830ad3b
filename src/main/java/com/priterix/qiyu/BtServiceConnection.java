/*
 * Wires a freshly bound BtSmartService into CyclingService: it stores the binder's service, clears
 * the frame parser and opens a GATT client link to service.device. Unbinding only clears the
 * reference.
 */
package com.priterix.qiyu;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.csr.btsmart.BtSmartService;

/**
 * Once BtSmartService is bound, connects it to the chosen bike; GATT events go to
 * gattEventHandler.
 */
class BtServiceConnection implements ServiceConnection {

	final CyclingService service;

	BtServiceConnection(CyclingService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service.btService = ((BtSmartService.LocalBinder) binder).getService();
		// a new link starts with no half-received frame
		service.frameParser.reset();
		// service.device must already hold the chosen bike when binding completes, because it is
		// passed here unchecked.
		service.btService.connectAsClient(service.device, service.gattEventHandler);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service.btService = null;
	}
}
