/*
 * Turns app commands into payload bytes and bike replies into objects. sendCmd wraps the payload
 * from encode in a DevicePacket frame and hands it to CyclingService.WriteData. Incoming replies
 * go to showResult, which returns a one-entry map keyed by the reply code, and device reports go
 * to showReportMessage, which stores alarm records. Error replies (201) get their text from
 * getErrortMessage.
 */
package com.priterix.qiyu.device;

import android.content.Context;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.DevicePacket;
import com.priterix.qiyu.alarmrecord.AlarmRecordAttribute.AlarmRecordType;
import com.priterix.qiyu.alarmrecord.AlarmRecordSaver;
import com.priterix.qiyu.device.dto.req.AddOwnerDto;
import com.priterix.qiyu.device.dto.req.KeylockInfoDto;
import com.priterix.qiyu.device.dto.req.WheelInfoDto;
import com.priterix.qiyu.device.dto.rsp.AutoPweroffDto;
import com.priterix.qiyu.device.dto.rsp.GeneralRspDto;
import com.priterix.qiyu.device.dto.rsp.IdentifyRspDto;
import com.priterix.qiyu.device.dto.rsp.RidePointRspDto;
import com.priterix.qiyu.device.dto.rsp.RideRspDto;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes the app's commands and decodes the bike's replies (frame layout: DevicePacket).
 * Payloads are big-endian:
 * <pre>
 * cmd 1          empty, or u8 1 from the add-owner page
 * cmd 2/4/42     owner u32, security code u32
 * cmd 3          owner u32
 * cmd 21         u8
 * cmd 24         caller's number, ASCII
 * cmd 25         u32 phone time, epoch seconds
 * cmd 34         u8 open position, 6 ASCII digits
 * cmd 41         u8 type index, u16 circumference mm
 * cmd 49         u16 count
 * cmd 55         u8 switch, u16 delay s
 * other cmds     empty
 * 101            u8 mode, u8 version x10, u32 time (epoch s), u32 serial
 * 104            u8
 * 116/120/128/139 u8
 * 140            u8 type index, u16 circumference mm
 * 148            u16 points left, u16 count, count x 13 bytes
 *                (point: u32 time epoch s, u16 speed 0.1 km/h, u32 mileage m, u16 times s, u8 state)
 * 154            u8 switch, u16 delay s
 * 159            u16 speed, u16 max speed (0.1 km/h), u32 mileage m, u32 time s
 * 200            u8 cmd
 * 201            u8 cmd, u8 error code
 * 220..          device reports: 220 SOS, 221 SOS out of danger, 222 low battery
 * other replies  kept as the raw payload
 * </pre>
 */
public class DeviceErrors {

	private static final String TAG = "DeviceErrors";

	public static void sendCmd(int cmd, CyclingService service, Object obj) {
		// encode runs first, so a bad argument throws here before anything is written.
		byte[] frame = new DevicePacket(cmd, encode(cmd, obj)).toBytes();
		service.WriteData(frame, frame.length);
	}

	public static byte[] encode(int cmd, Object obj) {
		// Sixteen bytes cover every payload built below, the largest being 8 bytes for cmd 2, 4
		// and 42; cmd 24 returns early and is not bound by this buffer.
		ByteBuffer b = ByteBuffer.allocate(16);
		switch (cmd) {
		case 1:
			// Only Boolean.TRUE adds the byte; null, false or any other object gives an empty
			// payload.
			if (Boolean.TRUE.equals(obj)) {
				b.put((byte) 1);
			}
			break;
		case 2:
		case 4:
		case 42:
			// With no DTO a fresh AddOwnerDto is encoded, so the payload is always 8 bytes.
			AddOwnerDto owner = obj == null ? new AddOwnerDto() : (AddOwnerDto) obj;
			b.putInt(owner.getOwnerId()).putInt(owner.getSecurityCode());
			break;
		case 3:
			// A null argument throws a NullPointerException on unboxing; the same holds for cmd 21
			// and 49.
			b.putInt((Integer) obj);
			break;
		case 21:
			b.put(((Integer) obj).byteValue());
			break;
		case 24:
			// Bytes come from toString in the platform charset, one byte per digit, so "123" gives
			// 3 bytes.
			return obj == null ? new byte[0] : obj.toString().getBytes();
		case 25:
			b.putInt((int) (System.currentTimeMillis() / 1000));
			break;
		case 34:
			KeylockInfoDto lock = (KeylockInfoDto) obj;
			b.put(lock.getOpenPosition()).put(lock.getLockPwd().getBytes());
			break;
		case 41:
			WheelInfoDto wheel = (WheelInfoDto) obj;
			// For example, type 2 and a 2100 mm circumference give the bytes 02 08 34.
			b.put((byte) wheel.getTypeIndex()).putShort((short) wheel.getCircumference());
			break;
		case 49:
			b.putShort(((Integer) obj).shortValue());
			break;
		case 55:
			AutoPweroffDto off = (AutoPweroffDto) obj;
			b.put(off.getSwitchVal()).putShort(off.getDelayed());
			break;
		default:
			break;
		}
		// position() counts the bytes written, so the payload is exactly that long; an unhandled
		// cmd gives an empty array.
		byte[] payload = new byte[b.position()];
		b.flip();
		b.get(payload);
		return payload;
	}

	/** Decodes one reply into a map keyed by its response code. */
	public static Map<Integer, Object> showResult(int type, byte[] data, CyclingService service) {
		Map<Integer, Object> map = new HashMap<Integer, Object>();
		ByteBuffer b = ByteBuffer.wrap(data);
		switch (type) {
		case 101:
			// Arguments are evaluated left to right, so the bytes are read in wire order: mode,
			// version, time, serial. A payload shorter than a case reads throws a
			// BufferUnderflowException.
			map.put(type, new IdentifyRspDto(b.get() & 0xFF, b.get() & 0xFF, b.getInt(), b.getInt()));
			break;
		case 104:
		case 116:
		case 120:
		case 128:
		case 139:
			// An empty payload gives 0 instead of throwing.
			map.put(type, data.length == 0 ? 0 : data[0] & 0xFF);
			break;
		case 140:
			WheelInfoDto wheel = new WheelInfoDto();
			wheel.setTypeIndex(b.get() & 0xFF);
			wheel.setCircumference(b.getShort() & 0xFFFF);
			map.put(type, wheel);
			break;
		case 148:
			int left = b.getShort() & 0xFFFF;
			int count = b.getShort() & 0xFFFF;
			// Everything after the two counts is copied as it is, which is count x 13 bytes for a
			// well-formed reply; a count of 2 gives 26 bytes.
			byte[] points = new byte[b.remaining()];
			b.get(points);
			map.put(type, new RidePointRspDto(left, count, points));
			break;
		case 154:
			AutoPweroffDto off = new AutoPweroffDto();
			// Read as a raw byte and short without masking, matching the types encode writes for
			// cmd 55.
			off.setSwitchVal(b.get());
			off.setDelayed(b.getShort());
			map.put(type, off);
			break;
		case 159:
			// A raw value of 253 becomes 25.3 km/h; mileage and time are read as signed ints.
			map.put(type, new RideRspDto((b.getShort() & 0xFFFF) / 10f, (b.getShort() & 0xFFFF) / 10f, b.getInt(), b.getInt()));
			break;
		case 200:
			// A success reply carries only the echoed command, so the error code is 0 and the text
			// is fixed.
			map.put(type, new GeneralRspDto(b.get() & 0xFF, 0, "操作成功"));
			break;
		case 201:
			int cmd = b.get() & 0xFF;
			int err = b.get() & 0xFF;
			// The echoed command and the code are unsigned bytes; the text comes from
			// getErrortMessage.
			map.put(type, new GeneralRspDto(cmd, err, getErrortMessage(service, err)));
			break;
		default:
			// The map holds the data array itself, not a copy.
			map.put(type, data);
			break;
		}
		return map;
	}

	/** Device reports (type 220 and up) are kept as local alarm records. */
	public static void showReportMessage(int type, byte[] data, CyclingService service) {
		// Every report is logged at error level, including types not handled below, which are only
		// logged.
		LogUtils.e(TAG, "device report " + type);
		switch (type) {
		case 220:
			AlarmRecordSaver.save(service, AlarmRecordType.sos_help);
			break;
		case 221:
			AlarmRecordSaver.save(service, AlarmRecordType.sos_out_danger);
			break;
		case 222:
			AlarmRecordSaver.save(service, AlarmRecordType.low_battery);
			break;
		default:
			break;
		}
	}

	/** Text for a 201 error code. */
	public static String getErrortMessage(Context context, int errCode) {
		switch (errCode) {
		case 1:
			return "指令格式错误";
		case 2:
			return "安全码错误";
		case 3:
			return "参数错误";
		case 6:
			return "设备已绑定其他账号";
		case 7:
			return "主人不存在";
		case 9:
			return "设备忙，请稍后再试";
		default:
			// Unknown codes get a generic text with the number appended, so every code yields a
			// message.
			return "设备错误(" + errCode + ")";
		}
	}
}
