/*
 * Stands in for CSR's BtSmartService (Bluetooth Smart GATT client service): a small working
 * replacement on android.bluetooth. One GATT operation is outstanding at a time; writes are
 * split into 20-byte chunks. Results go to the caller's Handler with the codes and Bundle keys
 * the app reads.
 */
package com.csr.btsmart;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class BtSmartService extends Service {

	public static final int MESSAGE_CONNECTED = 2;
	public static final int MESSAGE_CHARACTERISTIC_VALUE = 3;
	public static final int MESSAGE_DISCONNECTED = 4;
	public static final int MESSAGE_REQUEST_FAILED = 5;
	public static final int MESSAGE_WRITE_COMPLETE = 11;
	public static final int MESSAGE_REQUEST_SUCCESS = 12;

	public static final String EXTRA_SERVICE_UUID = "SERVUUID";
	public static final String EXTRA_CHARACTERISTIC_UUID = "CHARUUID";
	public static final String EXTRA_VALUE = "CVALUE";
	public static final String EXTRA_CLIENT_REQUEST_ID = "CLIENTREQUESTID";

	private static final int CHUNK = 20;
	private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public enum BtSmartUuid {
		SERIAL_SERVICE("0000ff00-0000-1000-8000-00805f9b34fb"),
		SERIAL_DATA("0000ff01-0000-1000-8000-00805f9b34fb");

		private final UUID uuid;

		BtSmartUuid(String uuid) {
			this.uuid = UUID.fromString(uuid);
		}

		public UUID getUuid() {
			return uuid;
		}
	}

	public class LocalBinder extends Binder {
		public BtSmartService getService() {
			return BtSmartService.this;
		}
	}

	/** One queued GATT operation: a notification request or one chunk of a write. */
	private static class Op {
		int reqId;
		UUID svc;
		UUID chr;
		byte[] data; // null for a notification request
		boolean last;
		Handler handler;
	}

	private final IBinder binder = new LocalBinder();
	private final LinkedList<Op> queue = new LinkedList<Op>();
	private Op current;
	private BluetoothGatt gatt;
	private Handler connHandler;
	private Handler notifyHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		disconnect();
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		disconnect();
		super.onDestroy();
	}

	/** Connects to the device; what=2 goes to conn once its services are discovered, what=4 on loss. */
	public synchronized void connectAsClient(BluetoothDevice device, Handler conn) {
		disconnect();
		connHandler = conn;
		gatt = device.connectGatt(this, false, callback);
	}

	public synchronized List<BluetoothGattService> getSupportedGattServices() {
		if (gatt == null) {
			return new ArrayList<BluetoothGattService>();
		}
		return gatt.getServices();
	}

	public void requestCharacteristicNotification(int reqId, UUID svc, UUID chr, Handler h) {
		Op op = new Op();
		op.reqId = reqId;
		op.svc = svc;
		op.chr = chr;
		op.handler = h;
		enqueue(op);
	}

	public synchronized void writeCharacteristicValue(int reqId, UUID svc, UUID chr, byte[] value, Handler h) {
		for (int i = 0; i == 0 || i < value.length; i += CHUNK) {
			Op op = new Op();
			op.reqId = reqId;
			op.svc = svc;
			op.chr = chr;
			op.data = Arrays.copyOfRange(value, i, Math.min(value.length, i + CHUNK));
			op.last = i + CHUNK >= value.length;
			op.handler = h;
			queue.add(op);
		}
		if (current == null) {
			next();
		}
	}

	/** Closes the link; safe with no connection. The caller does its own clean-up, so no what=4. */
	public synchronized void disconnect() {
		connHandler = null;
		notifyHandler = null;
		queue.clear();
		current = null;
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	private synchronized void enqueue(Op op) {
		queue.add(op);
		if (current == null) {
			next();
		}
	}

	private synchronized void next() {
		while (current == null && !queue.isEmpty()) {
			Op op = queue.poll();
			current = op;
			if (!start(op)) {
				current = null;
				finish(op, false);
			}
		}
	}

	/** Issues the operation; the answer comes through the callback. */
	private boolean start(Op op) {
		BluetoothGattCharacteristic c = characteristic(op.svc, op.chr);
		if (c == null) {
			return false;
		}
		if (op.data == null) {
			BluetoothGattDescriptor d = c.getDescriptor(CCC);
			if (!gatt.setCharacteristicNotification(c, true) || d == null) {
				return false;
			}
			notifyHandler = op.handler;
			d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			return gatt.writeDescriptor(d);
		}
		c.setValue(op.data);
		return gatt.writeCharacteristic(c);
	}

	private BluetoothGattCharacteristic characteristic(UUID svc, UUID chr) {
		if (gatt == null) {
			return null;
		}
		BluetoothGattService s = gatt.getService(svc);
		return s == null ? null : s.getCharacteristic(chr);
	}

	private void finish(Op op, boolean ok) {
		Bundle b = new Bundle();
		b.putInt(EXTRA_CLIENT_REQUEST_ID, op.reqId);
		int what;
		if (!ok) {
			what = MESSAGE_REQUEST_FAILED;
			// the rest of a failed write is dropped
			while (op.data != null && !op.last && !queue.isEmpty()) {
				op = queue.poll();
			}
		} else if (op.data == null) {
			what = MESSAGE_REQUEST_SUCCESS;
		} else if (op.last) {
			what = MESSAGE_WRITE_COMPLETE;
			b.putParcelable(EXTRA_SERVICE_UUID, new ParcelUuid(op.svc));
			b.putParcelable(EXTRA_CHARACTERISTIC_UUID, new ParcelUuid(op.chr));
		} else {
			return;
		}
		send(op.handler, what, b);
	}

	private synchronized void done(boolean ok) {
		Op op = current;
		if (op == null) {
			return;
		}
		current = null;
		finish(op, ok);
		next();
	}

	private static void send(Handler h, int what, Bundle data) {
		if (h == null) {
			return;
		}
		Message msg = Message.obtain(h, what);
		if (data != null) {
			msg.setData(data);
		}
		h.sendMessage(msg);
	}

	private synchronized void lost(BluetoothGatt g) {
		if (g != gatt) {
			return;
		}
		Handler h = connHandler;
		disconnect();
		send(h, MESSAGE_DISCONNECTED, null);
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				if (!g.discoverServices()) {
					lost(g);
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
				lost(g);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				lost(g);
				return;
			}
			Handler h;
			synchronized (BtSmartService.this) {
				h = g == gatt ? connHandler : null;
			}
			send(h, MESSAGE_CONNECTED, null);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			done(status == BluetoothGatt.GATT_SUCCESS);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			done(status == BluetoothGatt.GATT_SUCCESS);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
			Handler h;
			synchronized (BtSmartService.this) {
				h = g == gatt ? notifyHandler : null;
			}
			Bundle b = new Bundle();
			b.putParcelable(EXTRA_SERVICE_UUID, new ParcelUuid(c.getService().getUuid()));
			b.putParcelable(EXTRA_CHARACTERISTIC_UUID, new ParcelUuid(c.getUuid()));
			b.putByteArray(EXTRA_VALUE, value.clone());
			send(h, MESSAGE_CHARACTERISTIC_VALUE, b);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			// before API 33 only this form is called
			onCharacteristicChanged(g, c, c.getValue());
		}
	};
}
