/*
 * The bike computer stand-in (a device, not code from its maker): it keeps its own state (owner,
 * security code, clock, wheel, key lock, auto power off, phone alert, the ride points it has
 * recorded) and answers the app's frames from it. Over Robolectric's Bluetooth shadows it
 * advertises the serial service, accepts a GATT connection, reads the app's writes with the
 * app's own FrameParser and answers with notifications (frame layout: DevicePacket, payloads:
 * DeviceErrors). A set that a real device would refuse gets 201 with an error code.
 */
package com.priterix.qiyu.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.csr.btsmart.BtSmartService.BtSmartUuid;
import com.priterix.qiyu.DevicePacket;
import com.priterix.qiyu.FrameListener;
import com.priterix.qiyu.FrameParser;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Bike implements FrameListener {

	public static final String ADDRESS = "C0:FF:EE:00:06:10";
	/** 201 error codes (texts: DeviceErrors.getErrortMessage) */
	public static final int ERR_UNSUPPORTED = 1, ERR_SECURITY_CODE = 2, ERR_PARAM = 3, ERR_OTHER_OWNER = 6, ERR_NO_OWNER = 7;
	static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	static final int POINTS_PER_BATCH = 20;

	public String address = ADDRESS;
	public String name = "QY-610";
	public int rssi = -60;
	public int mode = 1, vision = 12, serial = 610001;
	public int securityCode = 123456;
	/** 0: nobody owns the bike */
	public int ownerId;
	public boolean ownerIn;
	public boolean on = true;
	/** bike clock minus phone clock, in seconds; set by cmd 25 */
	public long clockOffset = -3600;
	public int wheelTypeIndex = 0, circumference = 2096;
	public int keylockOpen;
	public String keylockPwd = "123412";
	public int autoOffSwitch = 1, autoOffDelay = 120;
	public int phoneAlert;
	public int practice;
	public int targetType, target, targetDone;
	public float speed, maxSpeed;
	public int mileage, rideTime, totalMileage, totalTime;
	/** recorded ride points, 13 bytes each, oldest first; cmd 49 removes them */
	public final List<byte[]> points = Collections.synchronizedList(new ArrayList<byte[]>());
	/** every command received, in order */
	public final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());

	private final FrameParser parser = new FrameParser(this);
	private final Set<BluetoothAdapter.LeScanCallback> advertisedTo = new HashSet<BluetoothAdapter.LeScanCallback>();
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic serial2;
	private BluetoothGattCallback app;

	/** The phone can now connect to the bike (its GATT server answers). */
	public synchronized void putInRange(BluetoothAdapter adapter) {
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
		shadowOf(device).setGattConnectionInterceptor(new org.robolectric.shadows.ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt g) {
				accept(g);
			}
		});
	}

	/** Sends the bike's advert to each LE scan running on the adapter that has not had it yet. */
	public void advertise(BluetoothAdapter adapter) {
		if (!on || device == null) {
			return;
		}
		Set<BluetoothAdapter.LeScanCallback> scans = new HashSet<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks());
		advertisedTo.retainAll(scans);
		scans.removeAll(advertisedTo);
		for (BluetoothAdapter.LeScanCallback scan : scans) {
			advertisedTo.add(scan);
			scan.onLeScan(device, rssi, advert());
		}
	}

	/** flags, the serial service UUID (128-bit, little-endian) and the name */
	byte[] advert() {
		byte[] n = name.getBytes();
		UUID u = BtSmartUuid.SERIAL_SERVICE.getUuid();
		ByteBuffer b = ByteBuffer.allocate(31);
		b.put(new byte[] { 2, 0x01, 0x06, 17, 0x07 });
		b.order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(u.getLeastSignificantBits()).putLong(u.getMostSignificantBits());
		b.put((byte) (n.length + 1)).put((byte) 0x09).put(n);
		return Arrays.copyOf(b.array(), b.position());
	}

	/** Records one ride point (what the bike's sensors would log). */
	public void recordPoint(long epochSeconds, float kmh, int mileageM, int timesS, int state) {
		ByteBuffer b = ByteBuffer.allocate(13);
		b.putInt((int) epochSeconds).putShort((short) Math.round(kmh * 10)).putInt(mileageM).putShort((short) timesS).put((byte) state);
		points.add(b.array());
		speed = kmh;
		maxSpeed = Math.max(maxSpeed, kmh);
		totalMileage += Math.max(0, mileageM - mileage);
		totalTime += Math.max(0, timesS - rideTime);
		mileage = mileageM;
		rideTime = timesS;
	}

	/** Records a ride of count points, every interval seconds, at kmh, starting at start. */
	public void ride(long startEpochSeconds, int count, int intervalS, float kmh) {
		mileage = 0;
		rideTime = 0;
		for (int i = 0; i < count; i++) {
			int t = i * intervalS;
			recordPoint(startEpochSeconds + t, kmh, Math.round(kmh / 3.6f * t), t, 0);
		}
	}

	/** Drops the link, as when the bike goes out of range or powers off. */
	public void disconnect() {
		BluetoothGatt g;
		synchronized (this) {
			g = gatt;
			gatt = null;
		}
		if (g != null) {
			shadowOf(g).notifyDisconnection(address);
		}
	}

	private synchronized void accept(final BluetoothGatt g) {
		if (!on) {
			return;
		}
		final ShadowBluetoothGatt sg = shadowOf(g);
		BluetoothGattService svc = new BluetoothGattService(BtSmartUuid.SERIAL_SERVICE.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		final BluetoothGattCharacteristic chr = new BluetoothGattCharacteristic(BtSmartUuid.SERIAL_DATA.getUuid(),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		chr.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		svc.addCharacteristic(chr);
		sg.addDiscoverableService(svc);
		sg.allowCharacteristicNotification(chr);
		gatt = g;
		serial2 = chr;
		app = sg.getGattCallback();
		parser.reset();
		ownerIn = false;
		sg.setGattCallback(new Link(app));
		sg.notifyConnection(address);
	}

	/** Passes the phone's GATT events on and reads what the phone writes. */
	private class Link extends BluetoothGattCallback {
		final BluetoothGattCallback to;

		Link(BluetoothGattCallback to) {
			this.to = to;
		}

		@Override
		public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				synchronized (Bike.this) {
					if (gatt == g) {
						gatt = null;
					}
				}
				ownerIn = false;
			}
			// a phone reports link changes later, never inside connect or disconnect
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					to.onConnectionStateChange(g, status, newState);
				}
			});
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			to.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			to.onDescriptorWrite(g, d, status);
		}

		@Override
		@SuppressWarnings("deprecation")
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
			to.onCharacteristicWrite(g, c, status);
			if (status == BluetoothGatt.GATT_SUCCESS && c.getUuid().equals(BtSmartUuid.SERIAL_DATA.getUuid())) {
				parser.fill(written);
			}
		}
	}

	/** Sends one reply frame as 20-byte notifications. */
	private void reply(int type, byte[] payload) {
		BluetoothGatt g;
		BluetoothGattCallback cb;
		synchronized (this) {
			g = gatt;
			cb = app;
		}
		if (g == null) {
			return;
		}
		// Every frame goes straight to the app's onCharacteristicChanged, whether or not the app
		// has turned notifications on or written the CCC descriptor. A BLE peripheral sends
		// notifications only after its client has enabled that descriptor.
		byte[] frame = new DevicePacket(type, payload).toBytes();
		for (int i = 0; i < frame.length; i += 20) {
			cb.onCharacteristicChanged(g, serial2, Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
		}
	}

	private void ok(int cmd) {
		reply(200, new byte[] { (byte) cmd });
	}

	private void fail(int cmd, int err) {
		reply(201, new byte[] { (byte) cmd, (byte) err });
	}

	private long clock() {
		return System.currentTimeMillis() / 1000 + clockOffset;
	}

	/** One command from the phone. */
	@Override
	public void onFrame(DevicePacket p) {
		int cmd = p.getType();
		received.add(cmd);
		ByteBuffer in = ByteBuffer.wrap(p.getData());
		ByteBuffer out = ByteBuffer.allocate(4 + POINTS_PER_BATCH * 13);
		switch (cmd) {
		case 1: // identify
			out.put((byte) mode).put((byte) vision).putInt((int) clock()).putInt(serial);
			break;
		case 2: // add owner
		case 4: // owner in
		case 42: { // change owner
			int owner = in.getInt();
			int code = in.getInt();
			if (code != securityCode) {
				fail(cmd, ERR_SECURITY_CODE);
			} else if (cmd == 4 && ownerId == 0) {
				fail(cmd, ERR_NO_OWNER);
			} else if (cmd != 42 && ownerId != 0 && ownerId != owner) {
				fail(cmd, ERR_OTHER_OWNER);
			} else if (cmd == 4) {
				ownerIn = true;
				reply(104, new byte[] { 1 });
			} else {
				ownerId = owner;
				ok(cmd);
			}
			return;
		}
		case 3: // remove owner
			ownerId = 0;
			ownerIn = false;
			ok(cmd);
			return;
		case 5: // owner out
			ownerIn = false;
			ok(cmd);
			return;
		case 10: // total ride info
			out.putInt(totalMileage).putInt(totalTime);
			break;
		case 18: // target info
			out.put((byte) targetType).putInt(target).putInt(targetDone);
			break;
		case 21: // practice set
			practice = in.get() & 0xFF;
			ok(cmd);
			return;
		case 24: // call in: shows the number
			ok(cmd);
			return;
		case 25: // time set
			clockOffset = (in.getInt() & 0xFFFFFFFFL) - System.currentTimeMillis() / 1000;
			ok(cmd);
			return;
		case 34: { // key lock set
			int open = in.get();
			byte[] pwd = new byte[in.remaining()];
			in.get(pwd);
			String s = new String(pwd);
			if (!s.matches("[1-4]{6}")) {
				fail(cmd, ERR_PARAM);
				return;
			}
			keylockOpen = open;
			keylockPwd = s;
			ok(cmd);
			return;
		}
		case 40: // wheel read
			out.put((byte) wheelTypeIndex).putShort((short) circumference);
			break;
		case 41: { // wheel set
			int type = in.get() & 0xFF;
			int c = in.getShort() & 0xFFFF;
			if (c == 0) {
				fail(cmd, ERR_PARAM);
				return;
			}
			wheelTypeIndex = type;
			circumference = c;
			ok(cmd);
			return;
		}
		case 48: { // read ride points: the oldest batch, kept until cmd 49
			List<byte[]> batch;
			int left;
			synchronized (points) {
				batch = new ArrayList<byte[]>(points.subList(0, Math.min(POINTS_PER_BATCH, points.size())));
				left = points.size() - batch.size();
			}
			out.putShort((short) left).putShort((short) batch.size());
			for (byte[] point : batch) {
				out.put(point);
			}
			break;
		}
		case 49: { // remove ride points
			int n = in.getShort() & 0xFFFF;
			synchronized (points) {
				points.subList(0, Math.min(n, points.size())).clear();
			}
			ok(cmd);
			return;
		}
		case 50: // phone alert read
			out.put((byte) phoneAlert);
			break;
		case 51: // phone alert toggled
			phoneAlert = phoneAlert == 0 ? 1 : 0;
			ok(cmd);
			return;
		case 52: // power off
			ok(cmd);
			on = false;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					disconnect();
				}
			});
			return;
		case 54: // auto power off read
			out.put((byte) autoOffSwitch).putShort((short) autoOffDelay);
			break;
		case 55: // auto power off set
			autoOffSwitch = in.get();
			autoOffDelay = in.getShort() & 0xFFFF;
			ok(cmd);
			return;
		case 59: // ride info
			out.putShort((short) Math.round(speed * 10)).putShort((short) Math.round(maxSpeed * 10)).putInt(mileage).putInt(rideTime);
			break;
		default:
			fail(cmd, ERR_UNSUPPORTED);
			return;
		}
		reply(cmd + 100, Arrays.copyOf(out.array(), out.position()));
	}
}
