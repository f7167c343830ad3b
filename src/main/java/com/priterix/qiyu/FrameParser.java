/*
 * Keeps the unconsumed bytes between calls in buf. fill joins them with the new bytes, extracts
 * every complete, valid frame, keeps the tail, and only then calls the listener outside the lock.
 * reset must run when a new link starts, as BtServiceConnection does, so stale bytes cannot join
 * the new stream.
 */
package com.priterix.qiyu;

import java.util.ArrayList;
import java.util.List;

/**
 * Reassembles frames (see DevicePacket) from the pieces that arrive, e.g. 20-byte BLE
 * notifications. Bytes before a 0xAA head are skipped; a frame with a wrong sum is dropped and
 * the search goes on from the byte after its head.
 */
public class FrameParser {

	private final FrameListener listener;
	/**
	 * Holds either nothing or the bytes from a head onward that did not yet form a whole frame.
	 */
	private byte[] buf = new byte[0];

	public FrameParser(FrameListener listener) {
		this.listener = listener;
	}

	public synchronized void reset() {
		buf = new byte[0];
	}

	public void fill(byte[] bytes) {
		List<DevicePacket> packets = new ArrayList<DevicePacket>();
		synchronized (this) {
			byte[] all = new byte[buf.length + bytes.length];
			System.arraycopy(buf, 0, all, 0, buf.length);
			System.arraycopy(bytes, 0, all, buf.length, bytes.length);
			int pos = 0;
			while (pos < all.length) {
				if ((all[pos] & 0xFF) != DevicePacket.HEAD) {
					pos++;
					continue;
				}
				// Fewer than 5 bytes after the head cannot hold even an empty frame, so scanning
				// stops and the bytes wait for more data.
				if (all.length - pos < 5) {
					break;
				}
				int len = ((all[pos + 2] & 0xFF) << 8) | (all[pos + 3] & 0xFF);
				// Example: a head at pos 0 with len 3 needs 8 bytes; with only 6 available they
				// stay in buf.
				if (all.length - pos < len + 5) {
					break;
				}
				if (DevicePacket.sum(all, pos + 1, len + 3) != (all[pos + len + 4] & 0xFF)) {
					// Skipping only the head byte lets a real head inside the rejected bytes still
					// be found.
					pos++;
					continue;
				}
				byte[] data = new byte[len];
				System.arraycopy(all, pos + 4, data, 0, len);
				packets.add(new DevicePacket(all[pos + 1], data));
				pos += len + 5;
			}
			// Non-head bytes that pos has already passed are dropped. Only bytes from the stopping
			// head onward are kept; this is empty when the whole input was consumed.
			buf = new byte[all.length - pos];
			System.arraycopy(all, pos, buf, 0, buf.length);
		}
		for (DevicePacket p : packets) {
			listener.onFrame(p);
		}
	}
}
