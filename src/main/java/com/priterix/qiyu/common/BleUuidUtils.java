/*
 * Lists the service UUIDs a bike advertises and builds the scan entry for the bike the service is
 * already connected to. uuidsFromAdvert walks the raw advert one length-prefixed structure at a
 * time and widens 16- and 32-bit UUIDs onto the Bluetooth base UUID. The two other methods only
 * read BtSmartUuid or the given CyclingService and keep no state.
 */
package com.priterix.qiyu.common;

import android.content.Context;

import com.csr.btsmart.BtSmartService.BtSmartUuid;
import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.device.dto.ind.ScanInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * BLE扫描：服务UUID过滤与广播数据解析
 */
public class BleUuidUtils {

	/**
	 * The Bluetooth base UUID after its first 32 bits; a short UUID fills those 32 bits, so 0x180F
	 * becomes "0000180f-0000-1000-8000-00805f9b34fb".
	 */
	private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

	/** Only bikes that advertise the serial service are listed. */
	public static UUID[] uuidFilter() {
		return new UUID[] { BtSmartUuid.SERIAL_SERVICE.getUuid() };
	}

	/** The service UUIDs in an advert (AD types 0x02-0x07, little-endian). */
	public static List<UUID> uuidsFromAdvert(byte[] advert) {
		List<UUID> uuids = new ArrayList<UUID>();
		int pos = 0;
		// A structure is a length byte, then a type byte, then len - 1 data bytes, so the length
		// byte counts the type but not itself. The loop needs both header bytes before it reads
		// one.
		while (advert != null && pos + 1 < advert.length) {
			int len = advert[pos] & 0xFF;
			// A zero length marks padding after the last structure. A length that runs past the
			// array means the data is cut off, so parsing stops there and the UUIDs found so far
			// are kept.
			if (len == 0 || pos + 1 + len > advert.length) {
				break;
			}
			int type = advert[pos + 1] & 0xFF;
			ByteBuffer b = ByteBuffer.wrap(advert, pos + 2, len - 1).order(ByteOrder.LITTLE_ENDIAN);
			if (type == 0x02 || type == 0x03) {
				while (b.remaining() >= 2) {
					uuids.add(UUID.fromString(String.format("%08x", b.getShort() & 0xFFFF) + BASE_UUID_TAIL));
				}
			} else if (type == 0x04 || type == 0x05) {
				while (b.remaining() >= 4) {
					uuids.add(UUID.fromString(String.format("%08x", b.getInt() & 0xFFFFFFFFL) + BASE_UUID_TAIL));
				}
			} else if (type == 0x06 || type == 0x07) {
				while (b.remaining() >= 16) {
					// A 128-bit UUID is little-endian, so its first 8 bytes are the least
					// significant half, read before the most significant half.
					long low = b.getLong();
					uuids.add(new UUID(b.getLong(), low));
				}
			}
			// Skips the length byte plus len bytes: for 03 03 0F 18, pos goes from 0 to 4.
			pos += len + 1;
		}
		return uuids;
	}

	/** The bike the service is connected to, marked as connected; null when none. */
	public static ScanInfo getConnectionDevice(Context context, CyclingService service) {
		if (service == null || !service.getBlueDeviceState()) {
			return null;
		}
		ScanInfo info = new ScanInfo(service.getDeviceName(), service.getDeviceAddress(), 0);
		info.setState(true);
		return info;
	}
}
