/*
 * Immutable value for one protocol frame. toBytes serializes it. The sum helper is shared with
 * FrameParser, so outgoing frames and the check on incoming frames use the same checksum.
 */
package com.priterix.qiyu;

/**
 * One frame of the bike's serial protocol, the same in both directions:
 * 0xAA | type u8 | len u16 (big-endian) | payload (len bytes) | sum u8,
 * where sum = (type + lenHi + lenLo + every payload byte) &amp; 0xFF.
 * type is the command code (app to device) or the response code (device to app).
 */
public class DevicePacket {
	public static final int HEAD = 0xAA;

	private final int type;
	private final byte[] data;

	public DevicePacket(int type, byte[] data) {
		// The mask keeps type in 0..255. A byte such as (byte) 0x81 passed in by FrameParser
		// becomes 129, not -127.
		this.type = type & 0xFF;
		// A null payload becomes empty, which gives a 5-byte frame with len 0.
		this.data = data == null ? new byte[0] : data;
	}

	/** the command or response code, unsigned */
	public int getType() {
		return type;
	}

	public int getLength() {
		return data.length;
	}

	public byte[] getData() {
		// Returns the internal array itself, so a caller that changes it changes the packet.
		return data;
	}

	/** The frame bytes to write. */
	public byte[] toBytes() {
		byte[] frame = new byte[data.length + 5];
		frame[0] = (byte) HEAD;
		frame[1] = (byte) type;
		// The length must fit the 16-bit field; only its low 16 bits are written.
		frame[2] = (byte) (data.length >> 8);
		frame[3] = (byte) data.length;
		System.arraycopy(data, 0, frame, 4, data.length);
		// Example: type 0x01 with payload {0x02} gives AA 01 00 01 02 04, since (1 + 0 + 1 + 2) &
		// 0xFF = 4.
		frame[frame.length - 1] = (byte) sum(frame, 1, data.length + 3);
		return frame;
	}

	static int sum(byte[] buf, int from, int count) {
		int s = 0;
		for (int i = from; i < from + count; i++) {
			s += buf[i] & 0xFF;
		}
		return s & 0xFF;
	}
}
