/*
 * Holds one bike bound to the account: its security code, address, name, four ints that match
 * IdentifyRspDto's fields in name and type, and the bind date as a long. The class is
 * Serializable, and every field is set through its own setter.
 */
package com.priterix.qiyu.dto.json.receive;

import java.io.Serializable;

/**
 * A bike bound to the account.
 */
public class DeviceInfoDto implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept here as a String, while AddOwnerDto carries the security code as an int, so moving the
	 * value between the two needs a parse or format step.
	 */
	private String securityCode;
	private String deviceAddress;
	private String deviceName;
	private int deviceTime;
	private int deviceMode;
	private int deviceVision;
	private int deviceId;
	private long bindDate;

	public String getSecurityCode() { return securityCode; }
	public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }
	public String getDeviceAddress() { return deviceAddress; }
	public void setDeviceAddress(String deviceAddress) { this.deviceAddress = deviceAddress; }
	public String getDeviceName() { return deviceName; }
	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public int getDeviceTime() { return deviceTime; }
	public void setDeviceTime(int deviceTime) { this.deviceTime = deviceTime; }
	public int getDeviceMode() { return deviceMode; }
	public void setDeviceMode(int deviceMode) { this.deviceMode = deviceMode; }
	public int getDeviceVision() { return deviceVision; }
	public void setDeviceVision(int deviceVision) { this.deviceVision = deviceVision; }
	public int getDeviceId() { return deviceId; }
	public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
	public long getBindDate() { return bindDate; }
	public void setBindDate(long bindDate) { this.bindDate = bindDate; }
}
